/*
 * Fills lock-command history rows from SuocheliShiModel. It translates the numeric execution
 * status into a text label and shows the other fields through getNullStr. Each row also wires an
 * image that, when tapped, sends a local broadcast carrying the record's LockID. The image is
 * hidden on every bind.
 */
package com.android.intest.hualing.listview;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.intest.hualing.R;
import com.android.intest.hualing.model.SuocheliShiModel;

import java.text.DecimalFormat;
import java.util.List;

public class SuocheminninAdapter extends BaseListAdapter<SuocheliShiModel> {
    private List<SuocheliShiModel> list;

    public SuocheminninAdapter(Context context, List<SuocheliShiModel> list) {
        super(context, list);
        this.list = list;
        // context is not declared in this class, so this sets the field inherited from
        // BaseListAdapter, which the broadcast listener below uses.
        this.context = context;
    }


    @Override
    public void onInitView(View view, final int position) {
        TextView carnubmern_tv = ((TextView) view.findViewById(R.id.carnubmern_tv));
        TextView type_tv = ((TextView) view.findViewById(R.id.type_tv));
        TextView zhuangtai_tv = ((TextView) view.findViewById(R.id.zhuangtai_tv));
        TextView jieguo_tv = ((TextView) view.findViewById(R.id.jieguo_tv));
        TextView moshi_tv = ((TextView) view.findViewById(R.id.moshi_tv));
        TextView dipanhao_tv = ((TextView) view.findViewById(R.id.dipanhao_tv));
        TextView fadongjihao_tv = ((TextView) view.findViewById(R.id.fadongjihao_tv));
        TextView nowzhuangtai_tv = ((TextView) view.findViewById(R.id.nowzhuangtai_tv));
        TextView nowsuoche_tv = ((TextView) view.findViewById(R.id.nowsuoche_tv));
        TextView sendTime_tv = ((TextView) view.findViewById(R.id.sendTime_tv));

        ImageView passMingling_iv = ((ImageView) view.findViewById(R.id.passMingling_iv));
        // Hidden on every bind, before any data is applied.
        passMingling_iv.setVisibility(View.GONE);
        carnubmern_tv.setText(getNullStr(list.get(position).getCarNumbersId()));
        type_tv.setText(getNullStr(list.get(position).getType()));

        // Status codes map 0 to 未执行 (not executed), 1 to 执行中 (executing), 2 to 成功 (success) and 3
        // to 失败 (failure). Null, blank or any other value sets no text here, because getNullStr
        // turns blanks into "- -", which matches none of the codes.
        String executeStatus = list.get(position).getExecuteStatus();
        if (getNullStr(executeStatus).equals("0")) {
            zhuangtai_tv.setText("未执行");
        } else if (getNullStr(executeStatus).equals("1")) {
            zhuangtai_tv.setText("执行中");
        } else if (getNullStr(executeStatus).equals("2")) {
            zhuangtai_tv.setText("成功");
        } else if (getNullStr(executeStatus).equals("3")) {
            zhuangtai_tv.setText("失败");
        }
        jieguo_tv.setText(getNullStr(list.get(position).getExecuteMessage()));

        moshi_tv.setText(getNullStr(list.get(position).getLockCarMode()));
        dipanhao_tv.setText(getNullStr(list.get(position).getChassisNumber()));
        fadongjihao_tv.setText(getNullStr(list.get(position).getEngineNumber()));
        nowzhuangtai_tv.setText(getNullStr(list.get(position).getDLockCarFunStatus()));
        nowsuoche_tv.setText(getNullStr(list.get(position).getDLockCarStatus()));
        sendTime_tv.setText(getNullStr(list.get(position).getSendTime()));


        // Sends a local broadcast with action com.android.intest.https.pasSuoche_Action and the
        // record's LockID. LocalBroadcastManager delivers it only to receivers registered within
        // this app process. The record is looked up when the image is tapped.
        passMingling_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("LockID", list.get(position).getLockID());
                intent.setAction("com.android.intest.https.pasSuoche_Action");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
    }

    /**
     * Returns "- -" for null or blank input, otherwise two decimals in the device locale, so
     * "3.14159" gives "3.14". Non-numeric text throws NumberFormatException.
     */
    public String getPoint2(String str) {
        if (str == null || str.trim().length() == 0) {
            return "- -";
        } else {
            return new DecimalFormat("0.00").format(Double.parseDouble(str));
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
        return R.layout.list_suocarminlin_item;
    }
}
