/*
 * Shows one saved article: its timestamp split into day, month name, year, clock time and weekday,
 * its title, and its HTML body in a WebView. All data arrives as intent extras. onCreate reads
 * them in initData after binding views and before initView, because initView needs both the extras
 * and the bound views. The edit button forwards the same extras to the rich-text screen. The back
 * key reloads the body, instead of leaving, while the WebView has history.
 */
package com.cyvivex.lalabang.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cyvivex.lalabang.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArticleDetailsActivity extends AppCompatActivity{

    @Bind(R.id.webview)
    WebView mWebview;
    @Bind(R.id.tv_day)
    TextView tv_day;
    @Bind(R.id.tv_month)
    TextView tvMonth;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.tv_year)
    TextView tv_year;
    @Bind(R.id.tv_week)
    TextView tv_week;
    @Bind(R.id.tv_content)
    TextView tv_content;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.iv_edit)
    ImageView iv_edit;

    /**
     * Copies of the intent extras; time must follow yyyy-MM-dd HH:mm at fixed character positions,
     * because initView slices it by index.
     */
    private String id,time,title,content,img;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_details);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initView() {
        // Characters 8–9 give the day, 5–6 the month number; a month outside 01–12 leaves the
        // month label untouched.
        tv_day.setText(time.substring(8,10));
        switch (time.substring(5,7))
        {
            case "01":
                tvMonth.setText("Jan");
                break;
            case "02":
                tvMonth.setText("Feb");
                break;
            case "03":
                tvMonth.setText("Mar");
                break;
            case "04":
                tvMonth.setText("Apr");
                break;
            case "05":
                tvMonth.setText("May");
                break;
            case "06":
                tvMonth.setText("June");
                break;
            case "07":
                tvMonth.setText("July");
                break;
            case "08":
                tvMonth.setText("Aug");
                break;
            case "09":
                tvMonth.setText("Sept");
                break;
            case "10":
                tvMonth.setText("Oct");
                break;
            case "11":
                tvMonth.setText("Nov");
                break;
            case "12":
                tvMonth.setText("Dec");
                break;
        }
        // Characters 0–3 give the year and 11–15 the HH:mm clock time, so time must be at least 16
        // characters long.
        tv_year.setText(time.substring(0,4)+"年");
        tv_time.setText(time.substring(11,16));
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the final else covers
        // 7; each branch re-parses the same date prefix.
        if(getDayofweek(time.substring(0,10))==1){
            tv_week.setText("周日");
        }else if(getDayofweek(time.substring(0,10))==2){
            tv_week.setText("周一");
        }else if(getDayofweek(time.substring(0,10))==3){
            tv_week.setText("周二");
        }else if(getDayofweek(time.substring(0,10))==4){
            tv_week.setText("周三");
        }else if(getDayofweek(time.substring(0,10))==5){
            tv_week.setText("周四");
        }else if(getDayofweek(time.substring(0,10))==6){
            tv_week.setText("周五");
        }else {
            tv_week.setText("周六");
        }
        tv_content.setText(title);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes type edit plus all five article fields so the editor opens this article,
                // then finishes so the editor replaces this screen.
                Intent intent = new Intent(ArticleDetailsActivity.this,ArticleRichTextActivity.class);
                intent.putExtra("type","edit");
                intent.putExtra("id",id);
                intent.putExtra("title",title);
                intent.putExtra("content",content);
                intent.putExtra("time",time);
                intent.putExtra("img",img);
                startActivity(intent);
                finish();
            }
        });
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setSupportZoom(false);
        mWebview.getSettings().setBuiltInZoomControls(false);
        mWebview.getSettings().setDisplayZoomControls(false);
        mWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebview.setWebChromeClient(new WebChromeClient());
        mWebview.setWebViewClient(new WebViewClient());
        mWebview.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebview.getSettings().setBlockNetworkImage(false);
        // Mixed-content mode is set only from API 21, the level where that setting exists.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebview.loadDataWithBaseURL(null, getNewContent(content), "text/html", "UTF-8", null);
    }

    /**
     * Parses the HTML, sets width 100% and height auto on each img, and serialises the whole
     * document back. An img with a fixed width of 800 therefore scales to the WebView width.
     */
    private String getNewContent(String htmltext) {

        Document doc = Jsoup.parse(htmltext);//字符串转Document对象
        Elements elements = doc.getElementsByTag("img");//获取所有IMG标签
        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");//修改IMG标签
        }
        return doc.toString();//文档对象转换成字符串返回
    }

    @Override
    protected void onDestroy() {
        if (mWebview != null) {
            mWebview.clearHistory();
            mWebview = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // If the user followed a link inside the body, back reloads the original article with
            // cleared history and consumes the key; otherwise the screen finishes and the key
            // still reaches super.
            if (mWebview.canGoBack()) {
                mWebview.clearHistory();
                mWebview.loadDataWithBaseURL(null, getNewContent(content), "text/html", "UTF-8", null);
                return true;
            } else {
                this.finish();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any missing extra becomes null; time must be present, since initView slices it without a
     * null check.
     */
    private void initData() {
        id = getIntent().getStringExtra("id");
        time = getIntent().getStringExtra("time");
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        img = getIntent().getStringExtra("img");
    }

    /**
     * An empty string means the current moment; otherwise the text goes through getDateByStr2 and
     * must be in yyyy-MM-dd form, read in the default time zone.
     */
    public static int getDayofweek(String mytime) {
        Calendar cal = Calendar.getInstance();
        Date mydate = null;
        if (mytime.equals("")) {
            mydate = new Date(System.currentTimeMillis());
        } else {
            mydate = new Date(getDateByStr2(mytime).getTime());
        }
        cal.setTime(mydate);
        return cal.get(Calendar.DAY_OF_WEEK);

    }

    /**
     * Parses yyyy-MM-dd text. When the text cannot be parsed, it prints the stack trace and
     * returns null.
     */
    public static Date getDateByStr2(String dataStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(dataStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
