/*
 * Turns one JSON reply text, from the server or from HttpsTool.getErrorMsg, into a success flag, a
 * message and a state code, all fixed in the constructor. The message is passed through
 * getUserLanguage, which rewrites known server phrases into text for users, and the setters let
 * callers overwrite the parsed values afterwards.
 */
package com.android.intest.net.newmsg.https;

import com.android.intest.hualing.util.MyLog;
import com.android.intest.net.newmsg.bean.SelfJsonObject;

/**
 * 包装数据 ，告诉 主线程 参数解析结果
 *
 */
public class HttpsReceiverMsgTool {

    private final String message;
    private final String Success_S = "success";

    private final String State_S = "state";
    private final String Msg_S = "msg";
    private boolean isSuccess = false;
    private String msg = "LocalError";
    private int state = 200;


    private SelfJsonObject json = null;


    /**
     * The defaults false, "LocalError" and 200 survive only when the text isn't valid JSON; once
     * parsing succeeds a missing key gives SelfJsonObject's default, so {"success":true} yields
     * success true, msg "" and state 0.
     */
    public HttpsReceiverMsgTool(String message) {

        this.message = message;
        try {
            json = new SelfJsonObject(message);
            isSuccess = json.getBoolean(Success_S);
            msg = json.getString(Msg_S);
            msg = getUserLanguage(msg);
            state = json.getInt(State_S);

        } catch (Exception e) {
            MyLog.e("devlog", "the explin https msg has a error");


        }

    }

    /**
     * Checks the phrases in order and replaces the whole message with the first match; null
     * becomes "" and unmatched text is returned as is, while the "网络错误" from getErrorMsg becomes
     * the loading text.
     */
    public String getUserLanguage(String message) {
        if (message == null) message = "";


        if (message.contains("参数错误")) {
            message = "操作频繁，请重试！";
        } else if (message.contains("超时重登录")) {
            message = "登录失败，请重新登录";
        } else if (message.contains("账号或密码错误")) {
            message = "登录失败，用户名或密码错误";

        } else if (message.contains("密码不一致")) {
            message = "密码输入不一致，请重新输入";

        } else if (message.contains("密码为空")) {
            message = "请输入密码";

        } else if (message.contains("CarID不存在")) {
            message = "当前车辆暂停服务，请切换车辆或联系经销商!";

        }  else if (message.contains("网络错误")) {
            message = "正在加载数据...";

        }
        return message;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public SelfJsonObject getJson() {
        return json;
    }

    public void setJson(SelfJsonObject json) {
        this.json = json;
    }


}
