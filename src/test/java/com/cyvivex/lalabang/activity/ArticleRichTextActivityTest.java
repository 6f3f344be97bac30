/*
 * Every test begins with start, which fills the controller, activity and editor fields that the
 * helpers rely on. Each test then acts through view clicks and type. The checks use three outputs:
 * toasts, the "articleList" array read through Articles, and the last command sent to the WebView.
 * The add and edit tests cover the save checks and how the stored array changes. The other tests
 * follow the toolbar, the two sheets, the picture flow and the keyboard button to their effects.
 */
package com.cyvivex.lalabang.activity;

import static com.cyvivex.lalabang.activity.Articles.article;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewProvider;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvivex.lalabang.R;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.wasabeef.richeditor.RichEditor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The editor as the launcher and the details screen start it. Under Robolectric the WebView runs
 * no script: the test reports the page loaded and delivers typed text through the editor's own
 * WebViewClient, as the page does, and reads the commands that reach the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleRichTextActivityTest {

    /**
     * Requested in this order: the picture test checks the second entry and answers with results
     * for both.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    private ActivityController<ArticleRichTextActivity> controller;
    private ArticleRichTextActivity activity;
    private RichEditor editor;

    private void start(Intent intent) {
        // setClass lets each test build its intent from extras alone.
        intent.setClass(RuntimeEnvironment.getApplication(), ArticleRichTextActivity.class);
        controller = Robolectric.buildActivity(ArticleRichTextActivity.class, intent).setup();
        activity = controller.get();
        editor = activity.findViewById(R.id.editor);
        // Stands in for the page finishing its load, which the editor waits on before its commands
        // reach the WebView. idle then runs any work posted to the main looper.
        shadowOf(editor).getWebViewClient().onPageFinished(editor, "file:///android_asset/editor.html");
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(String title, String html) {
        ((EditText) activity.findViewById(R.id.et_title)).setText(title);
        // Text typed in the page arrives as a re-callback URL carrying the page's HTML. Uri.encode
        // keeps characters such as < and spaces intact, so the editor decodes exactly the same
        // text. The title is set first so that a save right afterwards sees both.
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://" + Uri.encode(html));
    }

    private String lastCommand() {
        return shadowOf(editor).getLastEvaluatedJavascript();
    }

    private Dialog latestDialog() {
        // Dialogs may be shown from posted work, so the looper is drained before asking for the
        // latest one.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static int drawableOf(Dialog dialog, int id) {
        // Returns the resource a view's background was built from, which is how chosen and
        // unchosen controls are told apart.
        return shadowOf(dialog.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void writesANewArticle() throws Exception {
        // Two articles are stored first, so the new one must be appended after them.
        Articles.store(article("1", "a", "2019-03-07 14:25:00"), article("2", "b", "2019-03-08 09:00:00"));
        start(new Intent().putExtra("type", "add"));
        // With no title, saving stops at the title toast.
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        // An empty body is refused with the content toast. Neither refusal writes to the cache, as
        // the unchanged length of 2 shows.
        type("Title", "");
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(2, Articles.stored().length());

        // The date is taken before saving and matched with any time of day, because the stored
        // time comes from the clock.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        type("Title", "<p>Body</p>");
        // The preview view mirrors the HTML received from the page.
        assertEquals("<p>Body</p>", ((TextView) activity.findViewById(R.id.preview)).getText().toString());
        activity.findViewById(R.id.tv_save).performClick();
        JSONArray stored = Articles.stored();
        assertEquals(3, stored.length());
        JSONObject added = stored.getJSONObject(2);
        // The new id is "3", the one after the two stored ids. img is empty because no picture was
        // picked.
        assertEquals("3", added.getString("id"));
        assertEquals("Title", added.getString("title"));
        assertEquals("<p>Body</p>", added.getString("content"));
        assertTrue(added.getString("time").matches(today + " \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("", added.getString("img"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editsAStoredArticle() throws Exception {
        Articles.store(article("1", "a", "2019-03-07 14:25:00"),
                article("2", "b", "2019-03-08 09:00:00").put("img", "file:///sdcard/b.jpg"));
        // The edit intent carries every field of the stored article, which the editor uses to
        // prefill itself and to keep id, time and img.
        start(new Intent().putExtra("type", "edit").putExtra("id", "2").putExtra("title", "b")
                .putExtra("content", "<p>b</p>").putExtra("time", "2019-03-08 09:00:00")
                .putExtra("img", "file:///sdcard/b.jpg"));
        assertEquals("b", ((EditText) activity.findViewById(R.id.et_title)).getText().toString());
        assertEquals("<p>b</p>", editor.getHtml());

        // A body made only of spaces counts as empty.
        type("b2", "  ");
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type("b2", "<p>b2</p>");
        // A pause and resume between typing and saving must not lose the typed title or body.
        controller.pause().resume();
        activity.findViewById(R.id.tv_save).performClick();
        JSONArray stored = Articles.stored();
        // The entry is replaced in place: the count stays 2 and the other article is untouched.
        // Only title and content change; id, time and img are kept.
        assertEquals(2, stored.length());
        assertEquals("a", stored.getJSONObject(0).getString("title"));
        JSONObject edited = stored.getJSONObject(1);
        assertEquals("2", edited.getString("id"));
        assertEquals("b2", edited.getString("title"));
        assertEquals("<p>b2</p>", edited.getString("content"));
        assertEquals("2019-03-08 09:00:00", edited.getString("time"));
        assertEquals("file:///sdcard/b.jpg", edited.getString("img"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toolbarCommandsAndColourDialogsReachTheEditor() {
        start(new Intent().putExtra("type", "add"));
        activity.findViewById(R.id.action_bold).performClick();
        assertEquals("javascript:RE.setBold();", lastCommand());
        // Heading buttons pass their level as a quoted string.
        activity.findViewById(R.id.action_heading3).performClick();
        assertEquals("javascript:RE.setHeading('3');", lastCommand());

        activity.findViewById(R.id.action_txt_color).performClick();
        // The text colour list has five entries. Clicking the view holder at position 2 sends that
        // entry's colour.
        MaterialDialog colours = (MaterialDialog) latestDialog();
        assertEquals(5, colours.getItems().size());
        colours.getRecyclerView().findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("javascript:RE.setTextColor('#00FF00');", lastCommand());

        activity.findViewById(R.id.action_bg_color).performClick();
        // The background list has six entries; position 3 gives the command checked below.
        MaterialDialog backgrounds = (MaterialDialog) latestDialog();
        assertEquals(6, backgrounds.getItems().size());
        backgrounds.getRecyclerView().findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("javascript:RE.setTextBackgroundColor('#0000FF');", lastCommand());
    }

    @Test
    public void fontSheetMarksItsChoicesAndSaves() throws Exception {
        start(new Intent().putExtra("type", "add"));
        // The font sheet is a separate dialog whose controls send the same command forms as the
        // toolbar.
        activity.findViewById(R.id.iv_font).performClick();
        Dialog sheet = latestDialog();
        sheet.findViewById(R.id.tv_h2).performClick();
        assertEquals("javascript:RE.setHeading('2');", lastCommand());
        // The chosen heading gets et_bill_bg, while tv_h1 shows et_null.
        assertEquals(R.drawable.et_bill_bg, drawableOf(sheet, R.id.tv_h2));
        assertEquals(R.drawable.et_null, drawableOf(sheet, R.id.tv_h1));
        sheet.findViewById(R.id.iv_green).performClick();
        assertEquals("javascript:RE.setTextColor('#00FF00');", lastCommand());
        // The chosen colour swaps to its _x drawable, while iv_red shows et_bill_bg_x.
        assertEquals(R.drawable.et_bg_green_x, drawableOf(sheet, R.id.iv_green));
        assertEquals(R.drawable.et_bill_bg_x, drawableOf(sheet, R.id.iv_red));

        type("Title", "<p>Body</p>");
        // The sheet has its own save button, which stores the article and finishes just like the
        // toolbar save.
        sheet.findViewById(R.id.tv_save).performClick();
        assertEquals("Title", Articles.stored().getJSONObject(0).getString("title"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backgroundSheetSetsTheEditorBackground() {
        start(new Intent().putExtra("type", "add"));
        activity.findViewById(R.id.iv_bg).performClick();
        // The chosen image is identified by comparing commands. Setting a background resource on
        // the editor also issues a command, so setting bg4 directly must repeat the chosen
        // command, and bg1 must not.
        latestDialog().findViewById(R.id.iv_bg3).performClick();
        String chosen = lastCommand();
        editor.setBackgroundResource(R.mipmap.bg4);
        assertEquals(lastCommand(), chosen);
        editor.setBackgroundResource(R.mipmap.bg1);
        assertNotEquals(chosen, lastCommand());
    }

    @Test
    public void insertsAPickedPicture() throws Exception {
        start(new Intent().putExtra("type", "add"));
        activity.findViewById(R.id.iv_img).performClick();
        // The picture button first asks for storage permissions, with read access second.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);
        // Request code 100 with one permission denied shows the permissions toast and starts
        // nothing, since the next started activity is the picker.
        activity.onRequestPermissionsResult(100, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED});
        assertEquals("请设置必要权限", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(100, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED});
        // With both granted, the picker is an open-document request for any image type.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        // A result with no data Intent is refused with a toast, and nothing is inserted.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, null);
        assertEquals("图片损坏，请重新选择", ShadowToast.getTextOfLatestToast());
        // A file Uri is resolved to its path and inserted as the image source; only the start of
        // the command is checked.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///sdcard/DCIM/a.jpg")));
        assertTrue(lastCommand().startsWith("javascript:RE.insertImage('file:///sdcard/DCIM/a.jpg'"));

        type("Title", "<p><img src=\"file:///sdcard/DCIM/a.jpg\"></p>");
        activity.findViewById(R.id.tv_save).performClick();
        // On save, the picked path is stored as img.
        assertEquals("file:///sdcard/DCIM/a.jpg", Articles.stored().getJSONObject(0).getString("img"));
    }

    /**
     * Robolectric's WebView has no Chromium behind it, whose view delegate hands focus requests
     * on to View: this stands in for that delegate.
     */
    private void takeFocusAsChromiumDoes() {
        // mProvider is private to WebView, so it is read and replaced by reflection.
        final WebViewProvider provider = ReflectionHelpers.getField(editor, "mProvider");
        final WebViewProvider.ViewDelegate delegate = provider.getViewDelegate();
        // PrivateAccess reaches View's own requestFocus, bypassing WebView's override, which hands
        // the request to the delegate.
        final WebView.PrivateAccess view = editor.new PrivateAccess();
        // Sends requestFocus to View's handling and forwards every other call to the real
        // delegate.
        final InvocationHandler focusing = (proxy, method, args) -> method.getName().equals("requestFocus")
                ? view.super_requestFocus((int) args[0], (Rect) args[1]) : method.invoke(delegate, args);
        // Each getViewDelegate call gets a new focusing proxy; every other call goes to the real
        // provider.
        InvocationHandler providing = (proxy, method, args) -> method.getName().equals("getViewDelegate")
                ? Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{WebViewProvider.ViewDelegate.class}, focusing)
                : method.invoke(provider, args);
        // With the proxy installed, every later provider call made by the WebView passes through
        // it.
        ReflectionHelpers.setField(editor, "mProvider", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebViewProvider.class}, providing));
    }

    @Test
    public void keyboardButtonFocusesTheEditor() {
        start(new Intent().putExtra("type", "add"));
        takeFocusAsChromiumDoes();
        activity.findViewById(R.id.iv_keyboard).performClick();
        // The keyboard button must both focus the editor and show the soft input.
        assertTrue(editor.hasFocus());
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
    }
}
