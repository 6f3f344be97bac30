/*
 * Finds the launcher as Android would, from the manifest's launch intent for the package, then
 * builds it and prints its button labels. Each button must then start the expected activity, the
 * editor with type "add". Both intents must resolve, which holds only if those activities are
 * declared in the manifest.
 */
package com.cyvivex.lalabang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import com.cyvivex.lalabang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starting the app, and the README's start command: resolves the launcher from the manifest as
 * Android does, starts it and shows what opened.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsEditorAndCalendar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by the name in the launch intent, so the test follows whatever the
        // manifest declares.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        Button write = activity.findViewById(R.id.btn_write);
        Button calendar = activity.findViewById(R.id.btn_calendar);
        // The printed line shows which activity opened and its buttons' labels.
        System.out.println("Started " + launcher.getName() + " with buttons: " + write.getText() + ", " + calendar.getText());

        write.performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleRichTextActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("add", editor.getStringExtra("type"));
        assertNotNull(app.getPackageManager().resolveActivity(editor, 0));

        calendar.performClick();
        Intent calendarIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), calendarIntent.getComponent().getClassName());
        assertNotNull(app.getPackageManager().resolveActivity(calendarIntent, 0));
    }
}
