/*
 * Screen for writing a new article, or editing an existing one, as HTML in a rich-text editor.
 * Articles are kept as one cached JSON array under the key "articleList". Each resume reloads that
 * array into the in-memory list. Saving either appends a new entry or overwrites the entry whose
 * id matches the intent's "id", then writes the whole list back and finishes the screen. The
 * intent's "type" extra picks the path: exactly "add" appends, and any other value edits. Toolbar
 * buttons and two bottom dialogs format text and set colours and backgrounds, and image insertion
 * runs from the permission request to the picker to onActivityResult.
 */
package com.cyvivex.lalabang.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvivex.lalabang.R;
import com.cyvivex.lalabang.bao.ToastUtil;
import com.cyvivex.lalabang.model.ArticleEntity;
import com.cyvivex.lalabang.utils.ACache;
import com.cyvivex.lalabang.utils.RealPathFromUriUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The generated ViewBinder assigns the bound fields directly by name, so they must stay accessible
 * from the same package rather than private.
 */
public
class ArticleRichTextActivity extends AppCompatActivity {

    /**
     * The HTML this editor returns from getHtml is what both save methods store as the article's
     * content.
     */
    @Bind(R.id.editor)
    RichEditor mEditor;
    /**
     * Receives the editor's reported text on every change, through the listener set in initView.
     */
    @Bind(R.id.preview)
    TextView mPreview;

    /**
     * Request code that ties getImage's picker launch to the matching case in onActivityResult.
     */
    public static final int REQUEST_PICK_IMAGE = 11101;
    /**
     * Requested under code 100. onRequestPermissionsResult reads the grant results by position, so
     * write must stay at index 0 and read at index 1.
     */
    String[] mPermissionList = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Bottom-bar buttons wired in initBottomView. Both bottom dialogs repeat buttons with the same
     * id names inside their own layouts.
     */
    @Bind(R.id.iv_keyboard)
    ImageView iv_keyboard;
    @Bind(R.id.iv_font)
    ImageView iv_font;
    @Bind(R.id.iv_img)
    ImageView iv_img;
    @Bind(R.id.iv_bg)
    ImageView iv_bg;
    @Bind(R.id.tv_save)
    TextView tv_save;
    /**
     * Article title. Both save methods stop with a prompt while it is empty.
     */
    @Bind(R.id.et_title)
    EditText et_title;

    private String realPathFromUri;
    /**
     * In-memory copy of every stored article. It is cleared and rebuilt from the cache on each
     * resume, and serialized whole on save.
     */
    private List<ArticleEntity> list = new ArrayList<>();
    /**
     * Rebuilt from list on each save and put into the cache in place of the previous array.
     */
    private JSONArray jsonArray;
    private ACache aCache;
    /**
     * Raw array read from the cache in onResume. It is null when nothing is stored under
     * "articleList" yet, which leaves list empty.
     */
    private JSONArray articleArray;
    /**
     * Set once the form has been filled from the intent in edit mode, so a later resume keeps
     * the user's edits and any picture inserted since.
     */
    private boolean formFilled;

