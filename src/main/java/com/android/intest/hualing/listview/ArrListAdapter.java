/*
 * Binds each ArroundModel row. An ImageView shows whether the row's name matches the static
 * CarMapFragment.arrStr, and one TextView shows the name, distance and phone numbers on separate
 * lines. onInitView reads the item at the given position from the list kept here, and getNullStr
 * turns null or blank text into a single space. getContentView names the row layout that
 * onInitView searches for its views.
 */
package com.android.intest.hualing.listview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.intest.hualing.R;
import com.android.intest.hualing.fragment.CarMapFragment;
import com.android.intest.hualing.model.ArroundModel;

import java.util.List;

public class ArrListAdapter extends BaseListAdapter<ArroundModel> {

    //列表数据
    private List<ArroundModel> list;
    private Context context;

    public ArrListAdapter(Context context, List<ArroundModel> list) {
        super(context, list);
        // This keeps a reference to the caller's own list, so items the caller later adds or
        // changes are read on the next bind.
        this.list = list;
        this.context = context;
    }

   

    
    @Override
    public void onInitView(View convertView, final int position) {
    	
    	ImageView select_img = (ImageView) convertView.findViewById(R.id.select_img);
    	TextView name_tv = (TextView) convertView.findViewById(R.id.name_tv);
    	
    	// TextUtils.equals counts two nulls as equal, so a null name with a null arrStr also shows
    	// the car_on icon.
    	if(TextUtils.equals(list.get(position).getDsname(), CarMapFragment.arrStr)){
    		select_img.setImageResource(R.drawable.car_on);
    	}else{
    		select_img.setImageResource(R.drawable.car_off);
    	}
    	
    	// With a non-empty second phone, the parentheses hold both numbers separated by two
    	// spaces, as in "(tel  phone)". Otherwise only the getDstel value is shown.
    	if(list.get(position).getDsPhone() != null && list.get(position).getDsPhone().length() > 0){
    		name_tv.setText(getNullStr(list.get(position).getDsname())+"\n距离："+getNullStr(list.get(position).getDistance()+"千米")+"  \n电话："+
    				"("+getNullStr(list.get(position).getDstel())+"  "+getNullStr(list.get(position).getDsPhone())+")");
    	}else{
    		name_tv.setText(getNullStr(list.get(position).getDsname())+"\n距离："+getNullStr(list.get(position).getDistance()+"千米")+"  \n电话："+
    				"("+getNullStr(list.get(position).getDstel())+")");
    	}
    }
    
   
    /**
     * Null or whitespace-only input becomes one space; any other string is returned unchanged.
     */
    public String getNullStr(String str){
    	if(str == null || str.trim().length() == 0){
    		return " ";
    	}else{
    		return str;
    	}
    }

	@Override
	public int getContentView() {
		return R.layout.list_arr_item;
	}

    
}
