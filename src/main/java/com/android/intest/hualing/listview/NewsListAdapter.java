/*
 * Binds message rows with the creation date, message content and vehicle identifier, each replaced
 * by "- -" when null or blank.
 */
package com.android.intest.hualing.listview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.intest.hualing.R;
import com.android.intest.hualing.model.NewsModel;

import java.util.List;

public class NewsListAdapter extends BaseListAdapter<NewsModel> {
    private List<NewsModel> list;
    private Context context;

    public NewsListAdapter(Context context, List<NewsModel> list) {
        super(context, list);
        this.list = list;
        this.context = context;
    }

    @Override
    public void onInitView(View view, int position) {
        TextView time_tv = (TextView) view.findViewById(R.id.time_tv);
        TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
        TextView biaoshi_tv = (TextView) view.findViewById(R.id.biaoshi_tv);
        time_tv.setText(getNullStr(list.get(position).getCreateDate()));
        content_tv.setText(getNullStr(list.get(position).getMessageContent()));
        biaoshi_tv.setText(getNullStr(list.get(position).getCarnumbersid()));
    }

    /**
     * The blank check trims first, so whitespace-only text also shows the placeholder, while other
     * text keeps its spaces.
     */
    public String getNullStr(String str) {
        if (str == null || str.trim().length() == 0) {
            return "- -";
        } else {
            return str;
        }
    }

    @Override
    public int getContentView() {
        return R.layout.news_type_item;
    }
}
