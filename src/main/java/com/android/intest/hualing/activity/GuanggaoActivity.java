/*
 * Shows an advertisement page in a WebView that loads the URL from the hyperlink extra, with pinch
 * zoom on and the on-screen zoom buttons hidden. Whenever a key is pressed, and again when the
 * activity is destroyed, it sets the static flag to 1 and broadcasts Qidongss_Action locally, so
 * leaving with the back key can send that broadcast twice.
 */
package com.android.intest.hualing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.android.intest.hualing.R;

/**
 * 广告页面
 */
public class GuanggaoActivity extends  BasicActivity  implements View.OnClickListener{
	public static int flag=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guangao);			
		initView();
	}
	private void initView() {
		//拿到广告链接
		String hyperlink=getIntent().getStringExtra("hyperlink");
		WebView guanggao_web = (WebView) findViewById(R.id.guanggao_web);        
		guanggao_web.getSettings().setSupportZoom(true);
		guanggao_web.getSettings().setBuiltInZoomControls(true);
		guanggao_web.getSettings().setDisplayZoomControls(false);
		guanggao_web.loadUrl(hyperlink);
	}
	@Override
	public void onClick(View v) {

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		flag=1;
		Intent intent = new Intent();
		intent.setAction("com.android.intest.https.Qidongss_Action");
		LocalBroadcastManager.getInstance(GuanggaoActivity.this).sendBroadcast(intent);
		// Returning super keeps the default key handling, so the back key still closes the screen.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		flag=1;
		Intent intent = new Intent();
		intent.setAction("com.android.intest.https.Qidongss_Action");
		LocalBroadcastManager.getInstance(GuanggaoActivity.this).sendBroadcast(intent);
		super.onDestroy();
	}
}
