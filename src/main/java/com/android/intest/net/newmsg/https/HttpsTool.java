/*
 * Sends POST requests to a set of fixed web endpoints and hands each reply back to the app as a
 * local broadcast. One shared instance, reached through getInstance, runs httpsConnect under its
 * own lock, because the connection field and the stored session cookie are shared between calls.
 * Each reply, or a generated error JSON, is broadcast under the caller's action tag with the extra
 * key Msg_Tag. The nested trust managers pass server certificate details to MyLog and leave the
 * final decision to the platform defaults, and trustAllHosts installs one of them with
 * DO_NOT_VERIFY as the process-wide HTTPS defaults.
 */
package com.android.intest.net.newmsg.https;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.intest.hualing.Content;
import com.android.intest.hualing.util.MyLog;
import com.android.intest.net.newmsg.bean.SelfJsonObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 向web服务器发送请求，并通过本地广播把结果返回给界面
 */

public class HttpsTool {

    /**
     * Reassigned by every httpsConnect call; this shared field is one reason that method is
     * synchronized.
     */
    private HttpURLConnection conn;

    /**
     * Builds a fresh factory on every call; a null KeyStore makes it use the platform's installed
     * CA certificates, and the first X509TrustManager found is returned, with setup errors wrapped
     * in CertificateException and a separate CertificateException when none exists.
     */
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager available.");
    }

    /**
     * 这段代码是用来做服务期端认证的并不是用做客户端的认证
     */

    class MytmArray implements X509TrustManager {

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

        @Override
        public void checkClientTrusted(X509Certificate[] arg0, String arg1) {

            MyLog.e("devlog", "it is the iiii");

        }

        /**
         * Rejects an empty chain or auth type first, then passes each certificate's fields and
         * encoded public key to MyLog; any exception while reading them becomes a
         * CertificateException, and only after all that does the platform default trust manager
         * decide whether the chain is accepted.
         */
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (chain == null || chain.length == 0) {
                throw new CertificateException("Certificate chain is invalid.");
            }
            if (authType == null || authType.length() == 0) {
                throw new CertificateException("Authentication type is invalid.");
            }


            MyLog.e(LOG_TAG, "Chain includes " + chain.length + " certificates.");
            Exception ex = null;
            try {
                for (X509Certificate certificate : chain) {
                    MyLog.e(LOG_TAG, "Server Certificate Details:");
                    MyLog.e(LOG_TAG, "---------------------------");
                    MyLog.e(LOG_TAG, "IssuerDN: " + certificate.getIssuerDN().toString());
                    MyLog.e(LOG_TAG, "SubjectDN: " + certificate.getSubjectDN().toString());
                    MyLog.e(LOG_TAG, "Serial Number: " + certificate.getSerialNumber());
                    MyLog.e(LOG_TAG, "Version: " + certificate.getVersion());
                    MyLog.e(LOG_TAG, "Not before: " + certificate.getNotBefore().toString());
                    MyLog.e(LOG_TAG, "Not after: " + certificate.getNotAfter().toString());
                    MyLog.e(LOG_TAG, "---------------------------");
                    printHexString( certificate.getPublicKey().getEncoded());

                    // Boxed copy of the key bytes so List.toString prints them as signed decimals,
                    // next to the hex form from printHexString.
                    List<Byte> list = new ArrayList<>();

                    MyLog.e("devlog", "the key is   "+certificate.getPublicKey().toString());
                    byte[] ss = certificate.getPublicKey().getEncoded();
                    for (byte s : ss) {
                        list.add(s);
                    }
                    MyLog.e(LOG_TAG, "the public key is " + list.toString());
                    certificate.getSignature();

                }
            } catch (Exception ex1) {
                ex = ex1;
            }

            if (ex != null) {
                MyLog.e(LOG_TAG, "Certificate error" + ex.getMessage());
                throw new CertificateException(ex);


            }

            defaultTrustManager().checkServerTrusted(chain, authType);

        }


    }

    /**
     * Skips the certificate details and sends server checks straight to the platform default trust
     * manager.
     */
    private class MyTrustManager implements X509TrustManager {


        @Override
        public void checkClientTrusted(X509Certificate[] chain,
                                       String authType) throws CertificateException {
            MyLog.e("devlog", "it is the checkClientTrusted");

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain,
                                       String authType) throws CertificateException {

            MyLog.e("devlog", "it is the checkServerTrusted");
            defaultTrustManager().checkServerTrusted(chain, authType);

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {

            return new X509Certificate[0];
        }

    }


    /**
     * Delegates to whatever default verifier HttpsURLConnection holds at call time, so after
     * trustAllHosts it ends up in DO_NOT_VERIFY.
     */
    private class MyHostnameVerifier implements HostnameVerifier {


        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);


        }


    }

    /**
     * 发送数据给web服务器的类型
     *
     */
    static public final byte MobileApi = 0x00;
    /**
     * These byte codes, with MobileApi, pick the base address in httpsConnect's switch; a byte
     * matching none of them keeps the default Mobeile_URL + MobeileApi.
     */
    static public final byte CarApi = 0x01;
    static public final byte LatLApi = 0x02;
    static public final byte NewLogApi = 0x03;

    //test Apli
    static public final byte TestLogApi = 0x04;
    static public final byte TestchuyuApi = 0x05;
    /**
     * Used as is for LatLApi: the json argument isn't appended and server() doesn't rewrite it.
     */
    static public final String LatL_Url = "http://restapi.amap.com/v3/geocode/regeo";

    /**
     * 发送消息的接受广播
     *
     */
    static public final String Msg_Tag = "Msg_From_Https";

    /**
     * Evaluated once when the class loads, so the hualing.server setting has to be present before
     * HttpsTool is first used.
     */
    static public final String Mobeile_URL = server(" http://203.0.113.10/PhoneNew/AppApi/");
    // 备用的服务器地址
    static public final String Mobeile1_URL = " http://203.0.113.10/PhoneNew/AppApi/";

    /**
     * Mutable path, read only by the default URL when apiType matches no case.
     */
    static public String MobeileApi = "UserLogin.ashx";
    static public final String Car_Url = server("http://203.0.113.10:82/Car/");


    // 测试域名
    static public final String Testchuyun_URL = server("http://203.0.113.10/PhoneNew/AppApi/");
    static public final String Test_URL = server("http://203.0.113.10/PhoneNew/AppApi/");

    // The setting hualing.server (e.g. http://127.0.0.1:8099) replaces scheme, address and port of the bases above.
    private static String server(String url) {
        String s = System.getProperty("hualing.server");
        return s == null ? url : url.trim().replaceFirst("^https?://[^/]+", s);
    }

    /**
     * Not passed through server(); isRightURL takes its expected host from this value.
     */
    public static String Use_Url = " http://203.0.113.10/PhoneNew/AppApi/";


    /**
     * Last Set-Cookie value seen on a 200 reply, sent back whole as the Cookie header on later
     * requests; it starts null, so the first request carries no cookie.
     */
    private String SessionId = null;

    /**
     * Returns the one instance built at class load, after the URL constants above are set; the
     * constructor is private.
     */
    public static HttpsTool getInstance() {
        return httpTool;
    }

    private static final HttpsTool httpTool = new HttpsTool();

    private HttpsTool() {

    }

    /**
     * 服务器请求并接收，不能放在主线程上运行
     *
     *
     * @param apiType byte值
     * @param data    发送json数据
     */

    public synchronized void httpsConnect(byte apiType, String json, byte[] data, String receiverTag,Context context) {
        // Default address, kept only when apiType matches none of the cases below.
        String url = Mobeile_URL + MobeileApi;
        try {
            switch (apiType) {
                case MobileApi: {
                    // Here and for NewLogApi and the test types, json is a path appended to the
                    // base rather than a body; the body comes from data.
                    url = Mobeile_URL + json;
                    break;
                }

                case CarApi:
                    // Content.userId becomes the last path segment.
                    url = Car_Url + Content.userId;
                    break;

                case LatLApi:
                    url = LatL_Url;
                    break;

                case NewLogApi:
                    url = Mobeile_URL + json;
                    break;

                case TestLogApi:
                    url = Test_URL + json;
                    break;
                case TestchuyuApi:
                    url = Testchuyun_URL + json;
                    break;
            }

            MyLog.e("devlog", "the url is " + url);
            conn = (HttpURLConnection) new URL(url).openConnection();

            if (SessionId != null && SessionId.length() > 0) {
                conn.setRequestProperty("Cookie", SessionId);
            }

            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestMethod("POST");

            conn.setDoOutput(true);
            conn.setDoInput(true);
            // Connect and read each time out after 10 s; a timeout throws into the catch below,
            // which broadcasts the error JSON.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);

            conn.connect();

            // A null or empty data array sends a POST with no body.
            if (data != null && data.length > 0) {
                OutputStream out = conn.getOutputStream();
                out.write(data);
                out.flush();
                out.close();
            }




            MyLog.e("devlog", "the conn.getResponseCode() is " + conn.getResponseCode());
            // Only status 200 reads the body; any other status broadcasts the generated error JSON
            // instead of the server's text.
            if (conn.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                // The cookie is updated before the body is read, and only when the header is
                // present and non-empty.
                String sessionString = conn.getHeaderField("set-cookie");
                if (sessionString != null && sessionString.length() > 0) {
                    SessionId = sessionString;
                    MyLog.e("devlog", "the sessionid is updated");
                }

                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                StringBuffer buffer = new StringBuffer();
                String line;
                // readLine strips line breaks, so a multi-line reply is joined into one string
                // with no separators.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                MyLog.e("devlog", "the result is " + buffer.toString());
                sendTheMsgToUI(buffer.toString(), receiverTag,context);

                in.close();
                MyLog.e("devlog", "Https is ok");

            } else {

                MyLog.e("devlog", "Https is not ok");
                sendTheMsgToUI(getErrorMsg(), receiverTag,context);


            }

            if (null != conn) {
                conn.disconnect();
            }

        } catch (Exception e) {
            // A bad URL, timeout or stream failure still sends one broadcast, so the receiver gets
            // the error JSON rather than nothing.
            sendTheMsgToUI(getErrorMsg(), receiverTag,context);
            MyLog.e("devlog", "the https has a error " + e.getMessage());
        }
    }

    /**
     * 发送消息给主线程，主要完成参数的解析
     *
     */
    private void sendTheMsgToUI(String message, String receiverTag,Context  context) {
        // The caller's receiverTag becomes the action, so only receivers registered for that
        // action with this app's LocalBroadcastManager get the text, under the extra key Msg_Tag.
        Intent intent = new Intent();
        intent.setAction(receiverTag);
        intent.putExtra(Msg_Tag, message);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }

    /**
     * 确认是否是地址
     */
    private HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {

        @Override
        public boolean verify(String hostname, SSLSession session) {

            // Accepts a host only when it equals the host part of Use_Url; the session's peer host
            // goes only to MyLog and isn't compared.
            MyLog.e("devlog", "the host name is " + hostname + "and the peer host is " + session.getPeerHost());
            return isRightURL(hostname);
        }

    };

    /**
     * 处理和判断是否是可用的地址
     *
     * @return true表示可用，false表示不可用
     */
    private boolean isRightURL(String hostname) {

        String tag = Use_Url.split("//")[1].split("/")[0];
        MyLog.e("devlog", "the tag is " + tag);

        return tag.equals(hostname);
    }

    private void trustAllHosts() {

        // Changes the defaults for every HttpsURLConnection opened afterwards in the process:
        // sockets use xtmArray's MytmArray and hosts go through DO_NOT_VERIFY; on failure the
        // stack trace is printed.
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, xtmArray, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(DO_NOT_VERIFY);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built per instance because MytmArray is an inner class that reads LOG_TAG from the outer
     * object.
     */
    private TrustManager[] xtmArray = new MytmArray[]{new MytmArray()};


    private String LOG_TAG = "Https";


    /**
     * 获取错误消息
     *
     * @return
     */
    private String getErrorMsg() {
        // Builds the same shape the server replies with: success false, state -1 and the msg that
        // getUserLanguage turns into the loading text; returns "" if building fails.
        try {
            SelfJsonObject error = new SelfJsonObject();
            error.put("success", false);
            error.put("state", -1);
            error.put("msg", "网络错误");
            //网络错误
            return error.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 以十六进制记录字节内容，每个字节两位
     *
     * @param bytes
     */

    public void printHexString(byte[] bytes) {
        StringBuffer buffer=new StringBuffer();

        for (int i = 0; i < bytes.length; i++) {
            // Masking gives the unsigned value 0..255; values below 16 have one hex digit and get
            // a leading 0, so 10 becomes "0a" and -1 becomes "ff", each followed by a space.
            int temp = bytes[i]&0xff;
            String  ss= Integer.toHexString(temp);
            if(ss.length()==1){
                buffer.append("0"+ss+" ");
            }else
            buffer.append(ss+" ");

        }
        MyLog.e("devlog", "the re is " + buffer.toString());
    }

}
