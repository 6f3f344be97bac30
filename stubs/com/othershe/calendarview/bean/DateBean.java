/*
 * Stand-in for the calendar view library com.othershe.calendarview, which no reachable registry
 * serves: a day of the calendar, written from the app's calls.
 */
package com.othershe.calendarview.bean;

public class DateBean {

    private int[] solar;

    public DateBean(int[] solar) {
        this.solar = solar;
    }

    /**
     * {year, month (1-12), day}.
     */
    public int[] getSolar() {
        return solar;
    }
}
