/*
 * Menu screen with three entries that each open a separate lock-management activity, plus a back
 * control that finishes this screen.
 */
package com.android.intest.hualing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.intest.hualing.R;

/**
*
* Description : 锁车管理
*/
public class SuocheGuanliActivity extends BasicActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suocheguanl);
		initView();
	}
	
	private void initView(){
		LinearLayout back = (LinearLayout) this.findViewById(R.id.title_back_lin);
		back.setOnClickListener(this);
		TextView title = (TextView) this.findViewById(R.id.title_tv);
		title.setText("锁车管理");
		
		LinearLayout yuyuesuoLin = (LinearLayout) this.findViewById(R.id.yuyuesuo_lin);
		LinearLayout suocheshijianLin = (LinearLayout) this.findViewById(R.id.suocheshijian_lin);
		LinearLayout suochejiluLin = (LinearLayout) this.findViewById(R.id.suochejilu_lin);
		yuyuesuoLin.setOnClickListener(this);
		suocheshijianLin.setOnClickListener(this);
		suochejiluLin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yuyuesuo_lin:
			this.mainToOthActivity(YuyuesuocheActivity.class);
			break;
		case R.id.title_back_lin:
			finish();
			break;
		case R.id.suocheshijian_lin:
			this.mainToOthActivity(SuocheshijianActivity.class);
			break;
		case R.id.suochejilu_lin:
			this.mainToOthActivity(SuochezhilingActivity.class);
			break;
		}
		
	}
	
	/**
	 * Starts the target without finishing this activity, so pressing back returns to the menu.
	 */
	public void mainToOthActivity(Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
	}
}
