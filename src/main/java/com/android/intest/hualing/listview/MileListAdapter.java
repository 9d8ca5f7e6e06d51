/*
 * Fills mileage ranking rows with rank, plate, chassis number and yesterday's mileage. Missing
 * text shows "- -", and the mileage is shown with two decimals.
 */
package com.android.intest.hualing.listview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.intest.hualing.R;
import com.android.intest.hualing.model.MileModel;

import java.text.DecimalFormat;
import java.util.List;

public class MileListAdapter extends BaseListAdapter<MileModel> {
    private List<MileModel> list;
    private Context context;

    public MileListAdapter(Context context, List<MileModel> list) {
        super(context, list);
        this.list = list;
        this.context = context;
    }

    @Override
    public void onInitView(View view, int position) {
        TextView rank_tv = (TextView) view.findViewById(R.id.rank_tv);
        TextView chepai_tv = (TextView) view.findViewById(R.id.chepai_tv);
        TextView dipan_tv = (TextView) view.findViewById(R.id.dipan_tv);
        TextView data_tv = (TextView) view.findViewById(R.id.data_tv);

        rank_tv.setText(getNullStr(list.get(position).getRanking()));
        chepai_tv.setText(getNullStr(list.get(position).getCarbrand()));
        dipan_tv.setText(getNullStr(list.get(position).getChassisnumber()));
        data_tv.setText(getPoint2(list.get(position).getYesterdayMileage()));
    }

    public String getNullStr(String str) {
        if (str == null || str.trim().length() == 0) {
            return "- -";
        } else {
            return str;
        }
    }

    /**
     * Returns "- -" for null or blank input. Otherwise it rounds to two places with
     * DecimalFormat's default half-even rounding in the device locale, so "123.456" gives "123.46"
     * and "7" gives "7.00". Non-numeric text throws NumberFormatException.
     */
    public String getPoint2(String str) {
        if (str == null || str.trim().length() == 0) {
            return "- -";
        } else {
            return new DecimalFormat("0.00").format(Double.parseDouble(str));
        }

    }
    @Override
    public int getContentView() {
        return R.layout.list_meleage_item;
    }
}
