/*
 * Builds a screen with a scan image, a manual-entry button and a whole-layout container, each
 * wired to the fragment's own click handler. Tapping the image sets the static flag to 1 and asks
 * the hosting MainActivity to open its capture screen. Tapping the button starts
 * ShouDongShoucheActivity. resultMessage hands any string to ShouCheQuerenActivity under the extra
 * key "msg". A local broadcast receiver for one action is registered when the view is created and
 * unregistered in onDestroy, and its handler does nothing when that action matches.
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
import com.android.intest.hualing.activity.ShouCheQuerenActivity;
import com.android.intest.hualing.activity.ShouDongShoucheActivity;

/**
 * 类描述：司机发车
 */

public class ShoucheFment extends Fragment implements View.OnClickListener {

    private View rootView;
    private IntentFilter intentFil;
    /**
     * Static, so it is shared by every instance and outlives the fragment; this file only ever
     * writes 1 to it, on an image tap, and never resets it.
     */
    public static int flag = 0;
    private int argText = 0;
    public ChartIReceiver itemReceiver = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout_ attributes on the XML root are not
        // applied.
        rootView = inflater.inflate(R.layout.fache_fargment, null);
        initView();
        chartIReceiver();
        return rootView;
    }

    /**
     * 初级化controll
     */
    private void initView() {
        ImageView shoucheIv = (ImageView) rootView.findViewById(R.id.sendCar_iv);
        Button shoucheBut = (Button) rootView.findViewById(R.id.shouDong_but);
        LinearLayout shouche = (LinearLayout) rootView.findViewById(R.id.ll_whole_fache);
        shoucheIv.setOnClickListener(this);
        shoucheBut.setOnClickListener(this);
        // The container's id has no case in onClick, so its taps reach the default branch and do
        // nothing.
        shouche.setOnClickListener(this);
    }

    /**
     * 广播---手动发车广播
     */
    public void chartIReceiver() {
        // Receiver and filter are built on the first call only. Every call takes the receiver off
        // and registers it again, so it stands once; onDestroy unregisters it.
        if (itemReceiver == null) {
            itemReceiver = new ChartIReceiver();
            intentFil = new IntentFilter();
            intentFil.addAction("com.android.intest.https.yanzhen_chenggong_Action");
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(itemReceiver);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(itemReceiver, intentFil);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(itemReceiver);
        super.onDestroy();
    }

    /**
     * 发车广播
     */
    class ChartIReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.android.intest.https.yanzhen_chenggong_Action".equals(action)) {
            }
        }
    }

    /**
     * 扫码发车返回结果
     *
     * @param result 获取发车需要的id值
     */
    public void resultMessage(String result) {
        // Needs the fragment to be attached, because getActivity() is dereferenced here with no
        // null check; a call after detach throws.
        Intent shouquan2 = new Intent(getActivity(), ShouCheQuerenActivity.class);
        shouquan2.putExtra("msg", result);
        getActivity().startActivity(shouquan2);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.sendCar_iv:
                // 扫二维码发车
                flag = 1;
                ((MainActivity) getActivity()).jumpCaptureActivity();
                break;
            case R.id.shouDong_but:
                // 手动发车
                intent = new Intent(getActivity(), ShouDongShoucheActivity.class);
                getActivity().startActivity(intent);
                break;

            default:
                break;
        }

    }
}
