/*
 * Shows a paged list of fault records for the current car (Content.carId) within a start and end
 * time, with pull-down refresh and pull-up paging. getGuZ asks HttpConnectService to send the
 * request, and the reply comes back as a local broadcast that MReceiver parses into the static
 * gmodels. MReceiver then posts delayed handler messages: 2000 merges gmodels into the list, and
 * 3000 or 4000 stop the refresh views with a success or failure icon. The range lives in two text
 * views as "yyyy-MM-dd HH:mm" strings; the picker callbacks reject a start after the end, and the
 * confirm button copies the range into startStr and endStr and reloads from page 1. Broadcasts for
 * the first load and for a car change also start requests.
 */
package com.android.intest.hualing.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.MainActivity;
import com.android.intest.hualing.R;
import com.android.intest.hualing.dialog.CreateDialog;
import com.android.intest.hualing.listview.GuzAdapter;
import com.android.intest.hualing.model.GuzModel;
import com.android.intest.hualing.util.DateUtil;
import com.android.intest.hualing.util.JsonUtils;
import com.android.intest.hualing.util.ToastUtil;
import com.android.intest.hualing.widget.DateTimePickDialogUtil;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;
import com.android.intest.net.newmsg.https.HttpsTool;
import com.android.intest.net.service.HttpConnectService;
import com.intest.android.refreshandloadlibrary.XRefreshView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取车辆故障
 */
public class GuzFragment extends Fragment implements View.OnClickListener {

    /**
     * Pull-to-refresh container whose callbacks set pageIndex and call getGuZ; handler messages
     * 3000 and 4000 stop its animations.
     */
    private XRefreshView customView;
    private View rootView;
    private View headerView;
    /**
     * Backing list shared with the adapter; handler case 2000 is the only place it changes, being
     * cleared on page 1 and then extended with gmodels.
     */
    List<GuzModel> models=new ArrayList<>();

    /**
     * Server page number, starting at 1. Refresh, the confirm button and a car change reset it to 1 and
     * load-more increments it. Page 1 replaces the rows and later pages append.
     */
    private int pageIndex = 1;
    /**
     * Static range sent by getGuZ, in "yyyy-MM-dd HH:mm" form, set by showSeleDataTime and by the
     * confirm button.
     */
    public static String startStr = "";
    public static String endStr = "";
    /**
     * Picks which text view updateDateDisplay and the date dialog methods read or write: 0 for the
     * start, 1 for the end.
     */
    private int dateI = 0;
    private static final int DATE_DIALOG_ID = 1;// 不同对话框的识别ID
    /**
     * Picked date, with the month 0-based as in Calendar; setDateTime puts the date two years
     * before today into lastY, lastM and lastD.
     */
    private int mYear, mMonth, mDay, lastY, lastM, lastD;
    DateTimePickDialogUtil dateU;
    private TextView sureTv;
    /**
     * Static; their shown text is what the confirm button and the picker callbacks read as the
     * current range.
     */
    public static TextView startDTv, endDTv;
    private LinearLayout backLin;
    private TextView titleTv;
    private ListView listView;
    private GuzAdapter adapter;
    /**
     * Static list parsed from the latest reply; it stays null until a reply parses, and the
     * fou_action branch loads only while it is null.
     */
    public static List<GuzModel> gmodels;
    private IntentFilter intentFil;

    /**
     * 创建fragment时创建view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are found and the default range is set before the receiver is registered, so a
        // reply can always reach a built list and adapter.
        rootView = inflater.inflate(R.layout.guz_fragment1, null);
        initView();
        initRefresh();
        getReceiver();
        initDate();
        initDate();
        return rootView;
    }

    public void initView() {
        sureTv = (TextView) rootView.findViewById(R.id.sure_tv);
        sureTv.setOnClickListener(this);
        startDTv = (TextView) rootView.findViewById(R.id.startd_tv);
        startDTv.setOnClickListener(this);
        endDTv = (TextView) rootView.findViewById(R.id.endd_tv);
        endDTv.setOnClickListener(this);
        // Must follow the findViewById calls above, since it writes the default range into both
        // text views.
        showSeleDataTime();
        listView = (ListView) rootView.findViewById(R.id.list_news);
        listView.setDivider(null);
        // The adapter gets this same models list, so handler case 2000 only needs
        // notifyDataSetChanged after changing it.
        adapter = new GuzAdapter((MainActivity) getActivity(),models,false);
        listView.setAdapter(adapter);
    }

    /**
     * Default range: from the date DateUtil.timeCompareWeek derives from today, at 00:00, up to
     * today at 23:59.
     */
    private void showSeleDataTime() {
        try {

            endStr=DateUtil.getCurrentDate();
            startStr=DateUtil.timeCompareWeek(endStr)+" 00:00";
            // The time suffix is appended only after endStr has been passed to timeCompareWeek, so
            // that call gets the bare date.
            endStr+=" 23:59";
            startDTv.setText(startStr);
            endDTv.setText(endStr);
        }catch (Exception e){
            // If timeCompareWeek throws, endStr keeps the bare date and neither text view is
            // updated.
            e.printStackTrace();
        }
    }

