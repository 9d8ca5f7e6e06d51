/*
 * Shows a driving-statistics screen with three tabs, taken from TITLE and backed by a ViewPager
 * and a TabPageIndicator. Every tab holds a TongJitemFragment1. Picking a tab stores its title in
 * the static flag and its index in HttpsSendMsgTool.charttype. It then sends a local "to.chart"
 * broadcast, which other code can use to redraw with those values. The same broadcast also goes
 * out whenever ToRecevice gets one of its two registered actions, after the tab titles are reset
 * and the indicator refreshed. The receiver is registered in onCreate before the views are built
 * and unregistered in onDestroy.
 */
package com.android.intest.hualing.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.intest.hualing.R;
import com.android.intest.hualing.fragment.TongJitemFragment1;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;
import com.viewpagerindicator.TabPageIndicator;

public class XingshiTongjiActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView titleTv;
	private LinearLayout backLin;

	/**
	 * Updated on every tab selection with the selected position.
	 */
	private int argText = 0;
	private final static String[] TITLE = { "昨日", "上周", "上月", };

	private ToRecevice toRecevice = null;
	private IntentFilter intentFilter = null;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				break;

			default:
				break;
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tongji_fragment1);
		toRecevice();
		initView();
	}

	private void toRecevice() {

		if (toRecevice == null) {
			toRecevice = new ToRecevice();
			intentFilter = new IntentFilter();
			intentFilter
					.addAction("com.android.intest.https.change.car");
			intentFilter.addAction("com.android.intest.https.to.to_action");
		}

		LocalBroadcastManager.getInstance(this).registerReceiver(toRecevice,
				intentFilter);
	}

	private void initView() {

		backLin = (LinearLayout) findViewById(R.id.title_back_lin);
		backLin.setOnClickListener(this);

		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText("行驶统计");

		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		viewPager = (ViewPager) findViewById(R.id.home_tab_viewPager);

		updateViewPagers();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {
		private String[] titles;

		public TabPageIndicatorAdapter(FragmentManager fm, String[] title) {
			super(fm);
			titles = title;
		}

		@Override
		public Fragment getItem(int position) {

			// Each page gets a fresh fragment with an empty argument bundle, whatever the
			// position.
			Fragment fragment = new TongJitemFragment1();
			Bundle args = new Bundle();
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Reads usStrings rather than the titles passed to the constructor. The receiver can
			// reassign usStrings, and the indicator reads it again when refreshed.
			return usStrings[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}
	}

	private ViewPager viewPager;
	private TabPageIndicator indicator;

	/**
	 * Starts as TITLE, and the receiver reassigns it to TITLE.
	 */
	private String[] usStrings = TITLE;
	/**
	 * Static, so the last selected tab title outlives this activity and can be read from other
	 * classes.
	 */
	public static String flag = "";

	// 发送刷新图形消息
	public void handler0Msg() {
		Intent intent = new Intent();
		intent.setAction("com.android.intest.https.to.chart");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	private void updateViewPagers() {
		TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(
				getSupportFragmentManager(), usStrings);
		adapter.notifyDataSetChanged();
		viewPager.setAdapter(adapter);
		// A limit equal to the tab count keeps all three fragments alive while off screen.
		viewPager.setOffscreenPageLimit(TITLE.length);

		indicator.setViewPager(viewPager);

		// The listener is set on the indicator, not the pager, because the indicator takes over
		// page-change events once it is attached with setViewPager.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				argText = position;
				flag = TITLE[position];
				// Position 0, 1 or 2 follows the order of TITLE.
				HttpsSendMsgTool.charttype = position;
				// 发送刷新图形消息
				handler0Msg();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_back_lin:
			finish();
			break;
		default:
			break;
		}
	}

	class ToRecevice extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if ("com.android.intest.https.change.car".equals(action)) {
				usStrings = TITLE;
				indicator.notifyDataSetChanged();
			}

			if ("com.android.intest.https.to.to_action".equals(action)) {
				usStrings = TITLE;
				indicator.notifyDataSetChanged();
			}

			// 发送刷新图形消息
			handler0Msg();
		}

	}

	@Override
	public void onDestroy() {
		// Balances the registration in onCreate. Unlike the other screens, this call is not
		// wrapped in a try/catch.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(toRecevice);
		super.onDestroy();
	}

	public void initListener() {

	}
}
