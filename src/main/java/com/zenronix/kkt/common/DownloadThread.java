package com.zenronix.kkt.common;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Downloads one URL into a file with a single GET, reporting progress to the listener and the
 * owning task. done=true is sent on reaching the full size, on cancellation, and with -1 on any
 * exception, a status other than OK or a stream that ends early.
 */
public class DownloadThread extends Thread {

	private File file;
	private int totalBytes;
	private URL url;
	private DownloadSizeListener listener;

	private FileDownloader task;
	private int downloadedBytes;
	private boolean finished = false;

	public DownloadThread(FileDownloader task, URL url, File file,
			DownloadSizeListener listener) {
		this.task = task;
		this.url = url;
		this.file = file;
		this.listener = listener;
	}


	private String getFileName(HttpURLConnection conn) {
		String filename = this.url.toString().substring(
				this.url.toString().lastIndexOf('/') + 1);
		if ((filename == null) || ("".equals(filename.trim()))) {
			for (int i = 0;; i++) {
				String mine = conn.getHeaderField(i);
				if (mine == null)
					break;
				if ("content-disposition".equalsIgnoreCase(conn.getHeaderFieldKey(i))) {
					Matcher m = Pattern.compile(".*filename=(.*)").matcher(
							mine.toLowerCase());
					if (m.find())
						return m.group(1);
				}
			}
			filename = UUID.randomUUID() + ".tmp";
		}
		return filename;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		RandomAccessFile raf = null;
		InputStream inStream = null;
		try {
			conn = (HttpURLConnection) this.url.openConnection();
			conn.setRequestMethod("GET");
			// Only the connect phase is limited, to 5 seconds.
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestProperty(
					"Connection",
							"Keep-Alive");
			conn.connect();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				this.totalBytes = conn.getContentLength();
				// A missing or zero Content-Length goes to the catch below, which reports -1.
				if (this.totalBytes <= 0) {
					throw new RuntimeException("Unkown file size ");
				}

				getFileName(conn);

				raf = new RandomAccessFile(this.file, "rw");
				// Writes always start at offset 0, so existing file content is overwritten rather
				// than resumed.
				raf.seek(0);
				inStream = conn.getInputStream();
				int buffsize = 512 * 1024;
				byte[] buffer = new byte[buffsize];
				// Cancellation is checked once per buffer, so up to one 512 KB read can still be
				// written after cancel().
				while (!task.isCancelled()) {
					int count = inStream.read(buffer, 0, buffsize);
					if (count == -1)
						break;
					raf.write(buffer, 0, count);
					this.downloadedBytes += count;
					this.task.addDownloaded(count);
					// done=true here needs an exact match with Content-Length.
					if (this.downloadedBytes == this.totalBytes) {
						if (this.listener != null) {
							this.listener.onDownloadSize(this.downloadedBytes,
									true);
						}
					} else if (this.downloadedBytes % 256 == 0) {
						if (this.listener != null) {
							this.listener.onDownloadSize(this.downloadedBytes,
									false);
						}
					}
				}
				// A cancelled download still reports done=true, with the partial byte count; a stream
				// that ends short of Content-Length goes to the catch below, which reports -1.
				if (task.isCancelled()) {
					if (this.listener != null) {
						this.listener.onDownloadSize(this.downloadedBytes,
								true);
					}
				} else if (this.downloadedBytes < this.totalBytes) {
					throw new RuntimeException("Download ended early");
				}
				raf.close();
				inStream.close();
				this.finished = true;
				this.interrupt();
				return;
			}
			throw new RuntimeException("Response " + conn.getResponseCode());
		} catch (Exception e) {
			// Any failure, including the unknown size or a status other than OK above, is reported
			// as -1 and finished.
			this.downloadedBytes = -1;
			if (this.listener != null) {
				this.listener.onDownloadSize(-1, true);
			}
			e.printStackTrace();
		} finally {
			try {
				if (raf != null) {
					raf.close();
				}
				if (inStream != null) {
					inStream.close();
				}
			} catch (IOException e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

}
