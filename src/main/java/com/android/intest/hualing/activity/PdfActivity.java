/*
 * Downloads a PDF from the URL passed in the "nourl" extra and shows it in a PDFView. onCreate
 * stores that URL in a static field, and each onStart launches a background thread that streams
 * the response into download/show.pdf on external storage. When the stream ends, the thread posts
 * message 2000, and the main-thread handler loads the file that getPDFFile resolves to the same
 * path. The static cancelUpdate flag is shared between the lifecycle methods and the thread, which
 * sets it when it finishes.
 */
package com.android.intest.hualing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.android.intest.hualing.R;
import com.joanzapata.pdfview.PDFView;
import com.umeng.common.message.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class PdfActivity extends BasicActivity {

    /**
     * Built as a field while the activity is constructed, so it runs on the main thread; the
     * worker thread hands off the view update through message 2000 instead of touching pdfView
     * itself.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 2000) {
                pdfView.fromFile(getPDFFile()).load();
            }
        }
    };
    public static final String ABOUT_FILE = "about.pdf";
    public static final String SAMPLE_FILE = "sample.pdf";

    String pdfName = SAMPLE_FILE;
    Integer pageNumber = 1;
    PDFView pdfView;

    private static final String URL = PdfActivity.nourl;
    /**
     * Static, so every DownloadApkThread sees it; a true value makes a running copy leave its read
     * loop right after its next write.
     */
    private static boolean cancelUpdate = false;
    private static String nourl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        cancelUpdate = false;
        Intent intents = getIntent();
        // Must be set before the download starts; onStart runs after onCreate, and the thread
        // builds its request from this field.
        nourl = intents.getStringExtra("nourl");
        Log.e("devtag", nourl);
    }

    @Override
    protected void onStart() {
        // A new download starts each time the activity becomes visible, and each one overwrites
        // show.pdf. The flag the last download set is cleared first, so this one runs to the end.
        cancelUpdate = false;
        new DownloadApkThread().start();
        super.onStart();
    }

    private class DownloadApkThread extends Thread {

        @Override
        public void run() {
            try {
                // With no mounted external storage the thread does nothing and posts no message,
                // so the view stays empty.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String sdpath = Environment.getExternalStorageDirectory() + "/"; // 获取存储根路径
                    String mSavePath = sdpath + "download";
                    Random rand = new Random();//生成随机数
                    int num = rand.nextInt(100);
                    // A random number from 0 to 99 follows "?1", so a draw of 57 turns the address
                    // into address + "?157", and repeated requests differ in their query string.
                    URL url = new URL(nourl + "?1" + String.valueOf(num));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    conn.setConnectTimeout(5000);
                    conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    File apkFile = new File(mSavePath, "show.pdf");
                    if (apkFile.exists()) {
                        apkFile.delete();//删除文件
                    }
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    byte buf[] = new byte[1024];
                    while (true) {
                        int numread = 0;
                        numread = is.read(buf);

                        // read returns -1 at end of stream; only then is the handler told to load
                        // the file.
                        if (numread <= 0) {
                            cancelUpdate = true;
                            handler.sendEmptyMessage(2000);
                            break;
                        }
                        fos.write(buf, 0, numread);
                        if (cancelUpdate) {
                            break;
                        }
                    }
                    fos.close();  // 下载完成后关闭流
                    is.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gives the same path the download thread writes to, so the handler reads what was just saved;
     * returns null when external storage is not mounted.
     */
    private File getPDFFile() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String sdpath = Environment.getExternalStorageDirectory() + "/";//获取存储根路径
            String mSavePath = sdpath + "download";
            File apkFile = new File(mSavePath, "show.pdf");
            return apkFile;
        }
        return null;
    }
}
