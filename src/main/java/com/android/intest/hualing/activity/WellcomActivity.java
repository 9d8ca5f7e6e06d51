/*
 * Runs a startup screen that spins a loading image, asks a server for advertising entries,
 * optionally pages through them as a slideshow, and then opens either MainActivity or
 * LoginActivity. Control passes through message codes posted to the inherited handler and routed
 * to handleMessage by handlerTheMsg. Code 2000 sends the ad request. The reply arrives as a local
 * broadcast on MainBroadcastReceiver, which posts 5000 to show ads or 1000 to leave. Two further
 * broadcasts can cancel a pending 1000 or force leaving through 6000. The fields userModel,
 * pushguanggaoModels, isLooper and pageIndex are shared between the receiver, the slideshow thread
 * and the UI thread.
 */
package com.android.intest.hualing.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.android.intest.hualing.listview.guangaoAdapter;
import com.android.intest.hualing.model.PushguanggaoModel;
import com.android.intest.hualing.model.UserInfoModel;
import com.android.intest.hualing.util.JsonUtils;
import com.android.intest.hualing.util.MyLog;
import com.android.intest.hualing.util.ToastUtil;
import com.android.intest.net.newmsg.https.HttpsReceiverMsgTool;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;
import com.android.intest.net.newmsg.https.HttpsTool;
import com.android.intest.net.service.HttpConnectService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Descripton 开始界面
 * 		
 */
public class WellcomActivity extends BasicActivity {
	
	/**
	 * Loaded from Content.getUserInfo in initView. Codes 1000 and 6000 go to MainActivity only
	 * when its user id and role are both non-null, and to LoginActivity otherwise.
	 */
	public static UserInfoModel userModel;
	private FrameLayout guanggao_fl;
	private ViewPager guanggao_viewPage;
	private ImageView xuanZIma;
	
	private ArrayList<View> viewList;
	private View view1;
	private guangaoAdapter pagerAdapter1;

	private List<String> list;
	private List<String> listPlink;
	
	public MainBroadcastReceiver mainReceiver=null;
	private IntentFilter intentFil;
	private List<PushguanggaoModel> pushguanggaoModels;
	/**
	 * Written by the slideshow thread, the UI-thread tick and the leave codes. Setting it false
	 * makes the loop stop at its next check after the two-second sleep.
	 */
	private boolean isLooper;
	/**
	 * Starts at 1 because page 0 is already showing once the adapter is set, so the first tick
	 * moves to page 1.
	 */
	private int pageIndex=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the launch intent only brings an existing task to the front, the activity finishes
		// before any layout, request or receiver is set up.
		if ((getIntent().getFlags()& Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!=0) {
			finish();
			return;
		}
		setContentView(R.layout.activity_wellcome);
		initView();
		mainReceiver();
	}

	public void initView(){
		xuanZIma=(ImageView)findViewById(R.id.xuanzhuan_ima);
		moveImg(xuanZIma);
		userModel = Content.getUserInfo(this);
		getShareP();
		guanggao_fl=(FrameLayout)findViewById(R.id.guanggao_fl);
		guanggao_viewPage=(ViewPager)findViewById(R.id.guanggao_viewPage);
		// The ad request is delayed one second through code 2000 rather than sent directly from
		// here.
		handler.sendEmptyMessageDelayed(2000, 1000);
	}
	
	public void mainReceiver() {
		if (mainReceiver == null) {
			mainReceiver = new MainBroadcastReceiver();
			intentFil = new IntentFilter();
			intentFil.addAction("com.android.intest.https.guanggao_action");
			intentFil.addAction("com.android.intest.https.Qidong_Action");
			intentFil.addAction("com.android.intest.https.Qidongss_Action");
		}
		LocalBroadcastManager.getInstance(this).registerReceiver(mainReceiver,
				intentFil);
	}

	
	/**
	 * Codes 6000 and 1000 both copy the user name and role into Content and pick the next screen.
	 * Only 1000 also stops the spinning image.
	 */
	public  void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 6000:
			isLooper = false;
			if (userModel != null&&userModel.getUserName()!=null) {
				Content.userName=userModel.getUserName();
				Content.role=userModel.getRole();
			}
			
			if (userModel != null && userModel.getUserId()!=null&&userModel.getRole()!=null) {
				gotoAnotherActivity(MainActivity.class);
			} else {
				gotoAnotherActivity(LoginActivity.class);
			}
			break;
			
		case 2000:
			initGuanggao();
			break;
		case 5000:
			showGuanggao();
			break;
			
		case 1000:
			isLooper = false;
			if (userModel != null&&userModel.getUserName()!=null) {
				Content.userName=userModel.getUserName();
				Content.role=userModel.getRole();
			} 
			xuanZIma.clearAnimation();
			if (userModel != null && userModel.getUserId()!=null&&userModel.getRole()!=null) {
				gotoAnotherActivity(MainActivity.class);
			} else {
				gotoAnotherActivity(LoginActivity.class);
			}
			break;

