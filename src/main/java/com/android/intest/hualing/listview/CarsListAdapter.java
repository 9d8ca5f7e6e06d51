/*
 * Binds vehicle rows, each with a selection icon, plate, chassis number and online indicator. The
 * row whose car id equals the static Content.carId gets the car_on image, and every other row gets
 * car_off. A row with a null car id has its views looked up but none of them set.
 */
package com.android.intest.hualing.listview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.R;
import com.android.intest.hualing.model.CarInfoModel;

import java.util.List;

/**
 * 车辆adapter
 */
public class CarsListAdapter extends BaseListAdapter<CarInfoModel> {

    //列表数据
    private List<CarInfoModel> list;
    private Context context;

    public CarsListAdapter(Context context, List<CarInfoModel> list) {
        super(context, list);
        this.list = list;
        this.context = context;
    }

   

    
    @Override
    public void onInitView(View convertView, final int position) {
    	
    	ImageView select_img = (ImageView) convertView.findViewById(R.id.select_img);
    	TextView chepai_tv = (TextView) convertView.findViewById(R.id.chepai_tv);
    	TextView dipan_tv = (TextView) convertView.findViewById(R.id.dipan_tv);
    	TextView online_tv = (TextView) convertView.findViewById(R.id.online_tv);
    	
    	// Returning here skips all four setters, so those views keep whatever they showed before
    	// this call. It also keeps the equals call below from running on a null id.
    	if(list.get(position).getCarId() == null){
    		return;
    	}
    	
    	// If Content.carId is null, equals returns false and the row shows car_off.
    	if(list.get(position).getCarId().equals(Content.carId)){
    		select_img.setImageResource(R.drawable.car_on);
    	}else{
    		select_img.setImageResource(R.drawable.car_off);
    	}
    	
    	chepai_tv.setText(getNullStr(list.get(position).getPlate()));
    	dipan_tv.setText(getNullStr(list.get(position).getChassisNumber()));
    	
    	// Comparing from the literal side means a null online flag counts as offline and gets
    	// icon_lx rather than throwing.
    	if("1".equals(list.get(position).getIsOnline()))
    	{
    		online_tv.setBackgroundResource(R.drawable.icon_zx);
    	}else
    	{
    		online_tv.setBackgroundResource(R.drawable.icon_lx);
    	}
    	
    }
    
   
    /**
     * Null or whitespace-only input gives "- -"; other strings are returned unchanged.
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
		return R.layout.list_car_item;
	}

    
}
