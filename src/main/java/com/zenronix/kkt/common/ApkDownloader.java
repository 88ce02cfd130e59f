/*
 * Holds the context and APK URL for one update download and starts an ApkDownloadTask, which reads
 * both fields. APK_DIR, under the external storage root, is where that task saves files when
 * external storage is mounted.
 */
package com.zenronix.kkt.common;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

public class ApkDownloader {
	public static final String ROOT_DIR = Environment.getExternalStorageDirectory() + "/KKT";
	public static final String APK_DIR =  ROOT_DIR + "/Apks";

	private ApkDownloadTask downloadTask;

	Context context;
	final String url;
	
	public ApkDownloader(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	public String getFileNameFromUrl(String url) {
		// Requires a '.' after the last '/'; otherwise the end index precedes the start and
		// substring throws.
		return url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
	}

	public void startDownload() {
		// A running task blocks a second start; a finished one is replaced by a fresh task.
		if (downloadTask == null || downloadTask.getStatus() != AsyncTask.Status.RUNNING) {
			downloadTask = new ApkDownloadTask(this);
			downloadTask.execute();
		}
	}
}
