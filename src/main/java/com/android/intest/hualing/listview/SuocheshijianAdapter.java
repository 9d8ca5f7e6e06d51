/*
 * Fills vehicle-choice rows with a selected or unselected car icon, the plate, the chassis number
 * and an online or offline badge. The selected state compares each car id with the shared static
 * Content.xuanLixianCid, so a row's icon changes only after that value changes and the list is
 * bound again.
 */
package com.android.intest.hualing.listview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.R;
import com.android.intest.hualing.model.XuancarModel;

import java.text.DecimalFormat;
import java.util.List;

public class SuocheshijianAdapter extends BaseListAdapter<XuancarModel> {
    private List<XuancarModel> list;

    public SuocheshijianAdapter(Context context, List<XuancarModel> list) {
        super(context, list);
        this.list = list;
        this.context = context;
    }

    @Override
    public void onInitView(View view, int position) {
        ImageView select_img = (ImageView) view.findViewById(R.id.select_img);
        TextView chepai_tv = (TextView) view.findViewById(R.id.chepai_tv);
        TextView dipan_tv = (TextView) view.findViewById(R.id.dipan_tv);
        TextView online_tv = (TextView) view.findViewById(R.id.online_tv);
        // A null car id stops binding before any view is set, so that row keeps whatever the
        // inflated or reused view already shows.
        if(list.get(position).getCarId()==null){
            return;
        }
        // Only ids equal to the shared selection, compared case-sensitively, get car_on. Every
        // other row with a non-null id gets car_off.
        if(list.get(position).getCarId().equals(Content.xuanLixianCid)){
            select_img.setImageResource(R.drawable.car_on);
        }else{
            select_img.setImageResource(R.drawable.car_off);
        }
        chepai_tv.setText(getNullStr(list.get(position).getPlate()));
        dipan_tv.setText(getNullStr(list.get(position).getChassisNumber()));
        // Only "1" counts as online; any other value, null included, shows the offline icon.
        if ("1".equals(list.get(position).getIsOnline())) {
            online_tv.setBackgroundResource(R.drawable.icon_zx);
        } else {
            online_tv.setBackgroundResource(R.drawable.icon_lx);
        }
    }

    /**
     * Returns "- -" for null or blank input, otherwise the value rounded to two decimals in the
     * device locale.
     */
    public String getPoint2(String str) {
        if (str == null || str.trim().length() == 0) {
            return "- -";
        } else {
            return new DecimalFormat("0.00").format(Double.parseDouble(str));
        }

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

    @Override
    public int getContentView() {
        return R.layout.list_suocaishijian_item;
    }
}
