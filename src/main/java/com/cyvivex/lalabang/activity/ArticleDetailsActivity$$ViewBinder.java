/*
 * Connects the article details screen's fields to its layout views. bind looks up each required
 * view by resource id from the source, casts it to the field's type and stores it on the target.
 * The label passed with each lookup names the field in the error raised when a view is missing or
 * of the wrong type. unbind sets the same nine fields back to null, so it must clear every field
 * that bind fills.
 */
package com.cyvivex.lalabang.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvivex.lalabang.R;

public class ArticleDetailsActivity$$ViewBinder<T extends com.cyvivex.lalabang.activity.ArticleDetailsActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Every lookup is required, so bind can only run after the layout holding all nine ids has been
   * set on the source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_day, "field 'tv_day'");
    target.tv_day = finder.castView(view, R.id.tv_day, "field 'tv_day'");
    view = finder.findRequiredView(source, R.id.tv_month, "field 'tvMonth'");
    target.tvMonth = finder.castView(view, R.id.tv_month, "field 'tvMonth'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_year, "field 'tv_year'");
    target.tv_year = finder.castView(view, R.id.tv_year, "field 'tv_year'");
    view = finder.findRequiredView(source, R.id.tv_week, "field 'tv_week'");
    target.tv_week = finder.castView(view, R.id.tv_week, "field 'tv_week'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.iv_edit, "field 'iv_edit'");
    target.iv_edit = finder.castView(view, R.id.iv_edit, "field 'iv_edit'");
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebview'");
    target.mWebview = finder.castView(view, R.id.webview, "field 'mWebview'");
  }

  /**
   * Dropping these references lets the views be released with the target; any later access to the
   * fields sees null.
   */
  @Override public void unbind(T target) {
    target.tv_day = null;
    target.tvMonth = null;
    target.tv_time = null;
    target.tv_year = null;
    target.tv_week = null;
    target.tv_content = null;
    target.iv_back = null;
    target.iv_edit = null;
    target.mWebview = null;
  }
}
