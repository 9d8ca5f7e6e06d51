/*
 * Binds a list of TravelModel trips to rows of the list_travel_item layout. onInitView reads the
 * entry at the row's position and fills three text views: the time span with mileage, the start
 * address and the end address. Each value goes through getNullStr, so a missing value shows a
 * loading placeholder instead of blank text.
 */
package com.android.intest.hualing.listview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.intest.hualing.R;
import com.android.intest.hualing.model.TravelModel;

import java.util.List;

/**
 * 行程
 */
public class TraListAdapter extends BaseListAdapter<TravelModel> {

    private Context context;
    private List<TravelModel> list;

    public TraListAdapter(Context context, List<TravelModel> list) {
        super(context, list);
        this.list = list;
        this.context = context;
    }

    @Override
    public void onInitView(View view, int position) {
        TextView time_area_tv = (TextView) view.findViewById(R.id.time_area_tv);//时间段文本
        TextView start_tv = (TextView) view.findViewById(R.id.start_tv);//起点文本
        TextView end_tv = (TextView) view.findViewById(R.id.end_tv);//终点文本

        // Each part is replaced by the placeholder on its own. For example, a null stop time with
        // a mileage of "12" gives "08:00  -  读取中...      里程：12", and the other parts still show.
        time_area_tv.setText(
                getNullStr(list.get(position).getBeginDriverTime()) + "  -  " + getNullStr(list.get(position).getStopDriverTime()) + "      里程：" + getNullStr(list.get(position).getGPSMILEAGE()));
        start_tv.setText(getNullStr(list.get(position).getSTARTADDRESS()));
        end_tv.setText(getNullStr(list.get(position).getSTOPADDRESS()));
    }

    /**
     * Returns the text unchanged unless it is null or only whitespace; in that case it returns the
     * loading placeholder.
     */
    public String getNullStr(String str) {
        if (str == null || str.trim().length() == 0) {
            return "读取中...";
        } else {
            return str;
        }
    }

    @Override
    public int getContentView() {
        return R.layout.list_travel_item;
    }
}
