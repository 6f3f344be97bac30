/*
 * Lets the user pick several days on a month calendar and lists cached articles whose timestamp
 * falls on any picked day. onCreate first sets up the calendar with today preselected, then loads
 * every article from the cache key articleList into memory. Each select or deselect rebuilds the
 * picked days as yyyy-MM-dd strings from the widget. It then filters the in-memory articles by the
 * first ten characters of their time and installs a fresh adapter. Tapping a row opens the details
 * screen with that article's fields, read from the filtered list.
 */
package com.cyvivex.lalabang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.othershe.calendarview.bean.DateBean;
import com.othershe.calendarview.listener.OnMultiChooseListener;
import com.othershe.calendarview.listener.OnPagerChangeListener;
import com.othershe.calendarview.weiget.CalendarView;
import com.cyvivex.lalabang.R;
import com.cyvivex.lalabang.adapter.ArticleAdapter;
import com.cyvivex.lalabang.model.ArticleEntity;
import com.cyvivex.lalabang.utils.ACache;
import com.cyvivex.lalabang.utils.MyListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CalendarActivity extends AppCompatActivity{

    @Bind(R.id.calendar)
    CalendarView calendarView;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.listView)
    MyListView listView;

    /**
     * Initial multi-selection in the widget's y.M.d form without zero padding; it holds today and
     * is only added to, so list.size()-1 stays valid.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Running text log of select and cancel events; it is only appended to and read back only in a
     * log line.
     */
    private StringBuilder sb = new StringBuilder();
    private JSONArray articleArray;
    /**
     * datas holds every cached article, checkedList the picked days as yyyy-MM-dd, and datasLast
     * the subset shown in the list, whose positions the click listener indexes.
     */
    private List<ArticleEntity> datas = new ArrayList<>();
    private List<String> checkedList = new ArrayList<>();
    private ACache aCache;
    private ArticleAdapter adapter;
    private List<ArticleEntity> datasLast = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        ButterKnife.bind(this);
        aCache = ACache.get(this);
        initView();
        initData();
    }

    private void initData() {
        datas.clear();
        // A missing cache entry leaves datas empty; an item lacking any of the five keys throws
        // and is skipped, so the remaining items still load.
        articleArray = aCache.getAsJSONArray("articleList");
        if (articleArray != null) {
            for (int i = 0;i<articleArray.length();i++) {
                ArticleEntity entity = new ArticleEntity();
                try {
                    entity.setId(articleArray.getJSONObject(i).getString("id"));
                    entity.setTitle(articleArray.getJSONObject(i).getString("title"));
                    entity.setContent(articleArray.getJSONObject(i).getString("content"));
                    entity.setTime(articleArray.getJSONObject(i).getString("time"));
                    entity.setImage(articleArray.getJSONObject(i).getString("img"));
                    datas.add(entity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Positions come from datasLast, which is the adapter's list; until the first date tap no
        // adapter is set, so there are no rows to click.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CalendarActivity.this,ArticleDetailsActivity.class);
                intent.putExtra("id",datasLast.get(position).getId());
                intent.putExtra("title",datasLast.get(position).getTitle());
                intent.putExtra("content",datasLast.get(position).getContent());
                intent.putExtra("time",datasLast.get(position).getTime());
                intent.putExtra("img",datasLast.get(position).getImage());
                startActivity(intent);
            }
        });
    }

    private void initView() {
        Calendar cal = Calendar.getInstance();
        String year = cal.get(Calendar.YEAR)+"";
        // Calendar.MONTH is zero-based, hence +1; month and day stay unpadded, so the third month
        // gives 3, not 03.
        String month = (cal.get(Calendar.MONTH)+1)+"";
        String day = cal.get(Calendar.DAY_OF_MONTH)+"";
        Log.e("date------------",cal.get(Calendar.YEAR)+"=="+(cal.get(Calendar.MONTH)+1));
        String date_month = year+"."+month;//初始显示月份
        list.add(year+"."+month+"."+day);//默认选中今天

        // The shown range and the selectable range are set separately; the first page is the
        // current month, with today preselected.
        calendarView
                .setStartEndDate("1990.1", "2300.12")
                .setDisableStartEndDate("1971.1.1", "2219.10.7")
                .setInitDate(date_month)
                .setMultiDate(list)
                .init();

        title.setText(year+"年"+month+"月");
        for (String d : list) {
            sb.append("选中：" + d + "\n");
        }
        calendarView.setOnMultiChooseListener(new OnMultiChooseListener() {
            @Override
            public void onMultiChoose(View v, DateBean date, boolean isClick) {
                // getSolar gives year, month and day. Single-digit month and day get a leading
                // zero, so month 3 and day 7 become -03-07, matching the first ten characters of
                // an article time.
                String solar = ("" + date.getSolar()[0] + "-"
                        + (("" + date.getSolar()[1]).length() == 1 ? ("0" + date.getSolar()[1]) : date.getSolar()[1]) + "-"
                        + (("" + date.getSolar()[2]).length() == 1 ? ("0" + date.getSolar()[2]) : date.getSolar()[2]) + "");
                if (isClick) {
                    sb.append("选中：" + solar + "\n");
                    Log.e("------","运行了：："+String.valueOf(sb));
                    Log.e("---", list.get(list.size()-1));
                } else {
                    sb.append("取消：" + solar + "\n");
                }
                // Both branches do the same work: the widget's whole current selection, not just
                // the changed day, decides the filter, so a deselect also drops that day's
                // articles.
                if (isClick){
                    datasLast.clear();
                    checkedList.clear();
                    for (DateBean d : calendarView.getMultiDate()) {
                        Log.e("date:", "" + d.getSolar()[0] + "-"
                                + (("" + d.getSolar()[1]).length() == 1 ? ("0" + d.getSolar()[1]) : d.getSolar()[1]) + "-"
                                + (("" + d.getSolar()[2]).length() == 1 ? ("0" + d.getSolar()[2]) : d.getSolar()[2]) + "");
                        checkedList.add("" + d.getSolar()[0] + "-"
                                + (("" + d.getSolar()[1]).length() == 1 ? ("0" + d.getSolar()[1]) : d.getSolar()[1]) + "-"
                                + (("" + d.getSolar()[2]).length() == 1 ? ("0" + d.getSolar()[2]) : d.getSolar()[2]) + "");
                    }
                    // Each article is compared with each picked day, so the cost grows with
                    // articles times picked days, and an article is added once per matching day.
                    for (int i = 0;i<datas.size();i++){
                        for (int j = 0;j<checkedList.size();j++){
                            if (datas.get(i).getTime().substring(0,10).equals(checkedList.get(j))){
                                datasLast.add(datas.get(i));
                            }
                        }
                    }

                    // A new adapter is built on each event, but datasLast was cleared and refilled
                    // in place, so the click listener reads the same list the adapter shows.
                    adapter  = new ArticleAdapter(CalendarActivity.this,datasLast);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }else {
                    datasLast.clear();
                    checkedList.clear();
                    for (DateBean d : calendarView.getMultiDate()) {
                        Log.e("date:", "" + d.getSolar()[0] + "-"
                                + (("" + d.getSolar()[1]).length() == 1 ? ("0" + d.getSolar()[1]) : d.getSolar()[1]) + "-"
                                + (("" + d.getSolar()[2]).length() == 1 ? ("0" + d.getSolar()[2]) : d.getSolar()[2]) + "");
                        checkedList.add("" + d.getSolar()[0] + "-"
                                + (("" + d.getSolar()[1]).length() == 1 ? ("0" + d.getSolar()[1]) : d.getSolar()[1]) + "-"
                                + (("" + d.getSolar()[2]).length() == 1 ? ("0" + d.getSolar()[2]) : d.getSolar()[2]) + "");
                    }
                    for (int i = 0;i<datas.size();i++){
                        for (int j = 0;j<checkedList.size();j++){
                            if (datas.get(i).getTime().substring(0,10).equals(checkedList.get(j))){
                                datasLast.add(datas.get(i));
                            }
                        }
                    }

                    adapter  = new ArticleAdapter(CalendarActivity.this,datasLast);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        calendarView.setOnPagerChangeListener(new OnPagerChangeListener() {
            @Override
            public void onPagerChanged(int[] date) {
                // date[0] is the year and date[1] the month of the page now shown, so the title
                // follows every page change.
                title.setText(date[0] + "年" + date[1] + "月");
            }
        });
    }

    /**
     * 切换到上一个月
     *
     * @param view
     */
    public void lastMonth(View view) {
        calendarView.lastMonth();
    }

    /**
     * 切换到下一个月
     *
     * @param view
     */
    public void nextMonth(View view) {
        calendarView.nextMonth();
    }

}