		default:
			break;
		}
	};
	
	
	/**
	 * Assumes pushguanggaoModels holds at least one entry, which the receiver checks before
	 * posting 5000. Each entry gets its own inflated page, and its picture and hyperlink go into
	 * lists at the same index.
	 */
	private void showGuanggao() {
		list = new ArrayList<String>();
		viewList = new ArrayList<View>();
		listPlink = new ArrayList<String>();
		//接下来添加页卡
		for (int i = 0; i < pushguanggaoModels.size(); i++){
			view1 = getLayoutInflater().inflate(R.layout.view_guanggao, null);
			viewList.add(view1);
			list.add(pushguanggaoModels.get(i).getPICTURE());
			listPlink.add(pushguanggaoModels.get(i).getHYPERLINK());
		}
		
		
		pagerAdapter1=new guangaoAdapter(viewList,list,this,listPlink);
		guanggao_viewPage.setAdapter(pagerAdapter1);
		
		
		// With three ads, the tick after 2 s shows page 1 and the tick after 4 s shows page 2.
		// Page 2 equals size-1, so looping stops and 1000 is posted 350 ms later. With a single
		// ad, the first tick does not move the page, but page 0 already equals size-1, so it stops
		// at once.
		new Thread(new Runnable() {
			public void run() {
				isLooper = true;
				while (isLooper) {
					try {
						Thread.sleep(2000);
						if (!isLooper) {
							break;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					runOnUiThread(new Runnable() {
						public void run() {
							
							if (pageIndex<=pushguanggaoModels.size()-1) {
								guanggao_viewPage.setCurrentItem(pageIndex);
							}
							pageIndex++;
							if(guanggao_viewPage.getCurrentItem() ==(pushguanggaoModels.size()-1)){
								isLooper = false;
								
								// Clearing isLooper here keeps later ticks from posting 1000
								// again.
								handler.sendEmptyMessageDelayed(1000, 350);
							}
						}
					});
				}
			}
		}).start();

		pagerAdapter1.notifyDataSetChanged();
	}
	
	/**
	 * 从一个Activity起到另外一个Activity
	 */
	@SuppressLint("NewApi")
	public void gotoAnotherActivity(Class<?> classB) {
		
		Intent intent = new Intent();
		intent.setClass(WellcomActivity.this, classB);
		startActivity(intent);
		overridePendingTransition(R.anim.zoom_enter,R.anim.zoom_exit);
		finish();
	}

	/**
	 * The response is not returned here. It is broadcast on guanggao_action and handled by
	 * MainBroadcastReceiver.
	 */
	private void initGuanggao() {
		HttpConnectService.startHttpService(HttpsTool.MobileApi,
				"GetAdvertisingPush.ashx", HttpsSendMsgTool.getTool()
						.getGuanggao(), "com.android.intest.https.guanggao_action",this);
		
	}
	
	@Override
	public void handlerTheMsg(Message msg) {
		 handleMessage(msg);
	}

	public void getShareP(){
		
		// A missing carid reads as the empty string, and that value is still copied into
		// Content.carId.
		SharedPreferences sp=getSharedPreferences("hualing_carid", Context.MODE_PRIVATE);
		String carid=sp.getString("carid", "");
		if (carid!=null) {
			Content.carId=carid;
		}
		
	}
	
	
	
	/**
	 * Spins the view once about its own centre every 800 ms, repeating indefinitely at constant
	 * speed, until clearAnimation is called by code 1000.
	 */
	private void moveImg(View v){
		   //如果有动画执行 那么就清除动画
		   v.clearAnimation();
		   //创建动画
		   RotateAnimation rotate =new RotateAnimation(
				 0f,  //起始角度
				 360f, //终止角度
				 Animation.RELATIVE_TO_SELF, //相对于自己做变化
				 0.5f,
				 Animation.RELATIVE_TO_SELF,
				 0.5f); // 这两个参数的作用 定义动画 中
		   rotate.setDuration(800);
		   rotate.setRepeatCount(Animation.INFINITE); 
		   rotate.startNow(); // 启动动画 
		   rotate.setInterpolator(new LinearInterpolator());
		   //开始移动v
		   v.startAnimation(rotate);
		 }
	
	@Override
	protected void onDestroy() {
		// Runs even when onCreate finished early and never registered the receiver. Any exception
		// from unregistering is only printed, so destruction continues.
		try {
			LocalBroadcastManager.getInstance(WellcomActivity.this).unregisterReceiver(mainReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	class MainBroadcastReceiver  extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A non-empty list posts 5000 after 100 ms. An empty or missing list, or a failed
			// reply, posts 1000 after 350 ms.
			if ("com.android.intest.https.guanggao_action".equals(action)) {
				String msg = intent.getStringExtra("Msg_From_Https");
				MyLog.e("yy", "the msg is "+msg);
				HttpsReceiverMsgTool tool = new HttpsReceiverMsgTool(msg);
				if (tool.isSuccess()) {
					try {
						JSONObject json=new JSONObject(msg);
						pushguanggaoModels = JsonUtils.convertJsonToList(json.getString("AdvertisingPush"), PushguanggaoModel.class);
						if (pushguanggaoModels!=null&&pushguanggaoModels.size()>0) {
							handler.sendEmptyMessageDelayed(5000, 100);
						}else{
							handler.sendEmptyMessageDelayed(1000, 350);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessageDelayed(1000, 350);
					}
				}else {
					ToastUtil.getShortToastByString(WellcomActivity.this, tool.getMsg());
					handler.sendEmptyMessageDelayed(1000, 350);
				}
			}else if ("com.android.intest.https.Qidong_Action".equals(action)) {
				// Cancels a pending 1000 so the screen does not leave on its own timer, for
				// example after an empty ad list or a failed reply.
				handler.removeMessages(1000);
			}else if ("com.android.intest.https.Qidongss_Action".equals(action)) {
				// Posts 6000 with no delay. It leaves like 1000 but does not clear the spinner
				// animation.
				handler.sendEmptyMessageDelayed(6000, 0);
			}
		}
	}
}
