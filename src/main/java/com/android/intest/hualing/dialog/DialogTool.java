/*
 * Builds and shows one tracked alert dialog from a layout, first dismissing any dialog still
 * showing. showWarnningDialog fills the shared base layout as a warning with a single OK button.
 */
package com.android.intest.hualing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.intest.hualing.R;

public class DialogTool {
	
	/**
	 * Holds the latest dialog; showWarnningDialog assigns it the result of initAlertDialog, which
	 * is null on failure.
	 */
	private static Dialog currentDialog;
	
	public static Dialog initAlertDialog(Context mContext, int id) {
		if (currentDialog != null && currentDialog.isShowing()) {
			currentDialog.dismiss();
		}
		currentDialog = new Dialog(mContext, R.style.dialog);
		try {
			currentDialog.setContentView(id);
			currentDialog.setCanceledOnTouchOutside(true);
			currentDialog.setCancelable(true);
			// The dialog is already showing before callers set its text; the text appears once it
			// is set.
			currentDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return currentDialog;
	}
	
	
	public static void showWarnningDialog(Context mContext,String wt,String msg){
		currentDialog=initAlertDialog(mContext,R.layout.dialog_bases);
		// If the layout could not be set, no warning is filled or shown.
		if (currentDialog == null) return;
		TextView warntitle=(TextView)currentDialog.findViewById(R.id.tv_dia_title_id);
		warntitle.setText(wt);
		TextView warnmsg=(TextView)currentDialog.findViewById(R.id.tv_dia_msg_id);
		warnmsg.setText(msg);
		Button okBtn=(Button)currentDialog.findViewById(R.id.btn_dia_ok_id);
		Button cancelBtn=(Button)currentDialog.findViewById(R.id.btn_dia_cancel_id);
		// The cancel button is hidden, so OK is the only way out besides back or an outside touch.
		cancelBtn.setVisibility(View.GONE);
		okBtn.setText("确定");
		okBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Reads currentDialog at click time, not when the listener was created.
				currentDialog.dismiss();
			}
		});
	}
	

}
