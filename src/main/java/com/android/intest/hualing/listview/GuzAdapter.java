/*
 * Shows fault records as list rows and opens PguangzActivity for the tapped record. The mIsGuoliu
 * flag is fixed at construction and picks which GuzModel fields serve as code and description,
 * both when binding and when building the Intent, so one adapter instance serves one kind of
 * fault. Every text field passes through getNullStr, so empty values show "- -".
 */
package com.android.intest.hualing.listview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.intest.hualing.R;
import com.android.intest.hualing.activity.PguangzActivity;
import com.android.intest.hualing.model.GuzModel;

import java.util.List;

public class GuzAdapter extends BaseListAdapter<GuzModel> {
    private List<GuzModel> list;
    private Context context;
    /**
     * True selects PCODE and DESCRIPTION_CHINESE plus the CARFROMTYPEGUOLIU tag. False selects
     * FAULTCODE and DESCRIPTION plus the CARFROMTYPEGUWU tag.
     */
    private boolean mIsGuoliu;

    public GuzAdapter(Context context, List<GuzModel> list, boolean isGuoliu) {
        super(context, list);
        this.list = list;
        this.context = context;
        this.mIsGuoliu = isGuoliu;
    }

    @Override
    public void onInitView(View view, final int position) {
        FrameLayout guz_p_li = (FrameLayout) view.findViewById(R.id.guz_p_li);
        TextView clbh_tv = get(view, R.id.clbh_tv);
        TextView dph_tv = get(view, R.id.dph_tv);
        TextView pcode_tv = get(view, R.id.pcode_tv);
        TextView gzms_tv = get(view, R.id.gzms_tv);
        TextView gzkssj_tv = get(view, R.id.gzkssj_tv);
        TextView gzjssj_tv = get(view, R.id.gzjssj_tv);
        // The listener is set again on every bind so that a reused row opens the record at its
        // current position. The record is read when the row is tapped, not when it is bound.
        guz_p_li.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, PguangzActivity.class);
                GuzModel mGuzModel = list.get(position);

                // The same pcode key carries either PCODE or FAULTCODE, so only the
                // CARFROMTYPEGUOLIUORWU tag tells the receiver which kind it got.
                intent.putExtra("carNumnber", mGuzModel.getCARNUMBERSID());
                if (mIsGuoliu) {
                    intent.putExtra("pcode", mGuzModel.getPCODE());
                    //过流故障
                    intent.putExtra("CARFROMTYPEGUOLIUORWU", "CARFROMTYPEGUOLIU");
                } else {
                    //车辆故障
                    intent.putExtra("pcode", mGuzModel.getFAULTCODE());
                    intent.putExtra("CARFROMTYPEGUOLIUORWU", "CARFROMTYPEGUWU");
                }
                context.startActivity(intent);
            }
        });

        clbh_tv.setText(getNullStr(list.get(position).getCARNUMBERSID()));
        dph_tv.setText(getNullStr(list.get(position).getCHASSISNUMBER()));

        if (mIsGuoliu) {
            pcode_tv.setText(getNullStr(list.get(position).getPCODE()));
            gzms_tv.setText(getNullStr(list.get(position).getDESCRIPTION_CHINESE()));
        } else {
            pcode_tv.setText(getNullStr(list.get(position).getFAULTCODE()));
            gzms_tv.setText(getNullStr(list.get(position).getDESCRIPTION()));
        }

        gzkssj_tv.setText(getNullStr(list.get(position).getSTARTTIME()));
        // A null or empty end time shows "- -". A value containing the fixed marker string shows
        // 未结束 (not ended). Any other value is shown as is, and whitespace-only text falls back to
        // "- -".
        if (list.get(position).getENDTIME() == null || list.get(position).getENDTIME().length() == 0) {
            gzjssj_tv.setText(getNullStr(list.get(position).getENDTIME()));
        } else if (list.get(position).getENDTIME().contains("0001-01-01")) {
            gzjssj_tv.setText("未结束");
        } else {
            gzjssj_tv.setText(getNullStr(list.get(position).getENDTIME()));
        }

    }

    /**
     * Null, empty or whitespace-only text becomes the "- -" placeholder. Other text is returned
     * unchanged and untrimmed.
     */
    public String getNullStr(String str) {
        if (str == null || str.trim().length() == 0) {
            return "- -";
        } else {
            return str;
        }
    }

    @Override
    public int getContentView() {
        return R.layout.list_guz_item;
    }
}
