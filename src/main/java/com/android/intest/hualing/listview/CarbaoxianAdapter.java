/*
 * Binds one CarBaoxianModel per row, copying seven string fields into the matching TextViews of
 * list_carbaoxian_item: vehicle number, VIN, cover unit and type, cover start and end dates, and
 * insured amount. Each value goes through getNullStr, so missing data reads "- -". No parsing or
 * formatting is done, so dates and amounts appear exactly as the model holds them.
 */
package com.android.intest.hualing.listview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.intest.hualing.R;
import com.android.intest.hualing.model.CarBaoxianModel;

import java.util.List;

public class CarbaoxianAdapter extends BaseListAdapter<CarBaoxianModel> {

    //列表数据
    private List<CarBaoxianModel> list;
    private Context context;

    public CarbaoxianAdapter(Context context, List<CarBaoxianModel> list) {
        super(context, list);
        this.list = list;
        this.context = context;
    }

   

    
    @Override
    public void onInitView(View convertView, final int position) {
    	
    	
    	TextView carnubmern_tv = (TextView) convertView.findViewById(R.id.carnubmern_tv);
    	TextView vin_tv = (TextView) convertView.findViewById(R.id.vin_tv);
    	TextView toubaogongsi_tv = (TextView) convertView.findViewById(R.id.toubaogongsi_tv);
    	TextView toubaofangshi_tv = (TextView) convertView.findViewById(R.id.toubaofangshi_tv);
    	TextView shengxiao_time_tv = (TextView) convertView.findViewById(R.id.shengxiao_time_tv);
    	TextView shixiao_time_tv = (TextView) convertView.findViewById(R.id.shixiao_time_tv);
    	TextView zongjinge_tv = (TextView) convertView.findViewById(R.id.zongjinge_tv);
    	
    	
    	carnubmern_tv.setText(getNullStr(list.get(position).getCarNumbersId()));
    	vin_tv.setText(getNullStr(list.get(position).getVIN()));
    	toubaogongsi_tv.setText(getNullStr(list.get(position).getCOVERUNIT()));
    	toubaofangshi_tv.setText(getNullStr(list.get(position).getCOVERTYPE()));
    	shengxiao_time_tv.setText(getNullStr(list.get(position).getCOVERSTARTDATE()));
    	shixiao_time_tv.setText(getNullStr(list.get(position).getCOVERENDDATE()));
    	// The unit 元 is appended after the blank check, so a missing amount shows "- -元" and
    	// "1500" shows "1500元".
    	zongjinge_tv.setText(getNullStr(list.get(position).getCARINSUREAMOUNT())+"元");
    	
    }
    
   
    /**
     * Returns "- -" when the value is null or trims to nothing, otherwise the original string
     * untrimmed.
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
		return R.layout.list_carbaoxian_item;
	}

    
}
