/*
 * Fills a per-vehicle statistics row for day, week and month periods: mileage, consumption, run
 * time, per-100 km consumption and per-hour consumption. It also shows four driving-event counts
 * and the same selection icon, plate, chassis and online indicator as the plain vehicle list.
 * Numeric strings go through getPoint2, which renders two decimals, while counts and identifiers
 * go through getNullStr. The car type decides the consumption units (kg when it is "0", L
 * otherwise) and the wording of nine caption views, so units and captions agree within a row.
 */
package com.android.intest.hualing.listview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.R;
import com.android.intest.hualing.model.CarXinxiModel;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 车辆adapter
 */
public class CarsXinxiAdapter extends BaseListAdapter<CarXinxiModel> {

    //列表数据
    private List<CarXinxiModel> list;
    private Context context;

    public CarsXinxiAdapter(Context context, List<CarXinxiModel> list) {
        super(context, list);
        this.list = list;
        this.context = context;
    }

   

    
    @Override
    public void onInitView(View convertView, final int position) {
    	
    	TextView zouri_lichen_tv= (TextView) convertView.findViewById(R.id.zouri_lichen_tv);
    	TextView zouri_youhao_tv = (TextView) convertView.findViewById(R.id.zouri_youhao_tv);
    	TextView zouri_runTime_tv = (TextView) convertView.findViewById(R.id.zouri_runTime_tv);
    	TextView zouri_baigongli_youhao_tv = (TextView) convertView.findViewById(R.id.zouri_baigongli_youhao_tv);
    	TextView zouri_xiaoshi_youhao_tv = (TextView) convertView.findViewById(R.id.zouri_xiaoshi_youhao_tv);
    	
    	TextView shangzhou_licheng_tv = (TextView) convertView.findViewById(R.id.shangzhou_licheng_tv);
    	TextView shangzhou_youhao_tv = (TextView) convertView.findViewById(R.id.shangzhou_youhao_tv);
    	TextView shangzhou_runTime_tv = (TextView) convertView.findViewById(R.id.shangzhou_runTime_tv);
    	TextView shangzhou_baigongli_youhao_tv = (TextView) convertView.findViewById(R.id.shangzhou_baigongli__youhao_tv);
    	TextView shangzhou_xiaoshi_youhao_tv = (TextView) convertView.findViewById(R.id.shangzhou_xiaoshi__youhao_tv);
    	
    	TextView shangyue_licheng_tv = (TextView) convertView.findViewById(R.id.shangyue_licheng_tv);
    	TextView shangyue_youhao_tv = (TextView) convertView.findViewById(R.id.shangyue_youhao_tv);
    	TextView shangyue_runTime_tv = (TextView) convertView.findViewById(R.id.shangyue_runTime_tv);
    	TextView shangyue_baigongli_youhao_tv = (TextView) convertView.findViewById(R.id.shangyue_baigongli__youhao_tv);
    	TextView shangyue_xiaoshi_youhao_tv = (TextView) convertView.findViewById(R.id.shangyue_xiaoshi__youhao_tv);
    	
    	// Mileage is always shown in km and run time always in h; only the consumption units
    	// depend on the car type.
    	shangyue_licheng_tv.setText(getPoint2(list.get(position).getMonthMileage())+"km");
    	zouri_lichen_tv.setText(getPoint2(list.get(position).getDayMileage())+"km");
    	shangzhou_licheng_tv.setText(getPoint2(list.get(position).getWeekMileage())+"km");
    	// getCarType is dereferenced directly, so every item must carry a non-null car type. "0"
    	// selects kg-based units, and any other value, including an empty string, selects litres.
    	if(list.get(position).getCarType().equals("0"))
    	{
    		zouri_youhao_tv.setText(getPoint2(list.get(position).getDayOilVal())+"kg");
        	zouri_runTime_tv.setText(getPoint2(list.get(position).getDayRunTime())+"h");
        	zouri_baigongli_youhao_tv.setText(getPoint2(list.get(position).getDayBglOil())+"kg/100km");
        	zouri_xiaoshi_youhao_tv.setText(getPoint2(list.get(position).getDayHourOil())+"kg/h");
        	shangzhou_youhao_tv.setText(getPoint2(list.get(position).getWeekOilVal())+"kg");
        	shangzhou_runTime_tv.setText(getPoint2(list.get(position).getWeekRunTime())+"h");
        	shangzhou_baigongli_youhao_tv.setText(getPoint2(list.get(position).getWeekBglOil())+"kg/100km");
        	shangzhou_xiaoshi_youhao_tv.setText(getPoint2(list.get(position).getWeekHourOil())+"kg/h");
        	shangyue_youhao_tv.setText(getPoint2(list.get(position).getMonthOilVal())+"kg");
        	shangyue_runTime_tv.setText(getPoint2(list.get(position).getMonthRunTime())+"h");
        	shangyue_baigongli_youhao_tv.setText(getPoint2(list.get(position).getMonthBglOil())+"kg/100km");
        	shangyue_xiaoshi_youhao_tv.setText(getPoint2(list.get(position).getMonthHourOil())+"kg/h");
    	}else
    	{
    		// For example, a day consumption of "7.5" shows as "7.50L" here and as "7.50kg" in the
    		// "0" branch.
    		zouri_youhao_tv.setText(getPoint2(list.get(position).getDayOilVal())+"L");
			zouri_runTime_tv.setText(getPoint2(list.get(position).getDayRunTime())+"h");
			zouri_baigongli_youhao_tv.setText(getPoint2(list.get(position).getDayBglOil())+"L/100km");
			zouri_xiaoshi_youhao_tv.setText(getPoint2(list.get(position).getDayHourOil())+"L/h");
			shangzhou_youhao_tv.setText(getPoint2(list.get(position).getWeekOilVal())+"L");
			shangzhou_runTime_tv.setText(getPoint2(list.get(position).getWeekRunTime())+"h");
			shangzhou_baigongli_youhao_tv.setText(getPoint2(list.get(position).getWeekBglOil())+"L/100km");
			shangzhou_xiaoshi_youhao_tv.setText(getPoint2(list.get(position).getWeekHourOil())+"L/h");
			shangyue_youhao_tv.setText(getPoint2(list.get(position).getMonthOilVal())+"L");
			shangyue_runTime_tv.setText(getPoint2(list.get(position).getMonthRunTime())+"h");
			shangyue_baigongli_youhao_tv.setText(getPoint2(list.get(position).getMonthBglOil())+"L/100km");
			shangyue_xiaoshi_youhao_tv.setText(getPoint2(list.get(position).getMonthHourOil())+"L/h");
    	}
    	   	
    	
    	// These four counts go through getNullStr, not getPoint2, so "3" stays "3" rather than
    	// becoming "3.00".
    	TextView taijiasu_tv = (TextView) convertView.findViewById(R.id.taijiasu_tv);
    	TextView taijiansu_tv = (TextView) convertView.findViewById(R.id.taijiansu_tv);
    	TextView pilao_jiashi_tv = (TextView) convertView.findViewById(R.id.pilao_jiashi_tv);
    	TextView changshijian_daishu_tv = (TextView) convertView.findViewById(R.id.changshijian_daishu_tv);
    	
    	taijiasu_tv.setText(getNullStr(list.get(position).getJIJIASU()));
    	taijiansu_tv.setText(getNullStr(list.get(position).getJIJIANSU()));
    	pilao_jiashi_tv.setText(getNullStr(list.get(position).getPLJS()));
    	changshijian_daishu_tv.setText(getNullStr(list.get(position).getCSJDS()));
    	
    	
    	ImageView select_img = (ImageView) convertView.findViewById(R.id.select_img);
    	TextView chepai_tv = (TextView) convertView.findViewById(R.id.chepai_tv);
    	TextView dipan_tv = (TextView) convertView.findViewById(R.id.dipan_tv);
    	TextView online_tv = (TextView) convertView.findViewById(R.id.online_tv);
    	
    	// The caption views are stored in fields rather than locals. Each call overwrites them, so
    	// afterwards they refer to the views of the most recently bound row.
    	ri_youhao_tv = (TextView) convertView.findViewById(R.id.ri_youhao_tv);
    	ri_baigongl_youhao_tv = (TextView) convertView.findViewById(R.id.ri_baigongl_youhao_tv);
    	ri_xiaoshi_youhao_tv = (TextView) convertView.findViewById(R.id.ri_xiaoshi_youhao);
    	zhou_youhao_tv = (TextView) convertView.findViewById(R.id.zhou_youhao_tv);
    	zhou_baigongli_youhao = (TextView) convertView.findViewById(R.id.zhou_baigongli_youhao);
    	zhou_xiaoshiyouhao_tv = (TextView) convertView.findViewById(R.id.zhou_xiaoshiyouhao_tv);
    	
    	yue_youhao_tv = (TextView) convertView.findViewById(R.id.yue_youhao_tv);
    	yue_baigongliyouhao_tv = (TextView) convertView.findViewById(R.id.yue_baigongliyouhao_tv);
    	yue_xiaoshiyouhao_tv = (TextView) convertView.findViewById(R.id.yue_xiaoshiyouhao_tv);
    	

    	// This repeats the earlier car-type test so the captions match the units already chosen.
    	// "0" gives gas-consumption captions (气耗), and every other type gives fuel-consumption
    	// captions (油耗).
    	if(list.get(position).getCarType().equals("0"))
    	{
    		ri_youhao_tv.setText("气耗：");
        	ri_baigongl_youhao_tv.setText("百公里气耗：");
        	ri_xiaoshi_youhao_tv.setText("小时气耗：");
        	zhou_youhao_tv.setText("气耗：");
        	zhou_baigongli_youhao.setText("百公里气耗：");
        	zhou_xiaoshiyouhao_tv.setText("小时气耗：");
        	yue_youhao_tv.setText("气耗：");
        	yue_baigongliyouhao_tv.setText("百公里气耗：");
        	yue_xiaoshiyouhao_tv.setText("小时气耗：");
    	}else
    	{
    		ri_youhao_tv.setText("油耗：");
        	ri_baigongl_youhao_tv.setText("百公里油耗：");
        	ri_xiaoshi_youhao_tv.setText("小时油耗:");
        	zhou_youhao_tv.setText("油耗：");
        	zhou_baigongli_youhao.setText("百公里油耗：");
        	zhou_xiaoshiyouhao_tv.setText("小时油耗：");
        	yue_youhao_tv.setText("油耗：");
        	yue_baigongliyouhao_tv.setText("百公里油耗：");
        	yue_xiaoshiyouhao_tv.setText("小时油耗：");
    	}
    	// Unlike CarsListAdapter, the statistics and captions are filled before this check. A row
    	// with a null car id still shows its figures, and only the selection icon, plate, chassis
    	// and online indicator are skipped.
    	if(list.get(position).getCarId() == null){
    		return;
    	}
    	
    	
    	// Content.carId is the shared selected-vehicle id; if it is null, every row gets car_off.
    	if(list.get(position).getCarId().equals(Content.carId)){
    		select_img.setImageResource(R.drawable.car_on);
    	}else{
    		select_img.setImageResource(R.drawable.car_off);
    	}
    	
    	chepai_tv.setText(getNullStr(list.get(position).getPlate()));
    	dipan_tv.setText(getNullStr(list.get(position).getChassisNumber()));
    	
    	// A null flag or any value other than "1" gives the icon_lx background.
    	if("1".equals(list.get(position).getIsOnline()))
    	{
    		online_tv.setBackgroundResource(R.drawable.icon_zx);
    	}else
    	{
    		online_tv.setBackgroundResource(R.drawable.icon_lx);
    	}
    	
    }
    /**
     * Each of these nine caption fields is assigned inside onInitView just before its text is set,
     * so the write always targets the row currently being bound.
     */
    private TextView ri_youhao_tv;
    private TextView ri_baigongl_youhao_tv;
    private TextView ri_xiaoshi_youhao_tv;
    
    private TextView zhou_youhao_tv;
    private TextView zhou_baigongli_youhao;
    private TextView zhou_xiaoshiyouhao_tv;
    
    private TextView yue_youhao_tv;
    private TextView yue_baigongliyouhao_tv;
    private TextView yue_xiaoshiyouhao_tv;
   
    /**
     * Parses the string as a double and formats it with pattern "0.00", which means at least one
     * integer digit and exactly two decimals. So "12" becomes "12.00" and "3.456" becomes "3.46".
     * DecimalFormat rounds half-even by default, so "0.125" gives "0.12". The separator follows
     * the default locale. Null or blank input returns "- -", giving for example "- -km".
     * Non-numeric text makes Double.parseDouble throw NumberFormatException, which is not caught
     * here.
     */
    public String getPoint2(String str){
    	if(str == null || str.trim().length() == 0){
    		return "- -";
    	}else{
    		DecimalFormat decimalFormat=new DecimalFormat("0.00");
    		return decimalFormat.format(Double.parseDouble(str));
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

	/**
	 * The returned layout must contain every id looked up in onInitView. findViewById yields null
	 * for an absent id, and the following setText would then throw.
	 */
	@Override
	public int getContentView() {
		return R.layout.list_carxinxi_item;
	}

    
}
