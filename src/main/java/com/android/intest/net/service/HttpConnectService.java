/*
 * Runs one https request on a background thread for each start of this service. Callers use
 * startHttpService, which packs the type, back index, optional content and result action into
 * Intent extras. onStartCommand unpacks these extras into fields and ignores any start that has no
 * action. It then passes the values, with the service as context, to the HttpsTool instance
 * obtained in onCreate.
 */
package com.android.intest.net.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.android.intest.hualing.util.MyLog;
import com.android.intest.net.newmsg.https.HttpsTool;

public class HttpConnectService extends Service{
	private HttpsTool httpTool=null;
	
	private static final String Content_Tag="Content_T";
	private static final String Action_Tag="Action_T";
	private static final String HttpType_Tag="HttpType_T";
	private String content=null,action=null;
	/**
	 * Kept across starts, so a start without a type extra reuses the previous start's type through
	 * the getByteExtra default.
	 */
	private byte httpType=0;
	private String backIndex="";
	
	
	@Override
	public IBinder onBind(Intent arg0) {
		// Binding is not supported, so the service only works through startService.
		return null;
	}

	@Override
	public void onCreate() {
		if(httpTool==null)this.httpTool=HttpsTool.getInstance();
		super.onCreate();
	}


	@Override
    @SuppressLint("NewApi")
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			this.action=intent.getStringExtra(Action_Tag);
			this.httpType=intent.getByteExtra(HttpType_Tag, httpType);
		} catch (Exception e) {}
		// A missing or empty action ends the start without any request.
		if(action==null||action.length()<=0)return super.onStartCommand(intent, flags, startId);
		try{  
			this.content=intent.getStringExtra(Content_Tag);
			}catch(Exception e){content="";}
		// content is optional when the service is started
		if(content==null)content="";
		try {
			this.backIndex=intent.getStringExtra("BackIndex");
		} catch (Exception e) {
			backIndex="";
		}
		
		
		// The request runs off the main thread, where onStartCommand is called, with this start's values.
		final byte httpType=this.httpType;
		// A later start can overwrite the fields before this thread runs, so the values are copied
		// into locals first.
		final String backIndex=this.backIndex,content=this.content,action=this.action;
		new Thread(){
			@SuppressLint("NewApi")
			public void run() {
				MyLog.e("devlog", "the https is start and the content is " + content);
				// The content is turned into bytes with the platform default charset.
				httpTool.httpsConnect(httpType,backIndex, content.getBytes(), action, HttpConnectService.this);
			};
		}.start();
		
		
		return super.onStartCommand(intent, flags, startId);
	}
    /**
     * Starts this service to run an https request; the result is reported with the given action.
     */
	public static void startHttpService(byte httpType,String bkIndex,String content,String action,Context context){
		Intent tent = new Intent();  
		// When content is null the extra is left out, and the service then sends an empty body.
		if(content!=null)tent.putExtra(Content_Tag, content);
		tent.putExtra("BackIndex", bkIndex);
		tent.putExtra(HttpType_Tag, httpType);
		tent.putExtra(Action_Tag, action);
	    tent.setClass(context, HttpConnectService.class);  
	    context.startService(tent);
	}
}
