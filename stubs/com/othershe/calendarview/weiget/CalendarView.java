/*
 * Stand-in for the calendar view library com.othershe.calendarview, which no reachable registry
 * serves: a month grid of day cells with multi-day selection, written from the app's calls.
 */
package com.othershe.calendarview.weiget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.othershe.calendarview.bean.DateBean;
import com.othershe.calendarview.listener.OnMultiChooseListener;
import com.othershe.calendarview.listener.OnPagerChangeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Unlike the library's CalendarView, which is a ViewPager that swipes between month pages, this
 * stub is a LinearLayout holding a single month grid that init() rebuilds on each lastMonth or
 * nextMonth call.
 */
public class CalendarView extends LinearLayout {

    private int[] startMonth, endMonth, firstDay, lastDay, shownMonth;
    private List<DateBean> chosen = new ArrayList<>();
    private OnMultiChooseListener multiChooseListener;
    private OnPagerChangeListener pagerChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Parses "yyyy.M" or "yyyy.M.d" into {year, month, day}, day 0 where it is left out.
     */
    private static int[] parse(String date) {
        String[] parts = date.split("\\.");
        int[] numbers = new int[3];
        for (int i = 0; i < parts.length; i++) {
            numbers[i] = Integer.parseInt(parts[i]);
        }
        return numbers;
    }

    private static int order(int[] date) {
        return date[0] * 10000 + date[1] * 100 + date[2];
    }

    public CalendarView setStartEndDate(String start, String end) {
        startMonth = parse(start);
        endMonth = parse(end);
        return this;
    }

    public CalendarView setDisableStartEndDate(String start, String end) {
        firstDay = parse(start);
        lastDay = parse(end);
        return this;
    }

    public CalendarView setInitDate(String date) {
        shownMonth = parse(date);
        return this;
    }

    public CalendarView setMultiDate(List<String> dates) {
        chosen.clear();
        for (String date : dates) {
            chosen.add(new DateBean(parse(date)));
        }
        return this;
    }

    public void setOnMultiChooseListener(OnMultiChooseListener listener) {
        multiChooseListener = listener;
    }

    public void setOnPagerChangeListener(OnPagerChangeListener listener) {
        pagerChangeListener = listener;
    }

    /**
     * The selected days of all months.
     */
    public List<DateBean> getMultiDate() {
        return new ArrayList<>(chosen);
    }

    private int indexOf(int[] solar) {
        for (int i = 0; i < chosen.size(); i++) {
            if (Arrays.equals(chosen.get(i).getSolar(), solar)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds the grid of the shown month: a row of weekdays, then the days from Sunday on.
     */
    public void init() {
        removeAllViews();
        Calendar month = new GregorianCalendar(shownMonth[0], shownMonth[1] - 1, 1);
        int blanks = month.get(Calendar.DAY_OF_WEEK) - 1;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int cell = -7; cell < (blanks + days + 6) / 7 * 7; cell++) {
            if ((cell + 7) % 7 == 0) {
                row = new LinearLayout(getContext());
                addView(row);
            }
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, 16, 0, 16);
            row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            int day = cell - blanks + 1;
            if (cell < 0) {
                text.setText("日一二三四五六".substring(cell + 7, cell + 8));
            } else if (day >= 1 && day <= days) {
                bindDay(text, new int[]{shownMonth[0], shownMonth[1], day});
            }
        }
    }

    private void bindDay(final TextView text, final int[] solar) {
        text.setText(String.valueOf(solar[2]));
        if (order(solar) < order(firstDay) || order(solar) > order(lastDay)) {
            text.setTextColor(Color.LTGRAY);
            return;
        }
        boolean selected = indexOf(solar) >= 0;
        text.setTextColor(selected ? Color.WHITE : Color.BLACK);
        text.setBackgroundColor(selected ? Color.rgb(30, 136, 229) : Color.TRANSPARENT);
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = indexOf(solar);
                if (index >= 0) {
                    chosen.remove(index);
                } else {
                    chosen.add(new DateBean(solar));
                }
                bindDay(text, solar);
                if (multiChooseListener != null) {
                    multiChooseListener.onMultiChoose(v, new DateBean(solar), index < 0);
                }
            }
        });
    }

    public void lastMonth() {
        showMonth(-1);
    }

    public void nextMonth() {
        showMonth(1);
    }

    /**
     * Shows the month step months away, if it lies within the start and end months.
     */
    private void showMonth(int step) {
        int months = shownMonth[0] * 12 + shownMonth[1] - 1 + step;
        if (months < startMonth[0] * 12 + startMonth[1] - 1 || months > endMonth[0] * 12 + endMonth[1] - 1) {
            return;
        }
        shownMonth = new int[]{months / 12, months % 12 + 1, 0};
        init();
        if (pagerChangeListener != null) {
            pagerChangeListener.onPagerChanged(new int[]{shownMonth[0], shownMonth[1]});
        }
    }
}
