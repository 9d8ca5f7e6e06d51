/*
 * Shows a page whose image hands off to MainActivity.jumpCaptureActivity and whose button opens
 * ShouDongchouActivity, with a public method that opens ShoushuDiPanHaooActivity. It keeps one
 * local broadcast receiver registered from onCreateView until onDestroy. Clicks are routed through
 * a single onClick switch keyed on view id.
 */
package com.android.intest.hualing.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.android.intest.hualing.activity.ShouDongchouActivity;
import com.android.intest.hualing.activity.ShoushuDiPanHaooActivity;

public class FacheFment extends Fragment implements View.OnClickListener {

	private View rootView;
	private int argText = 0;
	/**
	 * Kept as a field so the same instance can be unregistered before re-registering and again in
	 * onDestroy.
	 */
	public ChartIReceiver itemReceiver = null;
	/**
	 * Shared static slot that this class never assigns after initialisation.
	 */
	public static String flag = "";
	private IntentFilter intentFil;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fache_fargment, null);
		initView();
		chartIReceiver();
		return rootView;
	}

	private void initView() {
		ImageView iv = (ImageView) rootView.findViewById(R.id.sendCar_iv);
		iv.setOnClickListener(this);
		Button but = (Button) rootView.findViewById(R.id.shouDong_but);
		but.setOnClickListener(this);
		LinearLayout ll_whole_fache=(LinearLayout)rootView.findViewById(R.id.ll_whole_fache);
		// The whole layout is also wired to onClick, but its id has no case in the switch, so taps
		// on it do nothing.
		ll_whole_fache.setOnClickListener(this);
	}

	/**
	 * The receiver is created once and registered on every onCreateView call, taken off first so
	 * that it stands once; onDestroy unregisters it.
	 */
	public void chartIReceiver() {
		if (itemReceiver == null) {
			itemReceiver = new ChartIReceiver();
			intentFil = new IntentFilter();
		}
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(itemReceiver);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				itemReceiver, intentFil);
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(itemReceiver);
		super.onDestroy();
	}

	class ChartIReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.android.intest.https.erweima_Action".equals(action)) {
			}
		}
	}

	public void goToShoushuDiPanHaooActivity() {
		// Uses getActivity() both as the intent context and to start it, so the fragment must be
		// attached when this is called.
		Intent intent = new Intent(getActivity(),
				ShoushuDiPanHaooActivity.class);
		getActivity().startActivity(intent);

	}

	// 手动抄按钮监听
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shouDong_but:
			Intent intent = new Intent(getActivity(), ShouDongchouActivity.class);
			getActivity().startActivity(intent);
			break;
		// Casting to MainActivity requires the fragment to be hosted there, or this click throws a
		// ClassCastException.
		case R.id.sendCar_iv:
			((MainActivity) getActivity()).jumpCaptureActivity();
			break;
		}

	}

}
