/*
 * Drives ArticleDetailsActivity with one fixed article intent. It checks how the time string is
 * split across the date views, and that the title and an HTML body with full-width images are
 * shown. It also checks that the edit icon hands every extra to the editor and closes this screen,
 * and that both the back icon and the back key close it.
 */
package com.cyvivex.lalabang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvivex.lalabang.R;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailsActivityTest {

    /**
     * Every extra here is expected back unchanged on the editor intent.
     */
    private final Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailsActivity.class)
            .putExtra("id", "5").putExtra("title", "Spring")
            .putExtra("content", "<p>Hi<img src=\"file:///sdcard/a.jpg\"></p>")
            .putExtra("time", "2019-03-07 14:25:00").putExtra("img", "file:///sdcard/a.jpg");

    @Test
    public void showsArticleAndOpensItInTheEditor() {
        ArticleDetailsActivity activity = Robolectric.buildActivity(ArticleDetailsActivity.class, intent).setup().get();
        // The single time string supplies each part: a two-digit day, a short English month, the
        // year followed by 年, hours and minutes without seconds, and a weekday label.
        assertEquals("07", text(activity, R.id.tv_day));
        assertEquals("Mar", text(activity, R.id.tv_month));
        assertEquals("2019年", text(activity, R.id.tv_year));
        assertEquals("14:25", text(activity, R.id.tv_time));
        assertEquals("周四", text(activity, R.id.tv_week));
        // The title, not the body, is what lands in tv_content.
        assertEquals("Spring", text(activity, R.id.tv_content));
        WebView webView = activity.findViewById(R.id.webview);
        // The body is taken from the last loadDataWithBaseURL call and parsed with Jsoup, so only
        // the img attribute is checked, whatever markup wraps it.
        String body = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertEquals("100%", Jsoup.parse(body).select("img").attr("width"));

        activity.findViewById(R.id.iv_edit).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleRichTextActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("edit", editor.getStringExtra("type"));
        for (String key : new String[]{"id", "title", "content", "time", "img"}) {
            assertEquals(intent.getStringExtra(key), editor.getStringExtra(key));
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backButtonAndBackKeyClose() {
        ArticleDetailsActivity activity = Robolectric.buildActivity(ArticleDetailsActivity.class, intent).setup().get();
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        // A new activity is built because the first one is already finishing.
        activity = Robolectric.buildActivity(ArticleDetailsActivity.class, intent).setup().get();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    private static String text(ArticleDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
