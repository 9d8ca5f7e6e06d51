/*
 * Checks the server for a newer app build and leaves the reply's version name, detail text and APK
 * name in static fields for the caller to show. One blocking POST is sent, the JSON reply is read
 * whole, and its VersionCode is compared with the installed versionCode. Each call starts by
 * clearing upDateurl, so a stale URL from an earlier call never survives.
 */
package com.android.intest.hualing.data;

import android.content.Context;

import com.android.intest.net.newmsg.https.HttpsTool;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the server for the newest app version (GetAppVersion.ashx). Runs on a worker thread.
 */
public class UpdataOnLine {
    /**
     * Download address of the newer build; stays "" unless the last call returned true.
     */
    public static String upDateurl = "";
    public static String detail = "";
    public static String visions = "";
    public static String apkName = "";

    /**
     * True when the server offers a VersionCode above the installed one; upDateurl is filled
     * only then. Any failure gives false.
     */
    public static boolean needToUpdate(Context context) {
        // Cleared first so every false result leaves the URL empty.
        upDateurl = "";
        HttpURLConnection conn = null;
        try {
            // The installed build number that the server's VersionCode must exceed.
            int installed = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
            conn = (HttpURLConnection) new URL(HttpsTool.Mobeile_URL.trim() + "GetAppVersion.ashx").openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Accept", "application/json");
            // The request body is written before getResponseCode, which sends the request and
            // waits for the reply.
            OutputStream out = conn.getOutputStream();
            out.write("{\"Action\":\"GetAppVersion\"}".getBytes("UTF-8"));
            out.close();
            // Any status but 200, such as a 404 or 500 reply, counts as "no update".
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            JSONObject json = new JSONObject(sb.toString());
            // A missing or false "success" key stops here, leaving the name, detail and APK fields
            // from the previous call.
            if (!json.optBoolean("success")) {
                return false;
            }
            // These three are stored even when no update follows.
            visions = json.optString("VersionName");
            detail = json.optString("Detail");
            apkName = json.optString("ApkName");
            // For example, installed 11 and VersionCode 12 gives true; VersionCode 11 gives false.
            // A missing VersionCode reads as 0.
            if (json.optInt("VersionCode") > installed) {
                upDateurl = json.optString("Url");
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
