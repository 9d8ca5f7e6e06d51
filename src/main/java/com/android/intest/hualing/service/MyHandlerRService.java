/*
 * Receives push messages through the Umeng base intent service and forwards each one to
 * HandlerMsgService. onMessage shows a short toast, parses the body extra as JSON into a UMessage,
 * and passes its text and ticker on as the text and title extras.
 */
package com.android.intest.hualing.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.intest.hualing.util.ToastUtil;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * <p>Title: MyHandlerRService.java</p>
 * <p>Description: 处理服务器端推送的数据</p>
 */
public class MyHandlerRService extends UmengBaseIntentService {
	private final byte Send_what = 0X12;
	private String text, title, orderNO;

	@Override
	protected void onMessage(Context context, Intent intent) {
		super.onMessage(context, intent);
		ToastUtil.getShortToastByString(getApplicationContext(), "onMessage");

		// A body that is not valid JSON is caught here, so that message is dropped without
		// starting HandlerMsgService, though the toast above has already shown.
		try {
			String message = intent.getStringExtra("body");
			Log.e("zhanglian", "the message is " + message);
			JSONObject jsonObj = new JSONObject(message);
			UMessage msg = new UMessage(jsonObj);
			text = msg.text;
			title = msg.ticker;

			Intent handlerIntent = new Intent();
			handlerIntent.putExtra("text", text);
			handlerIntent.putExtra("title", title);
			handlerIntent.setClass(context, HandlerMsgService.class);
			startService(handlerIntent);

			Log.e("zhanglian", "the message is " + msg.text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
