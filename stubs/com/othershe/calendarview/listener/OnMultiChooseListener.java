/*
 * Stand-in for the calendar view library com.othershe.calendarview, which no reachable registry
 * serves: told when a day is picked or un-picked.
 */
package com.othershe.calendarview.listener;

import android.view.View;

import com.othershe.calendarview.bean.DateBean;

public interface OnMultiChooseListener {

    /**
     * isClick is true when the day became selected, false when it was unselected.
     */
    void onMultiChoose(View view, DateBean date, boolean isClick);
}
