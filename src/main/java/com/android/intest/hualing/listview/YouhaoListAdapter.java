/*
 * Binds YouHaoModel entries to list_youhao_item rows as a ranked fuel list. Each row shows a
 * 1-based rank taken from its list position, the car brand, the chassis number and the oil total
 * rounded to two decimals, with "- -" for blank text.
 */
package com.android.intest.hualing.listview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.intest.hualing.R;
import com.android.intest.hualing.model.YouHaoModel;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 油耗列表适配器
 */
public class YouhaoListAdapter extends BaseListAdapter<YouHaoModel> {

	private Context context;
	private List<YouHaoModel> list;

	public YouhaoListAdapter(Context context, List<YouHaoModel> list) {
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

		// The rank comes from list order, not from the data: position 0 shows "1" and position 4
		// shows "5". The string passed here is never blank, so getNullStr always returns it
		// unchanged.
		rank_tv.setText(getNullStr(String.valueOf(position + 1)));
		chepai_tv.setText(getNullStr(list.get(position).getCarBrand()));
		dipan_tv.setText(getNullStr(list.get(position).getChassisNumber()));
		// The oil total goes through getPoint2, so "12.5" shows as "12.50" and a blank value shows
		// "- -". A non-numeric value throws while the row is being bound.
		data_tv.setText(getPoint2(list.get(position).getOilTotal()));

	}

	public String getNullStr(String str) {
		if (str == null || str.trim().length() == 0) {
			return "- -";
		} else {
			return str;
		}
	}

	public String getPoint2(String str) {
		if (str == null || str.trim().length() == 0) {
			return "- -";
		} else {
			DecimalFormat df = new DecimalFormat("0.00");
			double num = Double.parseDouble(str);
			return df.format(num);
		}
	}

	@Override
	public int getContentView() {
		return R.layout.list_youhao_item;
	}
}
