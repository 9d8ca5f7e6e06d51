// Stand-in for the scanner module's ContentUtils: the local-broadcast actions shared by the app and CaptureActivity.
package com.google.zxing.util;

public class ContentUtils {

    /** Sent by CaptureActivity with the scanned text in extra "qr_scan_result". */
    public static final String intentResult = "com.google.zxing.intentResult";

    /** Sent by the app to close CaptureActivity. */
    public static final String closeCapture = "com.google.zxing.closeCapture";

    /** Sent by the app with a message in extra "msg2" for CaptureActivity to show. */
    public static final String showShaoMiaoRasult = "com.google.zxing.showShaoMiaoRasult";
}
