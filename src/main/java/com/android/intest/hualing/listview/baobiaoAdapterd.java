/*
 * Binds BaobiaoModel records to list_baobiao_item rows. Each row shows the car number, chassis
 * number, send and receive times, distributor and a status label mapped from SType. Tapping the
 * details area starts BaobiaoxiangqingActivity with the record's stoID and terminalCode as intent
 * extras. The listener captures the position when the row is bound and reads the list again when
 * the tap happens.
 */
package com.android.intest.hualing.listview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.intest.hualing.R;
import com.android.intest.hualing.activity.BaobiaoxiangqingActivity;
import com.android.intest.hualing.model.BaobiaoModel;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 报标适配器
 */
public class baobiaoAdapterd extends BaseListAdapter<BaobiaoModel> {
	private Context context;
	private List<BaobiaoModel> list;

	public baobiaoAdapterd(Context context, List<BaobiaoModel> list) {
		super(context, list);
		this.list = list;
		this.context = context;
	}

	@Override
	public void onInitView(final View view, final int position) {
		final TextView chelianbianhao_tv = (TextView) view.findViewById(R.id.chelianbianhao_tv);//车联编号
		final TextView shoucheqingkuang_tv = (TextView) view.findViewById(R.id.shoucheqingkuang);//收车情况
		final TextView dipanhao_tv = (TextView) view.findViewById(R.id.dipanhao_tv);//底盘号
		final TextView sentime_tv = (TextView) view.findViewById(R.id.sentime_tv);//送车时间
		final TextView shouchetiem_tv = (TextView) view.findViewById(R.id.shouchetiem_tv);//收车时间
		final TextView jinxiaoshang_tv = (TextView) view.findViewById(R.id.jinxiaoshang_tv);//经销商

		chelianbianhao_tv.setText(getNullStr(list.get(position).getCarNumbersId()));
		dipanhao_tv.setText(getNullStr(list.get(position).getChassisNumber()));
		sentime_tv.setText(getNullStr(list.get(position).getFTime()));
		shouchetiem_tv.setText(getNullStr(list.get(position).getSTime()));
		jinxiaoshang_tv.setText(getNullStr(list.get(position).getDistributor()));
		LinearLayout xiangiqng_lin = (LinearLayout) view.findViewById(R.id.xiangqing_lin);//详情

		// Only "1", "2" and "3" map to the three status labels. Any other value, null included,
		// sets no text on the status view at all.
		String SType = list.get(position).getSType();
		if ("1".equals(SType)) {
			shoucheqingkuang_tv.setText("发车中");
		} else if ("2".equals(SType)) {
			shoucheqingkuang_tv.setText("经销商收车 ");
		} else if ("3".equals(SType)) {
			shoucheqingkuang_tv.setText("平台手动收车");
		}
		// The listener looks up list.get(position) at tap time, not at bind time, so that index
		// must still be in the list when the user taps. The activity is started through the
		// context passed to the constructor.
		xiangiqng_lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String terminalcode = list.get(position).getTerminalCode();
				String stoID = list.get(position).getStoID();
				Intent intent = new Intent();
				intent.putExtra("stoID", stoID);
				intent.putExtra("terminalCode", terminalcode);
				intent.setClass(context, BaobiaoxiangqingActivity.class);
				context.startActivity(intent);
			}
		});
	}

	public String getNullStr(String str) {
		if (str == null || str.trim().length() == 0) {
			return "- -";
		} else {
			return str;
		}
	}

	/**
	 * Uses the same blank rule as getNullStr. Otherwise it parses the text as a double and rounds
	 * it to two decimals, so "7" gives "7.00". Non-numeric text throws NumberFormatException.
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

	@Override
	public int getContentView() {
		return R.layout.list_baobiao_item;
	}
}
