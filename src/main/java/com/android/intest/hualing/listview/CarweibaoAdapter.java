/*
 * Binds maintenance records (CarWeibaoModel) into list_carweibao_item rows. Thirteen string fields
 * go into their own TextViews: vehicle number, VIN, type, person, date, project, unit, address,
 * hours, mileage, damage reason, remark and cost. Every value passes through getNullStr, so
 * missing data appears as "- -", and nothing is parsed or reformatted.
 */
package com.android.intest.hualing.listview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.intest.hualing.R;
import com.android.intest.hualing.model.CarWeibaoModel;

import java.util.List;

public class CarweibaoAdapter extends BaseListAdapter<CarWeibaoModel> {

    //列表数据
    private List<CarWeibaoModel> list;
    private Context context;

    public CarweibaoAdapter(Context context, List<CarWeibaoModel> list) {
        super(context, list);
        this.list = list;
        this.context = context;
    }

   

    
    @Override
    public void onInitView(View convertView, final int position) {
    	
    	
    	// All thirteen ids must exist in the row layout. findViewById yields null for an absent
    	// id, and the matching setText below would then throw.
    	TextView carnubmern_tv = (TextView) convertView.findViewById(R.id.carnubmern_tv);
    	TextView vin_tv = (TextView) convertView.findViewById(R.id.vin_tv);
    	TextView weibaoneixing_tv = (TextView) convertView.findViewById(R.id.weibaoneixing_tv);
    	TextView weibaoren_tv = (TextView) convertView.findViewById(R.id.weibaoren_tv);
    	TextView weibaoTime_tv = (TextView) convertView.findViewById(R.id.weibaoTime_tv);
    	TextView weibaoxiangmu_tv = (TextView) convertView.findViewById(R.id.weibaoxiangmu_tv);
    	TextView weibaodangwei_tv = (TextView) convertView.findViewById(R.id.weibaodangwei_tv);
    	TextView dangweidizhi_tv = (TextView) convertView.findViewById(R.id.dangweidizhi_tv);
    	TextView gongshi_tv = (TextView) convertView.findViewById(R.id.gongshi_tv);
    	TextView weibaolicheng_tv = (TextView) convertView.findViewById(R.id.weibaolicheng_tv);
    	TextView sunhuayuanyin_tv = (TextView) convertView.findViewById(R.id.sunhuayuanyin_tv);
    	TextView beizhu_tv = (TextView) convertView.findViewById(R.id.beizhu_tv);
    	TextView zongjinge_tv = (TextView) convertView.findViewById(R.id.zongjinge_tv);
    	
    	carnubmern_tv.setText(getNullStr(list.get(position).getCarNumbersId()));
    	vin_tv.setText(getNullStr(list.get(position).getVIN()));
    	weibaoneixing_tv.setText(getNullStr(list.get(position).getMAINTAINTYPE()));
    	weibaoren_tv.setText(getNullStr(list.get(position).getMAINTAINPEOPLE()));
    	weibaoTime_tv.setText(getNullStr(list.get(position).getMAINTAINDATE()));
    	weibaoxiangmu_tv.setText(getNullStr(list.get(position).getMAINTAINPROJECT()));
    	weibaodangwei_tv.setText(getNullStr(list.get(position).getMAINTAINUNIT()));
    	dangweidizhi_tv.setText(getNullStr(list.get(position).getMAINTAINADDRESS()));
    	gongshi_tv.setText(getNullStr(list.get(position).getMAINTAINHOURS()));
    	weibaolicheng_tv.setText(getNullStr(list.get(position).getMAINTAINMILEAGE()));
    	sunhuayuanyin_tv.setText(getNullStr(list.get(position).getDAMAGEREASON()));
    	beizhu_tv.setText(getNullStr(list.get(position).getREMARK()));
    	// Only the cost gets a unit, and 元 is appended after the blank check. A missing amount
    	// reads "- -元" and "320" reads "320元". Hours and mileage are shown without units.
    	zongjinge_tv.setText(getNullStr(list.get(position).getMAINTAINMONEY())+"元");
    	
    }
    
   
    /**
     * Null or whitespace-only input gives "- -". Other strings, including those with surrounding
     * spaces, are returned untrimmed.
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
		return R.layout.list_carweibao_item;
	}

    
}
