/*
 * Sends requests through HttpConnectService to the StandInServer held by the AppTest base, then
 * reads each reply from the local broadcast whose action was passed with the request. listen
 * registers one receiver per action, which stores the Msg_Tag extra in replies under that action.
 * settle() runs between starting requests and reading replies. The tests cover a right and a wrong
 * login, a stopped server, and two requests started together.
 */
package com.android.intest.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.android.intest.AppTest;
import com.android.intest.net.newmsg.https.HttpsReceiverMsgTool;
import com.android.intest.net.newmsg.https.HttpsSendMsgTool;
import com.android.intest.net.newmsg.https.HttpsTool;
import com.android.intest.net.service.HttpConnectService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

public class RequestPathTest extends AppTest {
    /**
     * Holds the latest reply text for each action; a later broadcast for the same action
     * overwrites the earlier one, which is what lets login() be called twice in one test.
     */
    private final Map<String, String> replies = new HashMap<>();

    /**
     * Receivers are added on each call and not unregistered here, so calling it again for one
     * action adds receivers that all write the same entry.
     */
    private void listen(String... actions) {
        Context c = RuntimeEnvironment.getApplication();
        for (String a : actions)
            LocalBroadcastManager.getInstance(c).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    replies.put(intent.getAction(), intent.getStringExtra(HttpsTool.Msg_Tag));
                }
            }, new IntentFilter(a));
    }

    private HttpsReceiverMsgTool login(String password) {
        listen("login");
        // Posts the getUserLog body to UserLogin.ashx and asks for the reply on action "login",
        // which the receiver registered just before stores.
        HttpConnectService.startHttpService((byte) 0, "UserLogin.ashx",
                HttpsSendMsgTool.getTool().getUserLog("hualing", password), "login", RuntimeEnvironment.getApplication());
        settle();
        return new HttpsReceiverMsgTool(replies.get("login"));
    }

    @Test
    public void loginRequestArrivesAsTheReplyBroadcast() {
        assertTrue(login("123456").isSuccess());
        HttpsReceiverMsgTool wrong = login("bad");
        assertFalse(wrong.isSuccess());
        assertEquals("登录失败，用户名或密码错误", wrong.getMsg());
    }

    @Test
    public void noServerGivesTheNetworkError() {
        // The port is kept so the finally block can start a new server on it and leave the shared
        // server field working for the tests that follow.
        int port = server.port();
        server.stop();
        try {
            HttpsReceiverMsgTool r = login("123456");
            assertFalse(r.isSuccess());
            // With nothing listening the reply fails and carries the loading text rather than a
            // server message.
            assertEquals("正在加载数据...", r.getMsg());
        } finally {
            server = StandInServer.start(port);
        }
    }

    @Test
    public void twoRequestsStartedTogetherKeepTheirOwnEndpointAndAction() {
        listen("power", "login");
        Context c = RuntimeEnvironment.getApplication();
        // Both requests start before settle(), so they are in flight together and each reply must
        // still come back under its own action.
        HttpConnectService.startHttpService((byte) 0, "UserLogin.ashx",
                HttpsSendMsgTool.getTool().getUserLog("hualing", "123456"), "login", c);
        HttpConnectService.startHttpService((byte) 0, "GetPowerInfo.ashx",
                HttpsSendMsgTool.getTool().getPowerInfo(20001), "power", c);
        settle();
        // The login reply is recognised by its UserId field and the power reply by the endpoint
        // name it contains.
        assertTrue(replies.get("login").contains("\"UserId\""));
        assertTrue(replies.get("power").contains("GetPowerInfo"));
    }
}
