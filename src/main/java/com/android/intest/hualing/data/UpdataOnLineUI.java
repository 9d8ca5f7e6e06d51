/*
 * Downloads an APK on a background thread into a "download" folder on external storage and opens
 * it with the package installer when done. DownloadApkThread copies the response in 1 KB chunks,
 * writes the percentage to the shared static progress field and posts codes to mHandler. The
 * handler updates mProgress and prse_tv, dismisses dialog, and on finish calls installApk. The URL
 * and file name come from UpdataOnLine's static fields, while mSavePath is set by the thread
 * before installApk reads it.
 */
package com.android.intest.hualing.data;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class UpdataOnLineUI {

	/**
	 * Checked after each chunk is written; true ends the copy loop, and the finish case resets it
	 * to false.
	 */
	private static boolean cancelUpdate;

	public static String upDateurl = "";
	public static String apkName = " ";
	public static String mSavePath = " ";


	/**
	 * Percentage 0–100, written by the download thread and read by the handler when DOWNLOAD
	 * arrives.
	 */
	private static int progress;
	private static Context mContext;

	private static ProgressBar mProgress;

	private static TextView prse_tv;

	/* 下载中 */
	private static final int DOWNLOAD = 1000;
	/* 下载结束 */
	private static final int DOWNLOAD_FINISH = 2000;

	private static final int DOWNLOAD_ERROR = 3000;

	static Dialog dialog;

	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * first loads this class.
	 */
	private static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DOWNLOAD:
					if (mProgress != null)
						mProgress.setProgress(progress);
					if (prse_tv != null)
						prse_tv.setText(progress + "");
					break;
				case DOWNLOAD_FINISH:
					if (dialog != null)
						dialog.dismiss();
					// Cleared so that a later download is not stopped by an earlier cancel.
					UpdataOnLineUI.cancelUpdate = false;
					if (mContext != null)
						installApk(mContext);
					break;

				case DOWNLOAD_ERROR:
					if (dialog != null)
						dialog.dismiss();
					break;

				default:
					break;
			}
		};
	};

	private static class DownloadApkThread extends Thread {
		@Override
		public void run() {

			try {
				// When storage is not mounted nothing is downloaded and no message is posted, so
				// the dialog stays open.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String sdpath = Environment.getExternalStorageDirectory()
							+ "/";
					mSavePath = sdpath + "download";
					// A number from 0 to 99 is appended to the query, e.g. rr = 42 gives "?142",
					// so successive request URLs usually differ.
					Random r = new Random();
					int rr = r.nextInt(100);
					URL url = new URL(UpdataOnLine.upDateurl + "?1" + String.valueOf(rr));
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
							conn.connect();
							conn.setConnectTimeout(5000);
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();

					File file = new File(mSavePath);
					if (!file.exists()) {
						file.mkdir();
					}
					File apkFile = new File(mSavePath,
							UpdataOnLine.apkName);
					FileOutputStream fos = new FileOutputStream(apkFile);

					int count = 0;
					byte buf[] = new byte[1024];

					do {
						int numread = is.read(buf);
						count += numread;
						// Example: count 51200 of length 102400 gives 0.5 * 100 = 50.
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						mHandler.sendEmptyMessage(DOWNLOAD);
						// A read of zero or less is taken as the end of the stream: FINISH is
						// posted and the loop exits before writing.
						if (numread <= 0) {
							// 下载完成
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);// 点击取消就停止下载.

					fos.close();
					is.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
			}
		}
	}

	/**
	 * 安装APK内容
	 */
	private static void installApk(Context ct) {
		// The path is rebuilt from mSavePath and UpdataOnLine.apkName; if no file is there,
		// nothing happens.
		File apkfile = new File(mSavePath, UpdataOnLine.apkName);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		ct.startActivity(i);
	}

	
}