    private void initRefresh() {
        customView = (XRefreshView) rootView.findViewById(R.id.custom_view);
        customView.setPinnedTime(1000);
        // Pull-up loading is on but auto load is off, so the next page is fetched only when the
        // user pulls up.
        customView.setPullLoadEnable(true);
        customView.setMoveFootWhenDisablePullLoadMore(false);
        customView.setAutoLoadMore(false);
        customView.setPullRefreshEnable(true);
        customView.setBackGroundColor(getActivity().getResources().getColor(android.R.color.transparent));
        customView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                customView.setPullLoadEnable(true);
                customView.setMoveFootWhenDisablePullLoadMore(false);
                try {
                    // Reset before getGuZ because the request sends it and handler case 2000
                    // checks it to decide whether to clear the list.
                    pageIndex = 1;
                    getGuZ();
                } catch (Exception e) {
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                try {
                    // Incremented before the request and kept even when the reply is empty or
                    // fails, so the next pull asks for the page after it.
                    pageIndex++;
                    getGuZ();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 告警信息获取
     */
    public void getGuZ() {
        // Sends carId, page, range and userId to the GetTermianalFault.ashx endpoint; the reply is
        // broadcast with the "guzhang" action that MReceiver handles. getActivity must return a
        // MainActivity, since it is cast.
        HttpConnectService.startHttpService(HttpsTool.NewLogApi, "GetTermianalFault.ashx",
                HttpsSendMsgTool.getTool().getGuZ(Content.carId,String.valueOf(pageIndex),startStr,endStr,Content.userId),
                "com.android.intest.https.guzhang", (MainActivity) getActivity());
    }

    public void getReceiver() {
        // The receiver and filter are built once. Every call registers the same receiver once,
        // and onDestroy unregisters it.
        if (receiver == null) {
            receiver = new MReceiver();
            intentFil = new IntentFilter();
            // Fault replies, the trigger for the first load, and a car change; MReceiver branches
            // on these three actions.
            intentFil.addAction("com.android.intest.https.guzhang");
            intentFil.addAction("com.android.intest.https.fou_action");
            intentFil.addAction("com.android.intest.https.change.car");
        }
        LocalBroadcastManager.getInstance((MainActivity) getActivity()).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance((MainActivity) getActivity()).registerReceiver(receiver, intentFil);
    }

    /**
     * Runs on the main thread the delayed messages MReceiver posts: 2000 updates the list, 3000
     * and 4000 end the refresh as success or failure, 1020 sends a request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2000:
                    if (pageIndex == 1) {
                        if(models!=null)
                            models.clear();
                    }
                    // An empty reply leaves the list empty on page 1 and unchanged on later pages.
                    if (gmodels != null && gmodels.size() > 0) {
                        models.addAll(gmodels);
                    }
                    adapter.notifyDataSetChanged();
                    // Closes the loading dialog opened by the confirm button or by the fou_action
                    // branch.
                    CreateDialog.dismissTheDialog();
                    break;
                case 3000:
                    // Success: refresh ends with the success flag and the second icon.
                    customView.stopRefresh(true);
                    customView.stopLoadMore(true);
                    customView.setRefreshResultIcon(getActivity().getResources().getDrawable(R.drawable.get_msg_icon2));
                    break;
                case 4000:
                    // Empty or failed reply: refresh ends with the failure flag and the first
                    // icon, while load-more still ends as finished.
                    customView.stopRefresh(false);
                    customView.stopLoadMore(true);
                    customView.setRefreshResultIcon(getActivity().getResources().getDrawable(R.drawable.get_msg_icon1));
                    break;
                case 1020:
                    // Posted 200 ms after the fou_action branch shows its loading dialog.
                    getGuZ();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Stays null until getReceiver first builds it.
     */
    public MReceiver receiver = null;

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance((MainActivity) getActivity()).unregisterReceiver(receiver);
        // Drops pending delayed messages so none of them touches the views or getActivity after
        // the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 接收服务器发来的广播包，并判断包类型，进行处理
     */
    class MReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.android.intest.https.guzhang".equals(action)) {
                String msg = intent.getStringExtra("Msg_From_Https");
                Log.e("==msg==", msg);
                try {
                    // optString yields an empty string when "TermianalFaul" is missing; JsonUtils
                    // turns the array text into GuzModel objects.
                    JSONObject gName = new JSONObject(msg);
                    gmodels = JsonUtils
                            .convertJsonToList(gName.optString("TermianalFaul"),
                                    GuzModel.class);
                    // The list update at 100 ms lands before the refresh stop at 500 ms.
                    handler.sendEmptyMessageDelayed(2000, 100);
                    if (gmodels != null && gmodels.size() > 0) {
                        handler.sendEmptyMessageDelayed(3000, 500);
                    } else {
                        handler.sendEmptyMessageDelayed(4000, 500);
                        ToastUtil.getShortToastByString((MainActivity) getActivity(), "没有更多了");
                    }
                } catch (JSONException e) {
                    // Message 2000, which normally closes the dialog, isn't posted on a parse
                    // failure, so the dialog is closed here.
                    CreateDialog.dismissTheDialog();
                    handler.sendEmptyMessageDelayed(4000, 500);
                    e.printStackTrace();
                }
            } else if ("com.android.intest.https.fou_action".equals(action)) {
                // Loads only while no reply has parsed; gmodels is static, so a reply parsed by
                // another instance of this fragment also counts.
                if(gmodels==null){
                    initDate();
                    CreateDialog.showRunningDialog((MainActivity) getActivity(),"load...");
                    handler.sendEmptyMessageDelayed(1020, 200);
                }
            }else if ("com.android.intest.https.change.car".equals(action)) {
                // The range is reset to the default and the new car loads from page 1.
                showSeleDataTime();
                pageIndex = 1;
                getGuZ();
            }
        }
    }

