/*
 * Shows a list of mileage records for the car. getMile sends a request through HttpConnectService;
 * the reply comes back as a "mile" local broadcast that MileReceiver parses from Result.ToptenData
 * into mileModels. It then posts delayed handler messages: 2000 builds a fresh adapter, and 3000
 * or 4000 stop the refresh as success or failure. Only pull-down refresh is offered, and a
 * "fifth.car" broadcast triggers the first load while nothing has been loaded.
 */
package com.android.intest.hualing.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.android.intest.hualing.dialog.CreateDialog;
import com.android.intest.hualing.listview.MileListAdapter;
import com.android.intest.hualing.model.MileModel;
import com.android.intest.hualing.util.JsonUtils;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;
import com.android.intest.net.newmsg.https.HttpsTool;
import com.android.intest.net.service.HttpConnectService;
import com.intest.android.refreshandloadlibrary.XRefreshView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 里程数据列表
 */
public class MileageFragment extends Fragment implements View.OnClickListener {
    private View rootView;//主view
    /**
     * Pull-to-refresh container; a pull-down calls getMile, and handler messages 3000 and 4000 end
     * it.
     */
    private XRefreshView customView;
    private ListView mileListView;
    private MileListAdapter mileListAdapter;
    /**
     * Rows from the last reply; null before any reply and after a parse failure, which the
     * "fifth.car" branch uses to decide whether to load.
     */
    List<MileModel> mileModels = null;

    /**
     * 创建fragment时创建view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mileage_fragment, null);
        initView();
        initRefresh();
        getMileReceiver();
        return rootView;
    }

    private void initRefresh(){
        customView = (XRefreshView) rootView.findViewById(R.id.custom_view);
        customView.setPinnedTime(1000);
        // Pull-up loading is off, so the empty onLoadMore below is not reached from a pull.
        customView.setPullLoadEnable(false);
        customView.setMoveFootWhenDisablePullLoadMore(false);
        customView.setBackGroundColor(getActivity().getResources().getColor(android.R.color.transparent));
        customView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    getMile();
                } catch (Exception e) {
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
            }
        });
    }
    private void initView() {
        mileListView = (ListView) rootView.findViewById(R.id.list_mile);
        mileListView.setDivider(null);
    }

    /**
     * 获取里程
     */
    public void getMile() {
        // The reply is broadcast with the "mile" action, which MileReceiver handles; getActivity
        // must return a MainActivity.
        HttpConnectService.startHttpService(HttpsTool.CarApi, "",
                HttpsSendMsgTool.getTool().getMile(),
               "com.android.intest.https.mile", (MainActivity) getActivity());
    }

    public MileReceiver mileReceiver = null;
    private IntentFilter intentFil;

    /**
     * The receiver and filter are built once; unregistering before registering leaves one
     * registration however often this runs.
     */
    public void getMileReceiver() {
        if (mileReceiver == null) {
            mileReceiver = new MileReceiver();
            intentFil = new IntentFilter();
            intentFil.addAction("com.android.intest.https.mile");
            intentFil.addAction("com.android.intest.https.change.car");
            intentFil.addAction("com.android.intest.https.fifth.car");
        }
        LocalBroadcastManager.getInstance((MainActivity) getActivity()).unregisterReceiver(mileReceiver);
        LocalBroadcastManager.getInstance((MainActivity) getActivity()).registerReceiver(mileReceiver, intentFil);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2000:
                    // A new adapter is built from mileModels each time, so each reply replaces
                    // every row.
                    mileListAdapter = new MileListAdapter(getActivity(), mileModels);
                    mileListView.setAdapter(mileListAdapter);
                    mileListAdapter.notifyDataSetChanged();
                    break;
                case 3000:
                    customView.stopRefresh(true);
                    customView.setRefreshResultIcon(getActivity().getResources().getDrawable(R.drawable.get_msg_icon2));
                    // Success also closes the loading dialog shown by the "fifth.car" branch.
                    CreateDialog.dismissTheDialog();
                    break;
                case 4000:
                    customView.stopRefresh(false);
                    customView.setRefreshResultIcon(getActivity().getResources().getDrawable(R.drawable.get_msg_icon1));
                    CreateDialog.dismissTheDialog();
                    break;
                // Posted 200 ms after the "fifth.car" branch shows its loading dialog.
                case 1000:
                    getMile();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance((MainActivity) getActivity()).unregisterReceiver(mileReceiver);
        // Removes pending delayed messages so they don't reach the views after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 接收服务器发来的广播包，并判断包类型，进行处理
     */
    class MileReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.android.intest.https.mile".equals(action)) {
                String mFalg = intent.getStringExtra("Msg_From_Https");
                try {
                    JSONObject gName = new JSONObject(mFalg);
                    // The reply nests its data: "Result" holds a JSON object as a string, whose
                    // "ToptenData" holds the array of MileModel.
                    String rResult = gName.getString("Result");
                    JSONObject jsonObject2 = new JSONObject(rResult);
                    mileModels = JsonUtils
                            .convertJsonToList(jsonObject2.getString("ToptenData"),
                                    MileModel.class);
                    // The adapter rebuild at 100 ms comes before the refresh stop at 500 ms.
                    handler.sendEmptyMessageDelayed(2000, 100);
                } catch (JSONException e) {
                    mileModels = null;
                    e.printStackTrace();
                }
                // Runs even after a parse failure, so the refresh always stops, as a failure.
                if (mileModels != null && mileModels.size() > 0) {
                    handler.sendEmptyMessageDelayed(3000, 500);
                } else {
                    handler.sendEmptyMessageDelayed(4000, 500);
                }
            } else if ("com.android.intest.https.fifth.car".equals(action)) {
                // Loads only while no reply has parsed, so repeated "fifth.car" broadcasts after a
                // good load do nothing.
                if(mileModels==null) {
                    CreateDialog.showRunningDialog((MainActivity) getActivity(), "load...");
                    handler.sendEmptyMessageDelayed(1000, 200);
                }
            }
        }
    }


}
