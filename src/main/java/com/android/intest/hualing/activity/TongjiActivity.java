/*
 * Hosts a single statistics fragment in the tongji_fl container; replaceFragment hides the current
 * fragment and shows or adds the target, so a fragment switched away from keeps its state.
 */
package com.android.intest.hualing.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.android.intest.hualing.R;
import com.android.intest.hualing.fragment.TongjiFragmentcebian;

import java.util.ArrayList;

public class TongjiActivity extends BaseActivity{

	
	private FrameLayout tongji_fl;
	private ArrayList<Fragment> fragmentArrayList = new ArrayList<Fragment>();//将所有界面放在集合中
	private Fragment currentFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tongji);
		initView();
	}

	/**初始化*/
	private void initView() {
		tongji_fl = (FrameLayout) findViewById(R.id.tongji_fl);
		fragmentArrayList.add(new TongjiFragmentcebian());
		replaceFragment(fragmentArrayList.get(0));
	}
	/**隐藏当前Fragment，显示目标Fragment*/
	public void replaceFragment(Fragment to) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// Nothing is hidden on the first call, because no fragment has been shown yet.
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		// A fragment already in the manager is shown again instead of being added twice.
		if (to.isAdded()) {
			transaction.show(to);
		} else {
			transaction.add(R.id.tongji_fl, to);
		}
		transaction.commit();
		currentFragment = to;
	}
	
}
