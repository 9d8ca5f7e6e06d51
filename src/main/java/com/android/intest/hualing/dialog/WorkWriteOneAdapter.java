/*
 * List adapter that shows one option string per row and, when a row is tapped, writes that string
 * into the shared EditText and closes the picker dialog it was given. The row position indexes the
 * tianqis array, not the list passed to the superclass, so each position shown needs an entry in
 * tianqis.
 */
package com.android.intest.hualing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.intest.hualing.R;
import com.android.intest.hualing.listview.BaseListAdapter;

import java.util.ArrayList;

public class WorkWriteOneAdapter extends BaseListAdapter<String> {
	private Context mContext;
	private ArrayList<String> arrayList;
	private ArrayList<String> myArrayList;
	private Dialog showJsylog1;
	private TextView jsyName_tv;
	private TextView jsyName_tv1;
	private String[] tianqis;
	/**
	 * Static, so each new adapter replaces it, and taps from any instance write to the field given
	 * most recently.
	 */
	public static EditText tianqi_et;
	private Dialog dialog_tianqione;
	
	
	public WorkWriteOneAdapter(Context context, ArrayList<String> list,String[] tianqis,EditText tianqi_et,Dialog dialog_tianqione) {
		super(context, list);
		this.mContext = context;
		this.arrayList = list;
		this.tianqis = tianqis;
		WorkWriteOneAdapter.tianqi_et = tianqi_et;
		this.dialog_tianqione = dialog_tianqione;
	}

	@Override
	public void onInitView(View convertView, final int position) {
		// This field is reassigned for every row; the listener below uses the captured position,
		// not this field.
		jsyName_tv1 = (TextView) convertView.findViewById(R.id.jsyName_tv);
		jsyName_tv1.setText(tianqis[position]);
		
		jsyName_tv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				WorkWriteOneAdapter.tianqi_et.setText(tianqis[position]);
				dialog_tianqione.dismiss();
			}
		});
	}
	/**
	 * Gives "- -" for null or whitespace-only input, e.g. "  " gives "- -" and "a" gives "a".
	 */
	public String getNullStr(String str){
    	return (str == null||str.trim().length() == 0) ? "- -" : str;
    }

	@Override
	public int getContentView() {
		// This row layout must contain the jsyName_tv view used in onInitView.
		return R.layout.writetianqi_item;
	}
}
