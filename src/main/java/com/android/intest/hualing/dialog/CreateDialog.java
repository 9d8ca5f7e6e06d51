/*
 * Keeps at most one shared spinning "running" dialog. showRunningDialog dismisses any dialog still
 * showing, builds a new one with a rotating image and a message, and dismissTheDialog closes it.
 * initAlertDialog is separate and returns a new dialog that is not tracked.
 */
package com.android.intest.hualing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.intest.hualing.R;

public class CreateDialog {
	
	private static Dialog dialog;
	
	private static void clearDialog(){
		// Only a dialog that is showing is dismissed and cleared; a hidden one stays referenced
		// until it is replaced.
		if (dialog!=null&&dialog.isShowing()) {
			dialog.dismiss();
			dialog=null;
		}
	}
	
	public static void showRunningDialog(Context mContext,String msg){
		clearDialog();
		dialog=new Dialog(mContext, R.style.dialog);
		dialog.setContentView(R.layout.runningdialog);
		dialog.setCanceledOnTouchOutside(false);
		// The back key can cancel it, but a touch outside cannot.
		dialog.setCancelable(true);
		ImageView imageView=(ImageView)dialog.findViewById(R.id.run_img_id);
		RotateAnimation animation;
		// One turn from 0 to 360 degrees about the image centre every 800 ms, repeated without end
		// at constant speed.
		animation=new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, 
		RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(800);//设置动画持续时间  
		 	animation.setRepeatCount(Animation.INFINITE);//设置重复次数  
		    animation.startNow();
			 animation.setInterpolator(new LinearInterpolator());
		 imageView.setAnimation(animation);
		 TextView msgTv=(TextView)dialog.findViewById(R.id.run_tv_id);
		 msgTv.setText(msg);
		dialog.show();
	}
	
	public static Dialog initAlertDialog(Context mContext, int id,int style){
		Dialog dialog=new Dialog(mContext, style);
		try {
			dialog.setContentView(id);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
		} catch (Exception e) {
			// Returns null if the layout cannot be set, so callers must check the result.
			return null;
		}
		return dialog;
	}
	
	public static void dismissTheDialog(){
		clearDialog();
	}

}
