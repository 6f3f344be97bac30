/*
 * Feeds a ListView from a list of ArticleEntity, one item_article row per entry showing its title
 * and time. The count, the item and the row all read the same list by position.
 */
package com.cyvivex.lalabang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvivex.lalabang.R;
import com.cyvivex.lalabang.model.ArticleEntity;

import java.util.List;

/**
 * Rows of the calendar's list: each shows an article's title and time.
 */
public class ArticleAdapter extends BaseAdapter {

    private Context context;
    private List<ArticleEntity> list;

    /**
     * The list is kept by reference, not copied, so entries the caller adds or removes show up
     * once the ListView refreshes.
     */
    public ArticleAdapter(Context context, List<ArticleEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a row, not an article.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no recycled view to reuse; both texts are set on
        // every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_article, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(list.get(position).getTitle());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(list.get(position).getTime());
        return convertView;
    }
}