    @Override
    protected
    void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_rich);
        // Order matters here: the layout must be set before binding, and binding must finish
        // before initView and initBottomView use the bound fields.
        ButterKnife.bind(this);
        // Single cache handle, read in onResume and written by addData and editData.
        aCache = ACache.get(this);
        initView();
        initBottomView();
    }

    /**
     * Reloads the stored list each time the screen comes to the front. In edit mode the first
     * resume also fills the title and content from the intent.
     */
    @Override
    protected
    void onResume() {
        super.onResume();
        // Clearing first stops entries from piling up. Resume also runs after the permission
        // prompt and after the image picker returns, not only on first start.
        list.clear();
        articleArray = aCache.getAsJSONArray("articleList");
        if (articleArray != null) {
            for (int i = 0; i < articleArray.length(); i++) {
                ArticleEntity articleEntity = new ArticleEntity();
                // Each entry must carry all five keys. getString throws JSONException when one is
                // missing, so the catch skips adding that entry and the loop moves on to the next
                // index.
                try {
                    articleEntity.setId(articleArray.getJSONObject(i).getString("id"));
                    articleEntity.setTitle(articleArray.getJSONObject(i).getString("title"));
                    articleEntity.setContent(articleArray.getJSONObject(i).getString("content"));
                    articleEntity.setTime(articleArray.getJSONObject(i).getString("time"));
                    articleEntity.setImage(articleArray.getJSONObject(i).getString("img"));
                    list.add(articleEntity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        Intent intent = getIntent();
        // Expects the "type" extra to be present. Only "edit" fills the fields from the intent's
        // "title" and "content" extras, and only once.
        if (!formFilled && intent.getStringExtra("type").equals("edit")) {
            formFilled = true;
            et_title.setText(getIntent().getStringExtra("title"));
            // The content extra is loaded into the editor as HTML, so formatting saved earlier
            // comes back intact.
            mEditor.setHtml(getIntent().getStringExtra("content"));
        }
    }

    private
    void initView() {

        // Base editor setup: 22 as the font size, black text, 10 padding on each side, the bg
        // drawable behind the text, and a placeholder prompt asking for content that shows while
        // the editor is empty.
        mEditor.setEditorFontSize(22);
        mEditor.setEditorFontColor(Color.BLACK);
        mEditor.setPadding(10, 10, 10, 10);
        mEditor.setBackgroundResource(R.drawable.bg);
        mEditor.setPlaceholder("请输入内容...");
        mEditor.setInputEnabled(true);

        // Copies each change into mPreview, so the preview text tracks the editor's current state
        // without any polling.
        mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public
            void onTextChange(String text) {
                mPreview.setText(text);
            }
        });

        // Undo and redo act on the editor's own edit history.
        findViewById(R.id.action_undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.undo();
            }
        });

        findViewById(R.id.action_redo).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.redo();
            }
        });

        findViewById(R.id.action_bold).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                // focusEditor runs before each inline style so the command acts at the editor's
                // cursor or selection.
                mEditor.focusEditor();
                mEditor.setBold();
            }
        });

        findViewById(R.id.action_italic).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.focusEditor();
                mEditor.setItalic();
            }
        });

        findViewById(R.id.action_subscript).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.focusEditor();
                // getHtml can be null before the editor holds any content. In that case the click
                // returns without applying subscript.
                if (mEditor.getHtml() == null) return;
                mEditor.setSubscript();
            }
        });

        findViewById(R.id.action_superscript).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.focusEditor();
                // Same null guard as subscript: with no content yet, nothing is applied.
                if (mEditor.getHtml() == null) return;
                mEditor.setSuperscript();
            }
        });

        findViewById(R.id.action_strikethrough).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.focusEditor();
                mEditor.setStrikeThrough();
            }
        });

        findViewById(R.id.action_underline).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.focusEditor();
                mEditor.setUnderline();
            }
        });

        findViewById(R.id.action_heading1).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                // Each heading button passes its fixed level, from 1 to 6, to setHeading for the
                // current block.
                mEditor.setHeading(1);
            }
        });

        findViewById(R.id.action_heading2).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.setHeading(2);
            }
        });

        findViewById(R.id.action_heading3).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.setHeading(3);
            }
        });

        findViewById(R.id.action_heading4).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.setHeading(4);
            }
        });

        findViewById(R.id.action_heading5).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.setHeading(5);
            }
        });

        findViewById(R.id.action_heading6).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.setHeading(6);
            }
        });

        findViewById(R.id.action_txt_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.focusEditor();
                // Single-choice list with no preselected item (-1). The switch maps list position
                // to colour, so its cases must follow the order of R.array.color_items. For
                // example, position 2 applies GREEN, and any position past 4 applies nothing.
                new MaterialDialog.Builder(ArticleRichTextActivity.this).title("选择字体颜色")
                        .items(R.array.color_items)
                        .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public
                            boolean onSelection(MaterialDialog dialog, View itemView, int which,
                                                CharSequence text) {
                                // The dialog is closed as soon as a choice arrives, before the
                                // colour is applied.
                                dialog.dismiss();
                                switch (which) {
                                    case 0:
                                        mEditor.setTextColor(Color.RED);
                                        break;
                                    case 1:
                                        mEditor.setTextColor(Color.YELLOW);
                                        break;
                                    case 2:
                                        mEditor.setTextColor(Color.GREEN);
                                        break;
                                    case 3:
                                        mEditor.setTextColor(Color.BLUE);
                                        break;
                                    case 4:
                                        mEditor.setTextColor(Color.BLACK);
                                        break;
                                    default:
                                        break;
                                }
                                return false;
                            }
                        })
                        .show();
            }
        });

        findViewById(R.id.action_bg_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.focusEditor();
                // Same pattern as the text-colour dialog, with positions that must match
                // R.array.text_back_color_items. It has a sixth choice: position 5 applies the
                // app's transparent colour resource, so the highlight behind the text becomes
                // invisible.
                new MaterialDialog.Builder(ArticleRichTextActivity.this).title("选择字体背景颜色")
                        .items(R.array.text_back_color_items)
                        .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public
                            boolean onSelection(MaterialDialog dialog, View itemView, int which,
                                                CharSequence text) {
                                dialog.dismiss();
                                switch (which) {
                                    case 0:
                                        mEditor.setTextBackgroundColor(Color.RED);
                                        break;
                                    case 1:
                                        mEditor.setTextBackgroundColor(Color.YELLOW);
                                        break;
                                    case 2:
                                        mEditor.setTextBackgroundColor(Color.GREEN);
                                        break;
                                    case 3:
                                        mEditor.setTextBackgroundColor(Color.BLUE);
                                        break;
                                    case 4:
                                        mEditor.setTextBackgroundColor(Color.BLACK);
                                        break;
                                    case 5: {
                                        mEditor.setTextBackgroundColor(getResources().getColor(R.color.transparent));
                                    }
                                    break;
                                    default:
                                        break;
                                }
                                return false;
                            }
                        })
                        .show();
            }
        });

        findViewById(R.id.action_indent).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.focusEditor();
                // Indent and outdent shift the block at the cursor one step in or out.
                mEditor.setIndent();
            }
        });

        findViewById(R.id.action_outdent).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.focusEditor();
                mEditor.setOutdent();
            }
        });

        findViewById(R.id.action_align_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.focusEditor();
                // The three alignment buttons set the alignment of the current block. Only the
                // left one focuses the editor first.
                mEditor.setAlignLeft();
            }
        });

        findViewById(R.id.action_align_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.setAlignCenter();
            }
        });

        findViewById(R.id.action_align_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.setAlignRight();
            }
        });

        findViewById(R.id.action_insert_bullets).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                // Bullets, numbers and blockquote apply block formats at the cursor position.
                mEditor.setBullets();
            }
        });

        findViewById(R.id.action_insert_numbers).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.setNumbers();
            }
        });

        findViewById(R.id.action_blockquote).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.setBlockquote();
            }
        });

        findViewById(R.id.action_insert_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.focusEditor();
                // Image insertion starts with the storage permission request. It continues in
                // onRequestPermissionsResult under request code 100, then in getImage and
                // onActivityResult.
                ActivityCompat.requestPermissions(ArticleRichTextActivity.this,
                        mPermissionList, 100);
            }
        });

        findViewById(R.id.action_insert_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                // Offers a single fixed address. Choosing it inserts a link whose visible text and
                // target are that same address.
                new MaterialDialog.Builder(ArticleRichTextActivity.this).title("将输入连接地址")
                        .items("http://blog.example/writer")
                        .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public
                            boolean onSelection(MaterialDialog dialog, View itemView, int which,
                                                CharSequence text) {
                                dialog.dismiss();
                                mEditor.focusEditor();
                                mEditor.insertLink("http://blog.example/writer",
                                        "http://blog.example/writer");
                                return false;
                            }
                        })
                        .show();
            }
        });

        findViewById(R.id.action_insert_checkbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.focusEditor();
                // Inserts a checkbox item at the cursor.
                mEditor.insertTodo();
            }
        });

        findViewById(R.id.tv_showhtml).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
            }
        });
    }

    @Override
    public
    void onRequestPermissionsResult(int requestCode,
                                            @NonNull String[] permissions,
                                            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 100 is shared by all three image buttons, so a grant from any of them opens
        // the same picker.
        switch (requestCode) {
            case 100: {
                // Both flags require at least two results, so a shorter array counts as denied.
                // Index 0 is write and index 1 is read, matching mPermissionList. For example,
                // {GRANTED, DENIED} gives true and false, and the flow ends in the toast.
                boolean isWriteStorage_permission = grantResults.length > 1 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED;
                boolean isReadStorage_permission = grantResults.length > 1 && grantResults[1]
                        == PackageManager.PERMISSION_GRANTED;
                // The picker opens only when both are granted. Otherwise a short toast asks the
                // user to grant the needed permissions, and nothing is inserted.
                if (grantResults.length > 0 && isWriteStorage_permission
                        && isReadStorage_permission) {
                    getImage();
                } else {
                    Toast.makeText(this, "请设置必要权限", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    private
    void getImage() {
        Intent intent;
        // Below API 19 this uses the generic content picker. From 19 on it uses the document
        // picker, where CATEGORY_OPENABLE limits results to items that can be opened as streams.
        // Both filter to image MIME types and report back under REQUEST_PICK_IMAGE.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }

    }

    @Override
    protected
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PICK_IMAGE: {
                // Only a successful pick inserts anything. A cancelled pick falls through without
                // a message.
                if (resultCode == RESULT_OK) {
                    if (data != null) {

                        realPathFromUri = "file://" + RealPathFromUriUtils.getRealPathFromUri(this,
                                data.getData());
                        // The alt text carries a quote followed by a style declaration. Where the
                        // editor writes alt into a quoted attribute of the img tag, the image gets
                        // max-width:100% and so is scaled to the editor's width.
                        mEditor.insertImage(realPathFromUri, realPathFromUri + "\" style=\"max-width:100%");
                        Log.e("===:", realPathFromUri);
                    } else {
                        // A successful result with no intent shows a toast asking the user to pick
                        // the image again.
                        Toast.makeText(this, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
        }
    }

    private
    void initBottomView() {
        iv_keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                // Focusing the editor gives the soft keyboard a target. SHOW_IMPLICIT marks the
                // request as implicit, so the system may decline to show the keyboard.
                mEditor.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(mEditor, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        iv_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                // The font and background buttons each open a bottom dialog, inflated fresh on
                // every click.
                showBottomFontDialog();
            }
        });

        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.focusEditor();
                // Same flow as the toolbar image button: permission request code 100, then the
                // picker.
                ActivityCompat.requestPermissions(ArticleRichTextActivity.this,
                        mPermissionList, 100);
            }
        });

        iv_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                showBottomBGDialog();
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                // Save dispatches on the intent's "type". Exactly "add" appends a new article; any
                // other value edits the entry named by the "id" extra.
                if (getIntent().getStringExtra("type").equals("add")) {
                    addData();
                } else {
                    editData();
                }
            }
        });
    }

    public
    void addData() {
        // Checks run in order, title first and then content. The first empty one shows a prompt
        // and returns without saving. TextUtils.isEmpty treats a null getHtml result as empty.
        if (TextUtils.isEmpty(et_title.getText().toString())) {
            ToastUtil.showToast(this, "请输入标题");
        } else if (TextUtils.isEmpty(mEditor.getHtml())) {
            ToastUtil.showToast(this, "请输入内容");
        } else {
            // Timestamp pattern: year-month-day, then hour, minute and second on a 24-hour clock.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            ArticleEntity articleEntity = new ArticleEntity();
            // The new id is one more than the current entry count, stored as a string. With three
            // stored articles it becomes "4".
            articleEntity.setId(list.size() + 1 + "");
            articleEntity.setTitle(et_title.getText().toString());
            articleEntity.setContent(mEditor.getHtml());
            articleEntity.setTime(format.format(new Date()));
            // Stores the last image picked on this screen, or an empty string when none was
            // picked.
            articleEntity.setImage(TextUtils.isEmpty(realPathFromUri) ? "" : realPathFromUri);
            list.add(articleEntity);
            // Serializes the whole list with the same five keys onResume reads. An entry whose put
            // throws is left out of the written array.
            jsonArray = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("id", list.get(i).getId());
                    jsonObject.put("title", list.get(i).getTitle());
                    jsonObject.put("content", list.get(i).getContent());
                    jsonObject.put("time", list.get(i).getTime());
                    jsonObject.put("img", list.get(i).getImage());
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Replaces the stored array and then closes the screen. Only this method and editData
            // write to the cache.
            aCache.put("articleList", jsonArray);
            finish();
        }
    }

    public
    void editData() {
        if (TextUtils.isEmpty(et_title.getText().toString())) {
            ToastUtil.showToast(this, "请输入标题");
        } else if (TextUtils.isEmpty(mEditor.getHtml().trim())) {
            ToastUtil.showToast(this, "请输入内容");
        } else {
            for (int i = 0; i < list.size(); i++) {
                // Every entry whose id equals the intent's "id" is overwritten. If none matches,
                // the list is saved back as it was loaded.
                if (getIntent().getStringExtra("id").equals(list.get(i).getId())) {
                    //更新内容
                    list.get(i).setId(getIntent().getStringExtra("id"));
                    list.get(i).setTitle(et_title.getText().toString());
                    list.get(i).setContent(mEditor.getHtml());
                    // The time comes from the intent's "time" extra rather than the clock, so the
                    // entry keeps whatever timestamp the caller passed in.
                    list.get(i).setTime(getIntent().getStringExtra("time"));
                    list.get(i).setImage(TextUtils.isEmpty(realPathFromUri) ? getIntent().getStringExtra("img") : realPathFromUri);
                }
            }
            //数据存储
            jsonArray = new JSONArray();
            // Same serialization as addData, writing the full list back so entries that were not
            // edited are kept.
            for (int i = 0; i < list.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("id", list.get(i).getId());
                    jsonObject.put("title", list.get(i).getTitle());
                    jsonObject.put("content", list.get(i).getContent());
                    jsonObject.put("time", list.get(i).getTime());
                    jsonObject.put("img", list.get(i).getImage());
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Replaces the stored array and closes the screen, as addData does.
            aCache.put("articleList", jsonArray);
            finish();
        }
    }

    public
    void showBottomFontDialog() {
        // Each call inflates a new dialog and layout, so every highlight in it starts from the
        // layout's own defaults each time it opens.
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View inflate = View.inflate(this, R.layout.dialog_custom_font_layout, null);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        // The window sits at the bottom of the screen, spans the full width, takes its content's
        // height and uses the app's menu animation.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // The dialog is shown before its listeners are attached. findViewById on the dialog
        // already works once setContentView has run.
        dialog.show();

        // The first buttons repeat the bottom bar inside the dialog. Each one acts and then
        // dismisses the dialog.
        dialog.findViewById(R.id.iv_keyboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(mEditor, InputMethodManager.SHOW_IMPLICIT);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.iv_font).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {

            }
        });
        dialog.findViewById(R.id.iv_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.focusEditor();
                // Same permission request as the bottom-bar image button. The result returns to
                // the activity, not to this dialog.
                ActivityCompat.requestPermissions(ArticleRichTextActivity.this,
                        mPermissionList, 100);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.iv_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                // Opens the background dialog first and then dismisses this one, so the two swap
                // places.
                showBottomBGDialog();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                // Uses the same type dispatch as the bottom bar. The dismiss runs after addData or
                // editData, which may already have called finish.
                if (getIntent().getStringExtra("type").equals("add")) {
                    addData();
                } else {
                    editData();
                }
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                // Alignment buttons form a group: the tapped one gets the et_bill_bg highlight and
                // the other two get et_null, marking the last choice made in this dialog.
                mEditor.focusEditor();
                mEditor.setAlignLeft();
                dialog.findViewById(R.id.iv_left).setBackground(getResources().getDrawable(R.drawable.et_bill_bg));
                dialog.findViewById(R.id.iv_center).setBackground(getResources().getDrawable(R.drawable.et_null));
                dialog.findViewById(R.id.iv_right).setBackground(getResources().getDrawable(R.drawable.et_null));
            }
        });
        dialog.findViewById(R.id.iv_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.setAlignCenter();
                dialog.findViewById(R.id.iv_left).setBackground(getResources().getDrawable(R.drawable.et_null));
                dialog.findViewById(R.id.iv_center).setBackground(getResources().getDrawable(R.drawable.et_bill_bg));
                dialog.findViewById(R.id.iv_right).setBackground(getResources().getDrawable(R.drawable.et_null));
            }
        });
        dialog.findViewById(R.id.iv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.setAlignRight();
                dialog.findViewById(R.id.iv_left).setBackground(getResources().getDrawable(R.drawable.et_null));
                dialog.findViewById(R.id.iv_center).setBackground(getResources().getDrawable(R.drawable.et_null));
                dialog.findViewById(R.id.iv_right).setBackground(getResources().getDrawable(R.drawable.et_bill_bg));
            }
        });

        dialog.findViewById(R.id.tv_ct).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                // The bold and italic buttons highlight only the last one tapped, although each
                // tap applies its style to the editor.
                mEditor.focusEditor();
                mEditor.setBold();
                dialog.findViewById(R.id.tv_ct).setBackground(getResources().getDrawable(R.drawable.et_bill_bg));
                dialog.findViewById(R.id.tv_xt).setBackground(getResources().getDrawable(R.drawable.et_null));
            }
        });
        dialog.findViewById(R.id.tv_xt).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.focusEditor();
                mEditor.setItalic();
                dialog.findViewById(R.id.tv_ct).setBackground(getResources().getDrawable(R.drawable.et_null));
                dialog.findViewById(R.id.tv_xt).setBackground(getResources().getDrawable(R.drawable.et_bill_bg));
            }
        });
        dialog.findViewById(R.id.tv_h1).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                // Each heading button calls setHeading with its level, then highlights itself and
                // clears the other five buttons.
                mEditor.setHeading(1);
                dialog.findViewById(R.id.tv_h1).setBackground(getResources().getDrawable(R.drawable.et_bill_bg));
                dialog.findViewById(R.id.tv_h2).setBackground(getResources().getDrawable(R.drawable.et_null));
                dialog.findViewById(R.id.tv_h3).setBackground(getResources().getDrawable(R.drawable.et_null));
                dialog.findViewById(R.id.tv_h4).setBackground(getResources().getDrawable(R.drawable.et_null));
                dialog.findViewById(R.id.tv_h5).setBackground(getResources().getDrawable(R.drawable.et_null));
                dialog.findViewById(R.id.tv_h6).setBackground(getResources().getDrawable(R.drawable.et_null));
            }
        });
        dialog.findViewById(R.id.tv_h2).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.setHeading(2);
                dialog.findViewById(R.id.tv_h1).setBackground(getResources().getDrawable(R.drawable.et_null));
                dialog.findViewById(R.id.tv_h2).setBackground(getResources().getDrawable(R.drawable.et_bill_bg));
                dialog.findViewById(R.id.tv_h3).setBackground(getResources().getDrawable(R.drawable.et_null));
                dialog.findViewById(R.id.tv_h4).setBackground(getResources().getDrawable(R.drawable.et_null));
                dialog.findViewById(R.id.tv_h5).setBackground(getResources().getDrawable(R.drawable.et_null));
                dialog.findViewById(R.id.tv_h6).setBackground(getResources().getDrawable(R.drawable.et_null));
            }
        });
        dialog.findViewById(R.id.tv_h3).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.setHeading(3);
                dialog.findViewById(R.id.tv_h1).setBackground(getResources().getDrawable(R.drawable.et_null));
                dialog.findViewById(R.id.tv_h2).setBackground(getResources().getDrawable(R.drawable.et_null));
                dialog.findViewById(R.id.tv_h3).setBackground(getResources().getDrawable(R.drawable.et_bill_bg));
                dialog.findViewById(R.id.tv_h4).setBackground(getResources().getDrawable(R.drawable.et_null));
                dialog.findViewById(R.id.tv_h5).setBackground(getResources().getDrawable(R.drawable.et_null));
                dialog.findViewById(R.id.tv_h6).setBackground(getResources().getDrawable(R.drawable.et_null));
            }
        });
        dialog.findViewById(R.id.tv_h4).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.setHeading(4);
                dialog.findViewById(R.id.tv_h1).setBackground(getResources().getDrawable(R.drawable.et_null));
                dialog.findViewById(R.id.tv_h2).setBackground(getResources().getDrawable(R.drawable.et_null));
                dialog.findViewById(R.id.tv_h3).setBackground(getResources().getDrawable(R.drawable.et_null));
                dialog.findViewById(R.id.tv_h4).setBackground(getResources().getDrawable(R.drawable.et_bill_bg));
                dialog.findViewById(R.id.tv_h5).setBackground(getResources().getDrawable(R.drawable.et_null));
                dialog.findViewById(R.id.tv_h6).setBackground(getResources().getDrawable(R.drawable.et_null));
            }
        });
        dialog.findViewById(R.id.tv_h5).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.setHeading(5);
                dialog.findViewById(R.id.tv_h1).setBackground(getResources().getDrawable(R.drawable.et_null));
                dialog.findViewById(R.id.tv_h2).setBackground(getResources().getDrawable(R.drawable.et_null));
                dialog.findViewById(R.id.tv_h3).setBackground(getResources().getDrawable(R.drawable.et_null));
                dialog.findViewById(R.id.tv_h4).setBackground(getResources().getDrawable(R.drawable.et_null));
                dialog.findViewById(R.id.tv_h5).setBackground(getResources().getDrawable(R.drawable.et_bill_bg));
                dialog.findViewById(R.id.tv_h6).setBackground(getResources().getDrawable(R.drawable.et_null));
            }
        });
        dialog.findViewById(R.id.tv_h6).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.setHeading(6);
                dialog.findViewById(R.id.tv_h1).setBackground(getResources().getDrawable(R.drawable.et_null));
                dialog.findViewById(R.id.tv_h2).setBackground(getResources().getDrawable(R.drawable.et_null));
                dialog.findViewById(R.id.tv_h3).setBackground(getResources().getDrawable(R.drawable.et_null));
                dialog.findViewById(R.id.tv_h4).setBackground(getResources().getDrawable(R.drawable.et_null));
                dialog.findViewById(R.id.tv_h5).setBackground(getResources().getDrawable(R.drawable.et_null));
                dialog.findViewById(R.id.tv_h6).setBackground(getResources().getDrawable(R.drawable.et_bill_bg));
            }
        });
        dialog.findViewById(R.id.iv_red).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                // Each colour swatch applies its text colour, then resets the backgrounds of all
                // five swatches so the tapped swatch shows its own selected drawable.
                mEditor.setTextColor(Color.RED);
                dialog.findViewById(R.id.iv_red).setBackground(getResources().getDrawable(R.drawable.et_bill_bg_r));
                dialog.findViewById(R.id.iv_green).setBackground(getResources().getDrawable(R.drawable.et_bg_green));
                dialog.findViewById(R.id.iv_blue).setBackground(getResources().getDrawable(R.drawable.et_bg_blue_x));
                dialog.findViewById(R.id.iv_black).setBackground(getResources().getDrawable(R.drawable.et_bg_black_x));
                dialog.findViewById(R.id.iv_yellow).setBackground(getResources().getDrawable(R.drawable.et_bg_y_x));
            }
        });
        dialog.findViewById(R.id.iv_green).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                // Same reset pattern as red: green applies its colour and takes its selected
                // drawable.
                mEditor.setTextColor(Color.GREEN);
                dialog.findViewById(R.id.iv_red).setBackground(getResources().getDrawable(R.drawable.et_bill_bg_x));
                dialog.findViewById(R.id.iv_green).setBackground(getResources().getDrawable(R.drawable.et_bg_green_x));
                dialog.findViewById(R.id.iv_blue).setBackground(getResources().getDrawable(R.drawable.et_bg_blue_x));
                dialog.findViewById(R.id.iv_black).setBackground(getResources().getDrawable(R.drawable.et_bg_black_x));
                dialog.findViewById(R.id.iv_yellow).setBackground(getResources().getDrawable(R.drawable.et_bg_y_x));
            }
        });
        dialog.findViewById(R.id.iv_blue).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                // Blue applies its colour and takes the et_bg_blue drawable, while the other
                // swatches get their listed drawables.
                mEditor.setTextColor(Color.BLUE);
                dialog.findViewById(R.id.iv_red).setBackground(getResources().getDrawable(R.drawable.et_bill_bg_x));
                dialog.findViewById(R.id.iv_green).setBackground(getResources().getDrawable(R.drawable.et_bg_green));
                dialog.findViewById(R.id.iv_blue).setBackground(getResources().getDrawable(R.drawable.et_bg_blue));
                dialog.findViewById(R.id.iv_black).setBackground(getResources().getDrawable(R.drawable.et_bg_black_x));
                dialog.findViewById(R.id.iv_yellow).setBackground(getResources().getDrawable(R.drawable.et_bg_y_x));
            }
        });
        dialog.findViewById(R.id.iv_black).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                // Black applies its colour and takes the et_bg_black drawable.
                mEditor.setTextColor(Color.BLACK);
                dialog.findViewById(R.id.iv_red).setBackground(getResources().getDrawable(R.drawable.et_bill_bg_x));
                dialog.findViewById(R.id.iv_green).setBackground(getResources().getDrawable(R.drawable.et_bg_green));
                dialog.findViewById(R.id.iv_blue).setBackground(getResources().getDrawable(R.drawable.et_bg_blue_x));
                dialog.findViewById(R.id.iv_black).setBackground(getResources().getDrawable(R.drawable.et_bg_black));
                dialog.findViewById(R.id.iv_yellow).setBackground(getResources().getDrawable(R.drawable.et_bg_y_x));
            }
        });
        dialog.findViewById(R.id.iv_yellow).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                // Yellow applies its colour and takes the et_bg_y drawable.
                mEditor.setTextColor(Color.YELLOW);
                dialog.findViewById(R.id.iv_red).setBackground(getResources().getDrawable(R.drawable.et_bill_bg_x));
                dialog.findViewById(R.id.iv_green).setBackground(getResources().getDrawable(R.drawable.et_bg_green));
                dialog.findViewById(R.id.iv_blue).setBackground(getResources().getDrawable(R.drawable.et_bg_blue_x));
                dialog.findViewById(R.id.iv_black).setBackground(getResources().getDrawable(R.drawable.et_bg_black_x));
                dialog.findViewById(R.id.iv_yellow).setBackground(getResources().getDrawable(R.drawable.et_bg_y));

            }
        });


    }

    public
    void showBottomBGDialog() {
        // Built like the font dialog: a new dialog and layout on every call, pinned to the bottom
        // at full width.
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View inflate = View.inflate(this, R.layout.dialog_custom_bg_layout, null);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        dialog.findViewById(R.id.iv_keyboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                // Shows the keyboard for the editor, as the bottom bar does, then closes this
                // dialog.
                mEditor.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(mEditor, InputMethodManager.SHOW_IMPLICIT);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.iv_font).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                // Opens the font dialog first and then dismisses this one, mirroring the font
                // dialog's background button.
                showBottomFontDialog();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.iv_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.focusEditor();
                // Starts the same permission flow under code 100 before closing the dialog.
                ActivityCompat.requestPermissions(ArticleRichTextActivity.this,
                        mPermissionList, 100);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.iv_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                // This dialog is already the background dialog, so this button only closes it.
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                // Here the dismiss runs before saving, the reverse of the font dialog's save
                // button.
                dialog.dismiss();
                if (getIntent().getStringExtra("type").equals("add")) {
                    addData();
                } else {
                    editData();
                }
            }
        });
        dialog.findViewById(R.id.iv_bg1).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                // Background tiles set a mipmap drawable behind the editor view. The background is
                // a view property, not part of the HTML the save methods store.
                mEditor.setBackgroundResource(R.mipmap.bg1);
            }
        });
        dialog.findViewById(R.id.iv_bg2).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                // From the second tile on, tile n uses drawable bg(n+1): iv_bg2 uses bg3, and so
                // on up to iv_bg6 using bg7.
                mEditor.setBackgroundResource(R.mipmap.bg3);
            }
        });
        dialog.findViewById(R.id.iv_bg3).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.setBackgroundResource(R.mipmap.bg4);
            }
        });
        dialog.findViewById(R.id.iv_bg4).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.setBackgroundResource(R.mipmap.bg5);
            }
        });
        dialog.findViewById(R.id.iv_bg5).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.setBackgroundResource(R.mipmap.bg6);
            }
        });
        dialog.findViewById(R.id.iv_bg6).setOnClickListener(new View.OnClickListener() {
            @Override
            public
            void onClick(View v) {
                mEditor.setBackgroundResource(R.mipmap.bg7);
            }
        });
    }
}
