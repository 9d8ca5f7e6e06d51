/*
 * Fills a lock-command record row from SuoCModel with type, execution state, lock mode, vehicle,
 * terminal and user fields, plus a start time and an execution time. Every field passes through
 * getNullStr, so missing values show "- -". The execution time gets the same not-ended handling as
 * fault end times.
 */
package com.android.intest.hualing.listview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.intest.hualing.R;
import com.android.intest.hualing.model.SuoCModel;

import java.util.List;

public class SuoCAdapter extends BaseListAdapter<SuoCModel> {
    private List<SuoCModel> list;
    private Context context;

    public SuoCAdapter(Context context, List<SuoCModel> list) {
        super(context, list);
        this.list = list;
        this.context = context;
    }

    @Override
    public void onInitView(View view, int position) {

        TextView mllx_tv = get(view, R.id.mllx_tv);
        TextView xfmlzt_tv = get(view, R.id.xfmlzt_tv);
        TextView scms_tv = get(view, R.id.scms_tv);
        TextView clhm_tv = get(view, R.id.clhm_tv);
        TextView dph_tv = get(view, R.id.dph_tv);
        TextView fdjh_tv = get(view, R.id.fdjh_tv);
        TextView cph_tv = get(view, R.id.cph_tv);
        TextView zdbh_tv = get(view, R.id.zdbh_tv);
        TextView zdtxm_tv = get(view, R.id.zdtxm_tv);
        TextView scr_tv = get(view, R.id.scr_tv);
        TextView bjkssj_tv = get(view, R.id.bjkssj_tv);
        TextView bjjssj_tv = get(view, R.id.bjjssj_tv);
        TextView bz_tv = get(view, R.id.bz_tv);

        mllx_tv.setText(getNullStr(list.get(position).getTYPE()));
        xfmlzt_tv.setText(getNullStr(list.get(position).getEXECUTESTATUS()));
        scms_tv.setText(getNullStr(list.get(position).getLOCKCARMODE()));
        clhm_tv.setText(getNullStr(list.get(position).getCARNUMBERSID()));
        dph_tv.setText(getNullStr(list.get(position).getCHASSISNUMBER()));
        fdjh_tv.setText(getNullStr(list.get(position).getFDJXH()));
        cph_tv.setText(getNullStr(list.get(position).getCARBRAND()));
        zdbh_tv.setText(getNullStr(list.get(position).getTERMINALCODE()));
        zdtxm_tv.setText(getNullStr(list.get(position).getBARCODE()));
        scr_tv.setText(getNullStr(list.get(position).getUSERNAME()));
        // The creation date fills the start-time field bjkssj_tv, while bjjssj_tv is set below
        // from EXETIME.
        bjkssj_tv.setText(getNullStr(list.get(position).getCREATEDATE()));
        bz_tv.setText(getNullStr(list.get(position).getEXECUTEMESSAGE()));


        // A null or empty EXETIME shows "- -". A value containing the fixed marker string shows
        // 未结束 (not ended). Anything else is shown as given, and whitespace-only text falls back to
        // "- -".
        if (list.get(position).getEXETIME() == null || list.get(position).getEXETIME().length() == 0) {
            bjjssj_tv.setText(getNullStr(list.get(position).getEXETIME()));
        } else if (list.get(position).getEXETIME().contains("0001-01-01")) {
            bjjssj_tv.setText("未结束");
        } else {
            bjjssj_tv.setText(getNullStr(list.get(position).getEXETIME()));
        }

    }


    /**
     * Null, empty or whitespace-only text becomes "- -". Other text is returned unchanged.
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
        return R.layout.list_suoc_item;
    }
}
