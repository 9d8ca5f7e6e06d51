/*
 * Opens the address passed in the "nourl" intent extra in a full-screen WebView with JavaScript,
 * zoom controls and DOM storage on, and file access off. initView must run before initData,
 * because initData loads the address that initView reads.
 */
package com.android.intest.hualing.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.intest.hualing.R;
import com.umeng.common.message.Log;

public class UrlActivity extends BasicActivity implements View.OnClickListener {
	private static final String clearEditText = null;
	private WebView web_wv;
	private String nourl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_url);
		initView();
		initData();
	}
	private void initData() {
		//启用javascripts支持
		WebSettings setting = web_wv.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setAllowFileAccess(false);
		setting.setBuiltInZoomControls(true);
		setting.setDomStorageEnabled(true);
		// The default WebViewClient return of false keeps clicked links loading inside this
		// WebView rather than opening another app.
		web_wv.setWebViewClient(new MyWebViewClient());
		//打开通过Intent传入的网址
		web_wv.loadUrl(nourl);
		Log.e("yangwu", nourl+"nourl");
	}
	
	//自定义WebViewClient
	private class MyWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);	
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			// JavaScript is switched on again after every page finishes loading.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
		}
	}
	public void initView() {
		web_wv = (WebView) findViewById(R.id.web_wv);
		nourl = this.getIntent().getStringExtra("nourl");
	}
	@Override
	public void onClick(View view) {
	}
}
