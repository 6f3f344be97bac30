/*
 * Connects the calendar screen's three fields to its layout. bind finds each required view by
 * resource id, casts it to the field's type (the calendar widget, a title label and the article
 * list) and stores it on the target. unbind nulls the same three fields.
 */
package com.cyvivex.lalabang.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.othershe.calendarview.weiget.CalendarView;
import com.cyvivex.lalabang.R;
import com.cyvivex.lalabang.utils.MyListView;

public class CalendarActivity$$ViewBinder<T extends com.cyvivex.lalabang.activity.CalendarActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.calendar, "field 'calendarView'");
    target.calendarView = finder.castView(view, R.id.calendar, "field 'calendarView'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.calendarView = null;
    target.title = null;
    target.listView = null;
  }
}
