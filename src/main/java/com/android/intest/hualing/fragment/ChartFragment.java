/*
 * Shows a tabbed chart screen: a ViewPager of ItemFragment pages under a TabPageIndicator strip,
 * titled from one of two fixed arrays chosen by Content.CarType ("0" picks the ten-entry TITLE1,
 * anything else the nine-entry TITLE). Selecting a tab stores its index and title in shared static
 * state (flag, HttpsSendMsgTool.charttype) and sends two local broadcasts so other components can
 * reload. A local receiver, registered in onCreateView and removed in onDestroy, listens for
 * car-change and refresh actions, picks the array again and notifies the adapter and indicator.
 */
package com.android.intest.hualing.fragment;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;
import com.viewpagerindicator.TabPageIndicator;

public class ChartFragment extends Fragment implements View.OnClickListener {
	/**
	 * Title of the selected tab, static so other classes can read it; onPageSelected and the
	 * car-change branch of the receiver keep it current.
	 */
	public static String flag = "车速";
	public static String flag1 = "车速";
	public static String flag2 = "车速";
	/**
	 * Becomes "1" once a car-change broadcast has been handled; nothing in this class resets it.
	 */
	public static String flag3 = "0";
	/**
	 * Nine titles, so valid tab indexes are 0 to 8; TITLE1 adds a tenth at index 9.
	 */
	private static final String[] TITLE = { "昨日运行统计", "车速", "转速", "档位", "里程", "油耗",
			"百公里油耗", "小时油耗", "运行时间" };
	private static final String[] TITLE1 = { "昨日运行统计", "车速", "转速", "档位", "里程",
			"气耗", "百公里气耗", "小时气耗", "运行时间", "平均气耗" };
	private View rootView;
	private String type = "";
	private String type1 = "";
	/**
	 * Index of the last selected tab, kept so the receiver can restore flag after the title array
	 * is swapped.
	 */
	private int argText = 0;
	private String[] usStrings;
	private TabPageIndicator indicator;
	private ViewPager viewPager;
	private FragmentPagerAdapter fragmentPagerAdapter;
	private ToRecevice toRecevice = null;
	private IntentFilter intentFilter = null;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.chart_fragment, null);
		initView();
		toRecevice();
		return rootView;
	}

	private void toRecevice() {
		// Receiver and filter are built only once, so a recreated view reuses them, while
		// registration runs on each onCreateView.
		if (toRecevice == null) {
			toRecevice = new ToRecevice();
			intentFilter = new IntentFilter();
			intentFilter.addAction("com.android.intest.https.change.car");
			intentFilter.addAction("com.android.intest.https.to.to_action");
		}
		LocalBroadcastManager.getInstance((MainActivity) getActivity())
				.registerReceiver(toRecevice, intentFilter);

	}

	private void initView() {
		indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
		viewPager = (ViewPager) rootView.findViewById(R.id.home_tab_viewPager);
		// Only a CarType of exactly "0" selects the ten-title array.
		if (!" ".equals(Content.CarType) && Content.CarType.equals("0")) {
			usStrings = ChartFragment.TITLE1;
		} else {
			usStrings = ChartFragment.TITLE;
		}
		updateViewPagers();
	}

	public void onResume() {
		super.onResume();

	}

	public void handler0Msg() {
		Intent intent = new Intent();
		intent.setAction("com.android.intest.https.to.ChartText_Action1");
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}

	public void handler1Msg() {
		Intent intent = new Intent();
		intent.setAction("com.android.intest.https.to.chart1");
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}

	public void initListener() {

	}

	private void updateViewPagers() {
		fragmentPagerAdapter = new TabPageIndicatorAdapter(
				getChildFragmentManager(), usStrings);

		viewPager.setAdapter(fragmentPagerAdapter);
		// A limit equal to the page count keeps every ItemFragment alive instead of rebuilding
		// pages as the user swipes.
		viewPager.setOffscreenPageLimit(usStrings.length);
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int i) {
				argText = i;
				flag = usStrings[i];
				// The index is stored before the broadcasts go out, so listeners that read
				// charttype see the new tab.
				HttpsSendMsgTool.charttype = i;
				handler0Msg();
				handler1Msg();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {// ViewPager适配器
		public TabPageIndicatorAdapter(FragmentManager fm, String[] titles) {
			super(fm);
			this.titles = titles;
		}

		private String[] titles;

		@Override
		public Fragment getItem(int position) {
			ItemFragment fragment = new ItemFragment();
			Bundle bundle = new Bundle();
			bundle.putString("arg", usStrings[position]);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			return usStrings[position];
		}

		@Override
		public int getCount() {
			return usStrings.length;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	class ToRecevice extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.android.intest.https.change.car".equals(action)) {
				type = Content.CarType;
				if ("0".equals(type)) {
					usStrings = ChartFragment.TITLE1;
				} else {
					usStrings = ChartFragment.TITLE;
				}
				// Lets other classes know the car type has changed since the chart was opened.
				ChartFragment.flag3 = "1";
				fragmentPagerAdapter.notifyDataSetChanged();
				indicator.notifyDataSetChanged();

				// TITLE has no index 9, so a user on "平均气耗" (index 9) who switches to a non-"0"
				// car would overflow; the pager jumps to page 1 instead.
				if (argText > 8 && !Content.CarType.equals("0")) {
					indicator.setViewPager(viewPager, 1);// 显示第2页
				} else {
					ChartFragment.flag = usStrings[argText];
				}
			}

			if ("com.android.intest.https.to.to_action".equals(action)) {
				type = Content.CarType;
				if ("0".equals(type)) {
					usStrings = ChartFragment.TITLE1;
				} else {
					usStrings = ChartFragment.TITLE;
				}
				fragmentPagerAdapter.notifyDataSetChanged();
				indicator.notifyDataSetChanged();
			}

			// Runs after every received action, so the pages are asked to refresh after either
			// branch.
			handler0Msg();

		}
	}

	public void onDestroy() {
		// Pairs with the registration in onCreateView so the receiver does not outlive the
		// fragment.
		LocalBroadcastManager.getInstance((MainActivity) getActivity())
				.unregisterReceiver(toRecevice);

		super.onDestroy();
	}

}
