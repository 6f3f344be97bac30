/*
 * Stand-in for the calendar view library com.othershe.calendarview, which no reachable registry
 * serves: told when the shown month changes.
 */
package com.othershe.calendarview.listener;

public interface OnPagerChangeListener {

    /**
     * date is {year, month (1-12)}.
     */
    void onPagerChanged(int[] date);
}
