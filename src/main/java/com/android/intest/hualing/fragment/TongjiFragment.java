/*
 * Hosts three period tabs in a ViewPager driven by a TabPageIndicator, with each page created by
 * the nested adapter as a TongJitemFragment. Selecting a page stores its title in the static flag,
 * sets HttpsSendMsgTool.charttype to the position and sends a to.chart local broadcast so the
 * pages reload. ToRecevice listens for change.car and to.to_action, reapplies TITLE to the
 * indicator and also sends to.chart. The receiver is registered in onCreateView and removed in
 * onDestroy.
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

import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;
import com.viewpagerindicator.TabPageIndicator;

public class TongjiFragment extends Fragment implements View.OnClickListener {
	private View rootView;
	/**
	 * Array order fixes tab positions 0 to 2. TongJitemFragment.initTit compares against these
	 * same strings to pick cashu 1 to 3.
	 */
	private static final String[] TITLE = new String[] { "\u6628\u65e5", "\u4e0a\u5468", "\u4e0a\u6708"};
	private ViewPager viewPager;
	private TabPageIndicator indicator;
	private int argText = 0;
	/**
	 * Static, so it is shared by all instances. It is empty until the first page selection and is
	 * read by TongJitemFragment.initTit.
	 */
	public static String flag = "";
	/**
	 * Titles shown by getPageTitle; both receiver branches reset it to TITLE.
	 */
	private String[] usStrings = TITLE;
	private ToRecevice toRecevice = null;
	private IntentFilter intentFilter = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root, the layout parameters of the layout's root element are not resolved
		// against container.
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
		// The cast means the host activity must be a MainActivity; any other host throws
		// ClassCastException here.
		LocalBroadcastManager
				.getInstance((MainActivity) getActivity())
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
	 * Sends to.chart with no extras. Pages registered for it, such as TongJitemFragment1, reread
	 * the tab title and reload.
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
		// A limit of 3 is at least the two other tabs, so all three pages stay created and keep
		// their receivers registered while another tab is shown.
		viewPager.setOffscreenPageLimit(3);
		indicator.setViewPager(viewPager);
		// The listener goes on the indicator rather than the pager, and the indicator passes
		// ViewPager page events on to it.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				argText = position;
				// flag and charttype are set before the broadcast, so pages that read them on
				// receipt see the new position.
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
			// Each page gets an empty argument Bundle. FragmentPagerAdapter calls getItem only
			// when no fragment for that position is already attached.
			Fragment item = new TongJitemFragment();
			item.setArguments(new Bundle());
			return item;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Reads the outer usStrings rather than titles, so a reset in ToRecevice shows on the
			// next indicator refresh.
			return usStrings[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}
	}
	class ToRecevice extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
	        final String action = intent.getAction();
	        if ("com.android.intest.https.change.car".equals(action)) {//切换车辆收到通知后改变标签内容
	        	usStrings = TITLE;
	        	// The indicator rebuilds its tabs from getPageTitle.
	        	indicator.notifyDataSetChanged();
	        }
	        if ("com.android.intest.https.to.to_action".equals(action)) {
	           	usStrings = TITLE;
	           	indicator.notifyDataSetChanged();
	        }
	        //通知统计页重新加载数据
			handler0Msg();
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters the same receiver object that toRecevice registered.
		LocalBroadcastManager
				.getInstance((MainActivity) getActivity())
				.unregisterReceiver(toRecevice);
		super.onDestroy();
	}

}
