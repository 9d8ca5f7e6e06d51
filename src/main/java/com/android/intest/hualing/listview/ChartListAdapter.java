/*
 * Binds chart data points into two-column list rows: the x label as text, and the y value as a
 * number with two decimals. The y value passes through get0Str, is scaled by 100 when the shared
 * static HttpsSendMsgTool.charttype is 1, 2 or 3, and is then rounded again through df before
 * display. The chart type must therefore be set before rows are bound.
 */
package com.android.intest.hualing.listview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.intest.hualing.R;
import com.android.intest.hualing.model.ChartModel;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class ChartListAdapter extends BaseListAdapter<ChartModel> {
    private List<ChartModel> list;
    private Context context;
    /**
     * Built with Locale.US so the decimal separator is always a period, which lets Float.valueOf
     * parse its output on any device locale.
     */
    DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));

    public ChartListAdapter(Context context, List<ChartModel> list) {
        super(context, list);
        this.list = list;
        this.context = context;
    }

    @Override
    public void onInitView(View view, final int position) {
        TextView first_tv = (TextView) view.findViewById(R.id.first_tv);
        TextView second_tv = (TextView) view.findViewById(R.id.second_tv);

        first_tv.setText(getNullStr(list.get(position).getXname()));
        float datas=Float.parseFloat(get0Str(list.get(position).getYdata()));
        if (HttpsSendMsgTool.charttype == 1 || HttpsSendMsgTool.charttype == 2 || HttpsSendMsgTool.charttype == 3) {
            datas=datas*100;
        }
        // Example: a y value of "0.1234" becomes "0.12" and then 12 with charttype 2. df gives
        // "12.00", Float turns that into 12.0, and get0Str restores "12.00".
        second_tv.setText(get0Str(String.valueOf(Float.valueOf(df.format(datas)))));

    }

    public String getNullStr(String str) {
        if (str == null || str.trim().length() == 0) {
            return "- -";
        } else {
            return str;
        }
    }

    /**
     * Null or blank gives "0.00". Anything else is parsed as a double and formatted with US
     * symbols, so non-numeric text throws NumberFormatException.
     */
    public String get0Str(String str) {
        if (str == null || str.trim().length() == 0) {
            return "0.00";
        } else {
            return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(str));
        }

    }

    public String getPoint2(String str) {
        if (str == null || str.trim().length() == 0) {
            return "0.00";
        } else {
            // Unlike get0Str, this uses the device default locale, so the decimal separator
            // follows the locale.
            return new DecimalFormat("0.00").format(Double.parseDouble(str));
        }

    }
    @Override
    public int getContentView() {
        return R.layout.list_chart_item;
    }
}