    public void gotoActivity(Class<?> cls) {
    }


    /**
     * True only for a string that is non-null, non-empty and not the text "null": null, "" and
     * "null" give false, "a" gives true.
     */
    public static boolean isNoEmpty(String str) {
        if (str != null && !"".equals(str)) {
            return TextUtils.isEmpty(str) ? false : !"null".equals(str) ? true : false;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_tv:
                // The text views already hold a start not after the end, as the picker callbacks
                // enforce, but they are checked again here.
                startStr = startDTv.getText().toString().trim();
                endStr = endDTv.getText().toString().trim();
                Log.e("yangwu", startStr + "startStrstartStrstartStr");
                Log.e("yangwu", endStr + "endStrendStrendStrendStr");
                // A length under 2 stands for no date chosen; the toast asks for the missing date
                // and the request is not sent.
                if (startStr.length() < 2) {
                    ToastUtil.getShortToastByString((MainActivity) getActivity(), "请选择开始日期");
                    CreateDialog.dismissTheDialog();
                    return;
                }
                if (endStr.length() < 2) {
                    ToastUtil.getShortToastByString((MainActivity) getActivity(), "请选择结束日期");
                    CreateDialog.dismissTheDialog();
                    return;
                }
                // If either text doesn't parse, the catch closes the dialog and execution falls
                // through, so the request is still sent with the raw strings.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    Date endDate = formatter.parse(endStr);
                    long endTime = endDate.getTime();
                    Date startDate = formatter.parse(startStr);
                    long startTime = startDate.getTime();
                    // Equal times pass; only a start strictly after the end is rejected.
                    if (startTime > endTime) {
                        ToastUtil.getShortToastByString((MainActivity) getActivity(), "开始时间大于结束时间！");
                        CreateDialog.dismissTheDialog();
                        return;
                    }
                } catch (Exception e) {
                    CreateDialog.dismissTheDialog();
                    e.printStackTrace();
                }
                // This dialog is closed by handler case 2000 or by the receiver's parse-failure
                // branch.
                CreateDialog.showRunningDialog((MainActivity) getActivity(), "load...");
                pageIndex = 1;
                getGuZ();
                break;
            case R.id.startd_tv:
                // The picker helper is built once and reused for both text views.
                if (dateU == null)
                    dateU = new DateTimePickDialogUtil(
                            (MainActivity) getActivity());
                dateU.dateTimePicKDialog(startDTv
                        .getText().toString().trim(), new DateTimePickDialogUtil.SeleteTimeInterface() {
                    @Override
                    public void seleteTime(String str) {
                        // The new start is compared with the current end text; if it is later, a
                        // toast is shown and the old start stays. If the end text doesn't parse,
                        // the new start is accepted.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        try {
                            Date startDate = formatter.parse(str);
                            long startTime = startDate.getTime();
                            Date endDate = formatter.parse(endDTv.getText().toString().trim());
                            long endTime = endDate.getTime();
                            if (startTime > endTime) {
                                // The callback can run after the fragment is detached, when
                                // getActivity returns null.
                                if (getActivity() != null)
                                    ToastUtil.getShortToastByString(getActivity(), "开始时间大于结束时间！");
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        startDTv.setText(str);
                    }
                }, "yyyy-MM-dd HH:mm");
                break;
            case R.id.endd_tv:
                if (dateU == null)
                    dateU = new DateTimePickDialogUtil(
                            (MainActivity) getActivity());
                dateU.dateTimePicKDialog(endDTv
                        .getText().toString().trim(), new DateTimePickDialogUtil.SeleteTimeInterface() {
                    @Override
                    public void seleteTime(String str) {
                        // Mirror of the start callback: a new end earlier than the current start
                        // is rejected, and an unparsable start lets the new end through.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        try {
                            Date endDate = formatter.parse(str);
                            long endTime = endDate.getTime();
                            Date startDate = formatter.parse(startDTv.getText().toString().trim());
                            long startTime = startDate.getTime();
                            if (startTime > endTime) {
                                if (getActivity() != null)
                                    ToastUtil.getShortToastByString(getActivity(), "开始时间大于结束时间！");
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        endDTv.setText(str);
                    }
                }, "yyyy-MM-dd HH:mm");
                break;
            default:
                break;
        }
    }

    /**
     * 初始时间
     */
    public void initDate() {
        // Sets mYear, mMonth and mDay to today, then setDateTime fills the two-years-back fields.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        setDateTime();
    }

    /**
     * 设定初始时间
     */
    private void setDateTime() {
        Calendar c1 = Calendar.getInstance();
        mYear = c1.get(Calendar.YEAR);
        lastM = c1.get(Calendar.MONTH);
        mDay = c1.get(Calendar.DAY_OF_MONTH);
        // Calendar.add keeps the day valid, so a February 29 moves to February 28 two years back.
        c1.add(Calendar.YEAR, -2);
        lastY = c1.get(Calendar.YEAR);
        lastM = c1.get(Calendar.MONTH);
        lastD = c1.get(Calendar.DAY_OF_MONTH);
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Stores the date chosen in a DatePickerDialog and writes it into the text view chosen
            // by dateI.
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDateDisplay();
        }
    };

