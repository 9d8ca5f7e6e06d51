/*
 * Binds XuancarModel cars to list_xuancar_item rows, one car per row. The car whose ID equals the
 * shared Content.yuyuecarId gets the car_on image and every other car gets car_off. Plate and
 * chassis number are shown with a "- -" placeholder for blank values, and the online state picks
 * the badge background.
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

public class XuancarAdapter extends BaseListAdapter<XuancarModel> {

	private List<XuancarModel> list;

	public XuancarAdapter(Context context, List<XuancarModel> list) {
		super(context, list);
		this.list = list;
		this.context = context;
	}

	@Override
	public void onInitView(View view, int position) {
		ImageView selectimg = (ImageView) view.findViewById(R.id.select_img);
		TextView chepai_tv = (TextView) view.findViewById(R.id.chepai_tv);
		TextView dipan_tv = (TextView) view.findViewById(R.id.dipan_tv);
		TextView online_tv = (TextView) view.findViewById(R.id.online_tv);//在线状态


		// A null car ID ends binding early, so none of that row's views are set for this car.
		if (list.get(position).getCarId() == null)
			return;
		// equals is called on the row's ID, not on the shared one, so a null Content.yuyuecarId
		// matches nothing and every row gets car_off.
		if (list.get(position).getCarId().equals(Content.yuyuecarId)) {
			selectimg.setImageResource(R.drawable.car_on);
		} else {
			selectimg.setImageResource(R.drawable.car_off);
		}

		chepai_tv.setText(getNullStr(list.get(position).getPlate()));
		dipan_tv.setText(getNullStr(list.get(position).getChassisNumber()));
		// Only the exact string "1" shows the online badge. Any other value, null included, shows icon_lx.
		if ("1".equals(list.get(position).getIsOnline())) {
			online_tv.setBackgroundResource(R.drawable.icon_zx);
		}else {
			online_tv.setBackgroundResource(R.drawable.icon_lx);
		}

	}

	/**
	 * Formats a numeric string to two decimals, so "3.456" becomes "3.46" and "7" becomes "7.00".
	 * Null or blank input gives "- -". Text that is not a number makes Double.parseDouble throw
	 * NumberFormatException.
	 */
	public String getPoint2(String str) {
		if (str == null || str.trim().length() == 0) {
			return "- -";
		} else {
			DecimalFormat df = new DecimalFormat("0.00");
			double num = Double.parseDouble(str);
			return df.format(num);
		}
	}

	public String getNullStr(String str) {
		if (str == null || str.trim().length() == 0) {
			return "- -";
		} else {
			return str;
		}
	}

	@Override
	public int getContentView() {
		return R.layout.list_xuancar_item;
	}
}
