/*
 * Fills one row per BaoJModel. Nine TextViews receive vehicle identifiers, start and end times, a
 * value in 转/分 and a description. Views come through the inherited get helper, and every value
 * passes through getNullStr, which shows "- -" for null or blank text. The end time gets extra
 * handling: one fixed date string is shown as 未结束 instead of a timestamp.
 */
package com.android.intest.hualing.listview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.intest.hualing.R;
import com.android.intest.hualing.model.BaoJModel;

import java.util.List;

public class BaoJAdapter extends BaseListAdapter<BaoJModel> {

    //列表数据
    private List<BaoJModel> list;
    private Context context;

    public BaoJAdapter(Context context, List<BaoJModel> list) {
        super(context, list);
        this.list = list;
        this.context = context;
    }

   

    
    @Override
    public void onInitView(View convertView, final int position) {
    	
    	TextView clbh_tv= (TextView) get(convertView, R.id.clbh_tv);
    	TextView dph_tv = (TextView) get(convertView, R.id.dph_tv);
    	TextView fdjh_tv = (TextView) get(convertView, R.id.fdjh_tv);
    	TextView cph_tv = (TextView) get(convertView, R.id.cph_tv);
    	TextView zdbh_tv= (TextView) get(convertView, R.id.zdbh_tv);
    	TextView bjkssj_tv = (TextView) get(convertView, R.id.bjkssj_tv);
    	TextView bjjssj_tv = (TextView) get(convertView, R.id.bjjssj_tv);
    	TextView bjzs_tv= (TextView) get(convertView, R.id.bjzs_tv);
    	TextView bjms_tv= (TextView) get(convertView, R.id.bjms_tv);
    	
    	clbh_tv.setText(getNullStr(list.get(position).getCarNumbersID()));
    	dph_tv.setText(getNullStr(list.get(position).getChassisNumber()));
    	fdjh_tv.setText(getNullStr(list.get(position).getFDJXH()));
    	cph_tv.setText(getNullStr(list.get(position).getCarBrand()));
    	zdbh_tv.setText(getNullStr(list.get(position).getTerminalCode()));
    	
    	bjkssj_tv.setText(getNullStr(list.get(position).getStartTime()));
    	// The unit is appended after the blank check, so a missing value reads "- -转/分" and "1800"
    	// reads "1800转/分".
    	bjzs_tv.setText(getNullStr(list.get(position).getMAXSPEED())+"转/分");
    	bjms_tv.setText(getNullStr(list.get(position).getDescription()));
    	// Null or empty end times fall to the else branch and show "- -". Whitespace-only values
    	// pass this test, miss the date match and are turned into "- -" by getNullStr.
    	if(list.get(position).getEndTime() != null && list.get(position).getEndTime().length() != 0)
    	{
    		// A match anywhere in the string, not only at its start, selects 未结束.
    		if(list.get(position).getEndTime().contains("0001-01-01"))
    		{
    			bjjssj_tv.setText("未结束");
    		}else
    		{
    			bjjssj_tv.setText(getNullStr(list.get(position).getEndTime()));
    		}
    	}else
    	{
    		bjjssj_tv.setText(getNullStr(list.get(position).getEndTime()));
    	}
    	
    }
    
   
    /**
     * Null or whitespace-only input becomes "- -"; anything else is returned as is, untrimmed.
     */
    public String getNullStr(String str){
    	if(str == null || str.trim().length() == 0){
    		return "- -";
    	}else{
    		return str;
    	}
    }

	@Override
	public int getContentView() {
		return R.layout.list_baoj_item;
	}

    
}