    /**
     * 更新日期显示
     */
    private void updateDateDisplay() {
        // Writes "yyyy-MM-dd" with zero padding, adding 1 to the 0-based month: mMonth 2 and mDay
        // 5 give "-03-05" after the year.
        if (dateI == 0) {
            startDTv
                    .setText((new StringBuilder()
                            .append(mYear)
                            .append("-")
                            .append((mMonth + 1) < 10 ? "0" + (mMonth + 1)
                                    : (mMonth + 1))
                            .append("-")
                            .append((mDay < 10) ? "0" + mDay : mDay)));
        } else if (dateI == 1) {
            endDTv
                    .setText((new StringBuilder()
                            .append(mYear)
                            .append("-")
                            .append((mMonth + 1) < 10 ? "0" + (mMonth + 1)
                                    : (mMonth + 1))
                            .append("-")
                            .append((mDay < 10) ? "0" + mDay : mDay)));
        }
    }

    /**
     * 创建日期对话框
     **/
    protected Dialog onCreateDialog(int id) {
        // DateFormat.parse reads only the leading date, so a "yyyy-MM-dd HH:mm" text also parses;
        // if parsing fails, the dialog starts at mYear, mMonth, mDay.
        switch (id) {
            case DATE_DIALOG_ID:
                SimpleDateFormat espFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date espDate = espFormat.parse(dateI == 0 ? startDTv
                            .getText().toString().trim()
                            : endDTv.getText().toString().trim());
                    Calendar sCal = Calendar.getInstance();
                    sCal.setTime(espDate);
                    int yearTmp = sCal.get(Calendar.YEAR);
                    int monthTmp = sCal.get(Calendar.MONTH);
                    int daTmp = sCal.get(Calendar.DAY_OF_MONTH);
                    return new DatePickerDialog(getActivity(),
                            mDateSetListener, yearTmp, monthTmp, daTmp);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return new DatePickerDialog((MainActivity) getActivity(),
                        mDateSetListener, mYear, mMonth, mDay);
        }
        return null;
    }

    /**
     * 每次创建对话框都进行初始化
     **/
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Moves an existing dialog to the date in the chosen text view; on a parse failure the
        // dialog keeps its previous date.
        switch (id) {
            case DATE_DIALOG_ID:// 进行对话框对象的初始化
                SimpleDateFormat espFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date espDate = espFormat.parse(dateI == 0 ? startDTv
                            .getText().toString().trim()
                            : endDTv.getText().toString().trim());
                    Calendar sCal = Calendar.getInstance();
                    sCal.setTime(espDate);
                    int yearTmp = sCal.get(Calendar.YEAR);
                    int monthTmp = sCal.get(Calendar.MONTH);
                    int daTmp = sCal.get(Calendar.DAY_OF_MONTH);
                    ((DatePickerDialog) dialog).updateDate(yearTmp, monthTmp,
                            daTmp);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


}
