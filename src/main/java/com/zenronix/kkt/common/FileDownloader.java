/*
 * Starts one URL's download into a target file on a DownloadThread, with a synchronized byte count
 * and a volatile cancel flag read through isCancelled.
 */
package com.zenronix.kkt.common;

import java.io.File;
import java.net.URL;

public class FileDownloader {

	private URL url;
	private String urlString;
	private DownloadThread thread;
	private File targetFile;
	private int downloadedBytes = 0;
	private int offset = 0;
	private volatile boolean cancelled;

	public void cancel() {
		cancelled = true;
	}
	
	public FileDownloader(String urlString, File targetFile) {
		super();
		// A malformed URL is only printed, which leaves both url and targetFile null for start.
		try {
			this.urlString = urlString;
			this.url = new URL(urlString);
			this.targetFile = targetFile;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Synchronized so that additions from concurrent calls are not lost.
	 */
	protected synchronized void addDownloaded(int count) {
		this.downloadedBytes += count;
	}
	
	public boolean isCancelled() {
		return cancelled;
	}
	
	public void start(DownloadSizeListener listener) throws Exception {
		try {
			thread = new DownloadThread(this, url, targetFile, listener);
			thread.setPriority(7);
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("下载失败");
		}
	}
}
