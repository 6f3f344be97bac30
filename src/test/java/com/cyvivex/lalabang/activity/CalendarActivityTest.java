/*
 * Stores three articles on two days of the current month, opens CalendarActivity and clicks day
 * cells found by their text. It checks that the list shows every article of the chosen days and
 * drops a day when that day is clicked again. It also checks that a row opens
 * ArticleDetailsActivity with the article's fields, and that the header's arrows step the month
 * title.
 */
package com.cyvivex.lalabang.activity;

import static com.cyvivex.lalabang.activity.Articles.article;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvivex.lalabang.R;
import com.othershe.calendarview.weiget.CalendarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    @Test
    public void pickedDaysListTheirArticlesAndOpenDetails() throws Exception {
        Calendar now = Calendar.getInstance();
        // Calendar months count from 0, so one is added to match the stored text and the header.
        int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH) + 1;
        // The days are 20 and 21 when today is the 14th or earlier, else 1 and 2. Either way
        // neither is today, and both exist in every month.
        int dayA = now.get(Calendar.DAY_OF_MONTH) <= 14 ? 20 : 1, dayB = dayA + 1;
        String prefix = String.format("%d-%02d-", year, month);
        // A1 and A2 share day A but are stored apart, with B between them.
        Articles.store(article("1", "A1", prefix + String.format("%02d 09:00:00", dayA)),
                article("2", "B", prefix + String.format("%02d 10:30:00", dayB)),
                article("3", "A2", prefix + String.format("%02d 18:00:00", dayA)));
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.title);
        CalendarView calendar = activity.findViewById(R.id.calendar);
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(year + "年" + month + "月", title.getText().toString());

        day(calendar, dayA).performClick();
        day(calendar, dayB).performClick();
        // Rows follow stored order rather than being grouped by day, so B sits between A1 and A2.
        assertEquals(Arrays.asList("A1", "B", "A2"), titles(list));
        day(calendar, dayA).performClick();
        // A second click on day A unselects it and drops its articles.
        assertEquals(Arrays.asList("B"), titles(list));

        list.performItemClick(null, 0, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2", details.getStringExtra("id"));
        assertEquals("B", details.getStringExtra("title"));
        assertEquals("<p>B</p>", details.getStringExtra("content"));
        assertEquals(prefix + String.format("%02d 10:30:00", dayB), details.getStringExtra("time"));
        assertEquals("", details.getStringExtra("img"));

        ViewGroup bar = (ViewGroup) title.getParent();
        // Child 2 of the title's parent steps forward a month and child 0 steps back, wrapping the
        // year. Month 12 goes forward to 1 of the next year. After one step forward and two back,
        // month 1 gives (1 + 10) % 12 + 1 = 12 of the previous year.
        bar.getChildAt(2).performClick();
        assertEquals((month == 12 ? year + 1 : year) + "年" + (month % 12 + 1) + "月", title.getText().toString());
        bar.getChildAt(0).performClick();
        bar.getChildAt(0).performClick();
        assertEquals((month == 1 ? year - 1 : year) + "年" + ((month + 10) % 12 + 1) + "月", title.getText().toString());
    }

    private static TextView day(CalendarView calendar, int day) {
        // Rows start at child 1, so child 0 is never searched; the first cell whose text equals
        // the day number wins.
        for (int row = 1; row < calendar.getChildCount(); row++) {
            ViewGroup cells = (ViewGroup) calendar.getChildAt(row);
            for (int i = 0; i < cells.getChildCount(); i++) {
                TextView cell = (TextView) cells.getChildAt(i);
                if (cell.getText().toString().equals(String.valueOf(day))) {
                    return cell;
                }
            }
        }
        throw new AssertionError("no day " + day);
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh, with no view to reuse, and read through tv_title.
            TextView row = adapter.getView(i, null, list).findViewById(R.id.tv_title);
            titles.add(row.getText().toString());
        }
        return titles;
    }
}
