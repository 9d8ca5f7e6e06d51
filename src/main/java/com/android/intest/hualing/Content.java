package com.android.intest.hualing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

import com.android.intest.hualing.model.UserInfoModel;
import com.google.gson.Gson;

import java.io.File;

/**
 * App-wide state: the session values shared by the screens, plus the stored user record and
 * feature rights.
 */
public class Content {
    private static final String USER_SP = "hualing_user";
    private static final String USER_KEY = "user";
    private static final String RIGHT_SP = "hualing_right";
    private static final String CARID_SP = "hualing_carid";

    public static String userId = "";
    public static String role = "";
    public static String carId = "";
    public static String CarType = "";
    public static String CarType1 = "";
    public static String saoMao = "";
    public static String yuyuecarId = "";
    public static String gearBoxName = "";
    public static String userName = "";
    public static String LicensePlate = "";
    public static String xuanLixianCid = "";
    public static String chonseCarId = "";
    public static String ChassisNumber = "";
    public static String BarCode = "";
    public static String TerminalCode = "";
    public static String LoguserId = "";
    public static String TerminalCodexuan = "";
    public static String TerminalCodexuanLixian = "";

    /**
     * The stored user, or an empty model (all getters null) when none is stored. Never null.
     */
    public static UserInfoModel getUserInfo(Context context) {
        String json = context.getSharedPreferences(USER_SP, Context.MODE_PRIVATE).getString(USER_KEY, null);
        UserInfoModel model = null;
        if (json != null) {
            try {
                model = new Gson().fromJson(json, UserInfoModel.class);
            } catch (RuntimeException e) {
                model = null;
            }
        }
        return model != null ? model : new UserInfoModel();
    }

    /**
     * Stores the login reply, including the typed user name and password.
     */
    public static void saveTheUserInfo(Context context, UserInfoModel model) {
        context.getSharedPreferences(USER_SP, Context.MODE_PRIVATE).edit()
                .putString(USER_KEY, new Gson().toJson(model)).commit();
    }

    /**
     * Clears the session's stored state (rights and chosen car); the user record stays.
     */
    public static void clearSp(Context context) {
        context.getSharedPreferences(RIGHT_SP, Context.MODE_PRIVATE).edit().clear().commit();
        context.getSharedPreferences(CARID_SP, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Right 1 faults, 2 alarms, 3 lock records.
     */
    public static boolean getRight(Context context, int right) {
        return context.getSharedPreferences(RIGHT_SP, Context.MODE_PRIVATE).getBoolean("right" + right, false);
    }

    public static void saveRightFile(Context context, int right, boolean granted) {
        context.getSharedPreferences(RIGHT_SP, Context.MODE_PRIVATE).edit()
                .putBoolean("right" + right, granted).commit();
    }

    /**
     * Removes an old download of that name from the public download folder, where
     * DownloadManager is about to write it. Returns true if a file was removed.
     */
    public static boolean checkTheFile(String name) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        return file.exists() && file.delete();
    }

    /**
     * Opens the package installer for the file.
     */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
