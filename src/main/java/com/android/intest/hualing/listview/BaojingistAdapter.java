/*
 * Shows a ranked list of BaoJinModel rows in the list_youhao_item layout. The rank, plate text,
 * chassis number and getOverTotal value each go into their own TextView through getNullStr. The
 * rank comes from the list position rather than from the model, so it follows the order of the
 * list passed in.
 */
package com.android.intest.hualing.listview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.intest.hualing.R;
import com.android.intest.hualing.model.BaoJinModel;

import java.util.List;

public class BaojingistAdapter extends BaseListAdapter<BaoJinModel> {

    //列表数据
    private List<BaoJinModel> list;
    private Context context;

    public BaojingistAdapter(Context context, List<BaoJinModel> list) {
        super(context, list);
        this.list = list;
        this.context = context;
    }

   

    
    @Override
    public void onInitView(View convertView, final int position) {
    	
    	TextView rank_tv = (TextView) convertView.findViewById(R.id.rank_tv);
    	TextView chepai_tv = (TextView) convertView.findViewById(R.id.chepai_tv);
    	TextView dipan_tv = (TextView) convertView.findViewById(R.id.dipan_tv);
    	TextView data_tv = (TextView) convertView.findViewById(R.id.data_tv);
    	
    	// Position is zero-based, so the first row reads "1". The resulting string is never blank,
    	// so getNullStr passes it through.
    	rank_tv.setText(getNullStr((position+1)+""));
    	chepai_tv.setText(getNullStr(list.get(position).getCarBrand()));
    	dipan_tv.setText(getNullStr(list.get(position).getChassisNumber()));
    	data_tv.setText(getNullStr(list.get(position).getOverTotal()));
    	
    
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
		return R.layout.list_youhao_item;
	}

    
}
