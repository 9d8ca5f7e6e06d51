/*
 * Fills statistics rows from TongjiChartModel with the plate, chassis number, mileage, running
 * time and oil value. Each field is shown as text, with "- -" for missing values.
 */
package com.android.intest.hualing.listview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.intest.hualing.R;
import com.android.intest.hualing.model.TongjiChartModel;

import java.text.DecimalFormat;
import java.util.List;

public class TongjiAdapterd extends BaseListAdapter<TongjiChartModel> {
    private List<TongjiChartModel> list;
    private Context context;

    public TongjiAdapterd(Context context, List<TongjiChartModel> list) {
        super(context, list);
        this.list = list;
        this.context = context;
    }

    @Override
    public void onInitView(View view, final int position) {
        // Despite their names, first_tv is bound to the bianhao_tv view and second_tv to
        // dipanhao_tv.
        TextView first_tv = (TextView) view.findViewById(R.id.bianhao_tv);
        TextView second_tv = (TextView) view.findViewById(R.id.dipanhao_tv);
        TextView xingshiLic_tv = (TextView) view.findViewById(R.id.xingshiLic_tv);
        TextView xingshishijian_tv = (TextView) view.findViewById(R.id.xingshishijian_tv);
        TextView baigongliyouhao_tv = (TextView) view.findViewById(R.id.baigongliyouhao_tv);
        first_tv.setText(getNullStr(list.get(position).getPlate()));
        second_tv.setText(getNullStr(list.get(position).getChassisNumber()));
        // Mileage, running time and oil values are shown as received and do not pass through
        // getPoint2, so their decimals are whatever the model holds.
        xingshiLic_tv.setText(getNullStr(list.get(position).getMileage()));
        xingshishijian_tv.setText(getNullStr(list.get(position).getRunTime()));
        baigongliyouhao_tv.setText(getNullStr(list.get(position).getBglOil()));

    }

    /**
     * Null, empty or whitespace-only text becomes "- -". Other text is returned unchanged.
     */
    public String getNullStr(String str) {
        if (str == null || str.trim().length() == 0) {
            return "- -";
        } else {
            return str;
        }
    }

    /**
     * Returns "- -" for null or blank input, otherwise two decimals in the device locale, so "5"
     * gives "5.00". Non-numeric text throws NumberFormatException.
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
        return R.layout.list_tongji_item;
    }
}
