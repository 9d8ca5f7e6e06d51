/*
 * Pages through a fixed list of prepared views, loading each page's image with Picasso from the
 * URL at the same index in arrayList. Tapping the image sets the static isopen to 2, sends the
 * Qidong action as a local broadcast and opens GuanggaoActivity with the matching link from
 * listPlink. Tapping the pass area sets GuanggaoActivity.flag to 1 and sends the Qidongss action.
 * The view, URL and link lists are all read by the same position.
 */
package com.android.intest.hualing.listview;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.intest.hualing.R;
import com.android.intest.hualing.activity.GuanggaoActivity;
import com.android.intest.hualing.activity.WellcomActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class guangaoAdapter extends PagerAdapter {

	/**
	 * Static, so it is shared across every instance. It is set to 2 when an ad image is tapped,
	 * and nothing in this adapter resets it.
	 */
	public static int isopen;
	private ArrayList<View> viewList;
	private List<String> arrayList;
	private List<String> listPlink;
	private WellcomActivity context;
	private String hyperlink;

	public guangaoAdapter(ArrayList<View> viewList, List<String> arrayList, WellcomActivity context, List<String> listPlink) {
		this.viewList = viewList;
		this.arrayList = arrayList;
		this.context = context;
		this.listPlink = listPlink;
	}

	@Override
	public int getCount() {
		if (viewList != null) {
			return viewList.size();
		}
		return 0;

	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page is identified by its view object itself, which is what instantiateItem
		// returns.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView guanggao_iv = (ImageView) viewList.get(position).findViewById(R.id.guanggao_iv);
		LinearLayout pass_lv = (LinearLayout) viewList.get(position).findViewById(R.id.pass_lv);

		Picasso.with(guanggao_iv.getContext()).load(arrayList.get(position)).into(guanggao_iv);
		guanggao_iv.setScaleType(ImageView.ScaleType.FIT_XY);

		// The pager asks only for positions below getCount, so w equals position here. The image
		// loading and the listeners above use position directly.
		int w = position % viewList.size();
		container.addView(viewList.get(w));

		pass_lv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GuanggaoActivity.flag = 1;
				//发广播通知启动
				Intent intent = new Intent();
				intent.setAction("com.android.intest.https.Qidongss_Action");
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			}
		});

		guanggao_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isopen = 2;
				// The link is read when the image is tapped and stored in the hyperlink field
				// before it is put on the intent.
				hyperlink = listPlink.get(position);
				//发广播通知启动
				Intent intent = new Intent();
				intent.setAction("com.android.intest.https.Qidong_Action");
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

				Intent intents = new Intent(context, GuanggaoActivity.class);
				intents.putExtra("hyperlink", hyperlink);
				context.startActivity(intents);
			}

		});

		return viewList.get(w);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		int w = position % viewList.size();
		container.removeView(viewList.get(w));
	}

}
