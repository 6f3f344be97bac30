/*
 * Binds eight views of the article editor screen to the activity's fields by resource id, and
 * clears them again on unbind. bind must run after the activity's layout is set, because each
 * lookup searches that layout. A view missing from the layout makes findRequiredView fail, and the
 * description string names the field in that error.
 */
package com.cyvivex.lalabang.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvivex.lalabang.R;

public class ArticleRichTextActivity$$ViewBinder<T extends com.cyvivex.lalabang.activity.ArticleRichTextActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair first finds the view, then casts it to the field's declared type. The order of the
   * pairs has no effect, since every field is assigned on its own.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editor, "field 'mEditor'");
    target.mEditor = finder.castView(view, R.id.editor, "field 'mEditor'");
    view = finder.findRequiredView(source, R.id.preview, "field 'mPreview'");
    target.mPreview = finder.castView(view, R.id.preview, "field 'mPreview'");
    view = finder.findRequiredView(source, R.id.iv_keyboard, "field 'iv_keyboard'");
    target.iv_keyboard = finder.castView(view, R.id.iv_keyboard, "field 'iv_keyboard'");
    view = finder.findRequiredView(source, R.id.iv_font, "field 'iv_font'");
    target.iv_font = finder.castView(view, R.id.iv_font, "field 'iv_font'");
    view = finder.findRequiredView(source, R.id.iv_img, "field 'iv_img'");
    target.iv_img = finder.castView(view, R.id.iv_img, "field 'iv_img'");
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'iv_bg'");
    target.iv_bg = finder.castView(view, R.id.iv_bg, "field 'iv_bg'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_save'");
    target.tv_save = finder.castView(view, R.id.tv_save, "field 'tv_save'");
    view = finder.findRequiredView(source, R.id.et_title, "field 'et_title'");
    target.et_title = finder.castView(view, R.id.et_title, "field 'et_title'");
  }

  /**
   * Nulling every bound field drops the references the binder set, so the activity no longer
   * points at views of a torn-down layout.
   */
  @Override public void unbind(T target) {
    target.mEditor = null;
    target.mPreview = null;
    target.iv_keyboard = null;
    target.iv_font = null;
    target.iv_img = null;
    target.iv_bg = null;
    target.tv_save = null;
    target.et_title = null;
  }
}
