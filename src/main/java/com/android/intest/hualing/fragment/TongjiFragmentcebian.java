/*
 * Same three-tab host as TongjiFragment, but each page is a TongJitemFragment1, and this class's
 * static flag is the title those pages read. Selecting a tab records the title and position, then
 * sends a to.chart local broadcast. The pages answer it by rereading the title and requesting that
 * period's data. ToRecevice resets the titles on change.car or to.to_action and sends the same
 * broadcast. The receiver lives from onCreateView to onDestroy.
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

import com.android.intest.hualing.R;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;
import com.viewpagerindicator.TabPageIndicator;

/**
 * 车辆统计fragment
 *
 */
public class TongjiFragmentcebian extends Fragment implements View.OnClickListener {
	private View rootView;
	private static final String[] TITLE = new String[] { "\u6628\u65e5", "\u4e0a\u5468", "\u4e0a\u6708"};
	private ViewPager viewPager;
	private TabPageIndicator indicator;
	private int argText = 0;
	/**
	 * Static and empty until the first page selection. Read by TongJitemFragment1.initTit.
	 */
	public static String flag = "";
	/**
	 * Titles shown by getPageTitle; ToRecevice resets it to TITLE.
	 */
	private String[] usStrings = TITLE;
	private ToRecevice toRecevice = null;
	private IntentFilter intentFilter = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tongji_fragment, null);
		toRecevice();
		this.initView();
		return rootView;
	}
	private void toRecevice() {
		if (toRecevice == null) {
			toRecevice = new ToRecevice();
			intentFilter = new IntentFilter();
			intentFilter.addAction("com.android.intest.https.change.car");
			intentFilter.addAction("com.android.intest.https.to.to_action");
		}
		// Uses getActivity() without a cast, so any FragmentActivity can host this fragment.
		LocalBroadcastManager
				.getInstance(getActivity())
				.registerReceiver(toRecevice, intentFilter);
	}
	
	private void initView() {
		indicator = (TabPageIndicator) rootView.findViewById(R.id.indicator);
		viewPager = (ViewPager) rootView.findViewById(R.id.home_tab_viewPager);
		updateViewPagers();

	}
	
	public void initListener() {	
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		};
	};

	/**
	 * Broadcasts to.chart, which makes each TongJitemFragment1 page run initTit and reload after
	 * 200 ms.
	 */
	public void handler0Msg() {
		Intent egIntent = new Intent();
		egIntent.setAction("com.android.intest.https.to.chart");
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(egIntent);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
	private void updateViewPagers() {
		TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(
				getChildFragmentManager(), usStrings);
		adapter.notifyDataSetChanged();
		viewPager.setAdapter(adapter);
		// A limit of 3 keeps all three pages alive, so each keeps listening for to.chart.
		viewPager.setOffscreenPageLimit(3);
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				argText = position;
				// flag is set before handler0Msg, so the pages' initTit sees the selected title.
				flag = TITLE[position];
				HttpsSendMsgTool.charttype = position;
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

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {
		private String[] titles;
		public TabPageIndicatorAdapter(FragmentManager fm, String[] titles) {
			super(fm);
			this.titles = titles;
		}
		@Override
		public Fragment getItem(int position) {
			// Because getParentFragment() of these pages returns this fragment, their initTit
			// reads this class's flag rather than XingshiTongjiActivity.flag.
			Fragment item = new TongJitemFragment1();
			item.setArguments(new Bundle());
			return item;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// Uses usStrings so that a reset in ToRecevice appears when the indicator refreshes.
			return usStrings[position];
		}
		@Override
		public int getCount() {
			return titles.length;
		}
	}
	/**
	 * 收到切换车辆或to_action广播后刷新标签并通知统计页加载
	 */
	class ToRecevice extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
	        final String action = intent.getAction();
	        if ("com.android.intest.https.change.car".equals(action)) {//切换车辆收到通知后改变标签内容
	        	usStrings = TITLE;
	        	// The indicator rebuilds its tab labels from getPageTitle.
	        	indicator.notifyDataSetChanged();
	        }
	        if ("com.android.intest.https.to.to_action".equals(action)) {
	           	usStrings = TITLE;
	           	indicator.notifyDataSetChanged();
	        }
			// Runs for both registered actions, so a car change also makes every page reread its
			// title and reload.
			handler0Msg();
		}
	}
	@Override
	public void onDestroy() {
		// Removes the receiver registered in toRecevice before the fragment is destroyed.
		LocalBroadcastManager
				.getInstance(getActivity())
				.unregisterReceiver(toRecevice);
		super.onDestroy();
	}
}
