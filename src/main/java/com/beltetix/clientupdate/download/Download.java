/*
 * Downloads an update package or patch into the service's private files directory and checks it by
 * MD5 against an expected hash. The single shared instance keeps the URL and both hashes set by
 * setDownloadTarget, so that call must come before download or isUpdatePackageReady. download
 * streams the response body, unpacking gzip or deflate when the server uses it, reports progress
 * through the service's notification and then verifies the written file. installApk hands the same
 * .apk file to the package installer, and initApkFile deletes leftovers of both file types.
 */
package com.beltetix.clientupdate.download;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TimingLogger;

import com.beltetix.clientupdate.service.ClientUpdateService;
import com.beltetix.log.LogUtil;
import com.beltetix.utils.SecurityUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public class Download {
	private static final String TAG = Download.class.getSimpleName();
	public static final String DEFAULT_DL_BINARY_EXTENSION = ".apk";   // Default downloaded binary extension
    public static final String DEFAULT_DL_BINARY_PATCH_EXTENSION = ".patch";   //patch extension
	/**
	 * Service used for the files directory, file output, progress notifications and starting the
	 * installer; it is fixed by the first getInstance call.
	 */
	private ClientUpdateService mContext;
	private String mUrl;
    /**
     * Checks the finished .apk in isUpdatePackageReady, while mFileHash checks whatever download
     * has just written.
     */
    private String mPackageHash;
    private String mFileHash;
	
	private static Download sInstance;

	private Download(ClientUpdateService context) {
		this.mUrl = null; 
		init(context);
	}

    private String getApkName() {
        return getApkName(mContext);
    }
    /**
     * For package "com.example.app" this gives "com.example.app_.apk"; download, the readiness
     * check and installApk all build the same name, so they find each other's file.
     */
    private static String getApkName(Context context) {
        return context.getPackageName() + '_' + DEFAULT_DL_BINARY_EXTENSION;
    }

	/**
	 * Singleton function
	 * 
	 * @param context the update service used for file access and notifications
	 * @return Download the instance of Download
	 */
	public static synchronized Download getInstance(ClientUpdateService context) {
		if (sInstance == null) {
			sInstance = new Download(context);
		}
		return sInstance;
	}

    private String getPatchName() {
        return getPatchName(mContext);
    }
	private static String getPatchName(Context context) {
		return context.getPackageName() + '_' + DEFAULT_DL_BINARY_PATCH_EXTENSION;
	}

	// Init data.
	private void init(ClientUpdateService context) {
		this.mContext = context;
	}

	/**
	 * Returns false when no file hash was set, so a download can only succeed after
	 * setDownloadTarget supplied one.
	 */
	private boolean isDownloadSuccess(String name) {
		// compare the file hash if file hash valid
		File file = new File(mContext.getFilesDir(), name);
		LogUtil.d(TAG, "isDownloadSuccess expected file hash: " + mFileHash);
		if (!TextUtils.isEmpty(mFileHash)) {
			LogUtil.d(TAG, "isDownloadSuccess expected file hash: "
					+ mFileHash);
			return isFileCorrect(file, mFileHash);
		} else {
			LogUtil.d(TAG, "isDownloadSuccess invalid expected hash");
			return false;
		}
	}

	/**
	 * A null file, a missing file or an empty hash all return false before any hashing; the
	 * comparison ignores case, so upper- and lower-case hex digests match.
	 */
	private static boolean isFileCorrect(File file, String targetHash) {
		if (file == null) {
			LogUtil.d(TAG, "isFileCorrect file is null");
			return false;
		}
		if (!file.exists()) {
			LogUtil.d(TAG, "isFileCorrect " + file.getPath()
					+ " does not exist");
			return false;
		}
		if (TextUtils.isEmpty(targetHash)) {
			LogUtil.d(TAG, "isFileCorrect empty targetHash");
			return false;
		}

		String fileHash = SecurityUtil.md5(file);
		LogUtil.d(TAG, "isFileCorrect expected hash: " + targetHash
				+ " actual fileHash: " + fileHash);
		return targetHash.equalsIgnoreCase(fileHash);
	}

    /**
     * Static so the package can be checked without the service instance; the hash check is timed
     * through TimingLogger.
     */
    public static boolean isUpdatePackageReady(final Context context, final String packageHash) {
        TimingLogger timing = new TimingLogger("TimingLogger", "isUpdatePackageReady");
        boolean result = false;
        // verify the package file to determine its ready
        if (!TextUtils.isEmpty(packageHash)) {
            LogUtil.d(TAG, "isUpdatePackageReady package hash: " + packageHash);
            File packageFile = new File(context.getFilesDir(), getApkName(context));
            result = isFileCorrect(packageFile, packageHash);
        } else {
            LogUtil.d(TAG, "isUpdatePackageReady invalid hash");
            result = false;
        }
        timing.addSplit("isFileCorrect");
        timing.dumpToLog();
        return result;
    }

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public boolean download() {
		DataOutputStream dos = null;
		InputStream is = null;
        String fileName = "";
		try {
			LogUtil.d(TAG, "begin to download target: " + mUrl);
			HttpURLConnection urlConn = (HttpURLConnection) new URL(mUrl)
					.openConnection();
			// Timeouts are in milliseconds: 10 s to read and 15 s to connect.
			urlConn.setReadTimeout(10000);
			urlConn.setConnectTimeout(15000);
			urlConn.setRequestMethod("GET");
			urlConn.setDoInput(true);
			urlConn.addRequestProperty("Accept-Encoding", "gzip,deflate,sdch");
			urlConn.addRequestProperty("Connection", "keep-alive");
			urlConn.addRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");

			urlConn.connect();

			int responseResult = urlConn.getResponseCode();
			// The Accept-Encoding set above leaves a compressed package to be unpacked here.
			String encoding = urlConn.getContentEncoding();
			is = "gzip".equalsIgnoreCase(encoding) ? new GZIPInputStream(urlConn.getInputStream())
					: "deflate".equalsIgnoreCase(encoding) ? new InflaterInputStream(urlConn.getInputStream()) : urlConn.getInputStream();
			// The total defaults to 0 when the header is absent and is passed as the
			// notification's maximum.
			int total = urlConn.getHeaderFieldInt("Content-Length", 0);

			if (responseResult == HttpURLConnection.HTTP_OK) {
                mContext.updateNotification(0, total);

				// A URL such as "…/app.patch" writes the patch file; any other suffix returns
				// false at once, and the finally block still closes the input.
				if (mUrl.endsWith(DEFAULT_DL_BINARY_EXTENSION)) {
					fileName = getApkName();
				} else if (mUrl.endsWith(DEFAULT_DL_BINARY_PATCH_EXTENSION)) {
                    fileName = getPatchName();
                } else {
					return false;
				}
				// Opening without MODE_APPEND replaces any earlier file of that name.
				dos = new DataOutputStream(mContext.openFileOutput(fileName,
						Context.MODE_WORLD_READABLE));
				int numread = 0;
				int total_read = 0;
				byte[] buf = new byte[4096];
				// read returns -1 at the end of the stream, and the loop also stops on a 0-byte
				// read.
				while ((numread = is.read(buf)) > 0) {
					dos.write(buf, 0, numread);
					total_read += numread;
                    mContext.updateNotification(total_read, total);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i(this.getClass().getSimpleName(), e.toString());
		} finally {
			try {
				if (dos != null) {
					dos.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
				LogUtil.i(this.getClass().getSimpleName(), e1.toString());
			}
		}
		// fileName stays "" when the request failed before a name was chosen.
		return isDownloadSuccess(fileName);
	}

	/**
	 * Removes both files so an earlier download cannot pass a later hash check.
	 */
	public void initApkFile() {
        String apkName = getApkName();
        String patchName = getPatchName();
		File apkFile = new File(mContext.getFilesDir(), apkName);
		if (apkFile.exists()) {
			apkFile.delete();
		}
		apkFile = new File(mContext.getFilesDir(), patchName);
		if (apkFile.exists()) {
			apkFile.delete();
		}
	}

	public void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is required because the activity is started from a service context rather than
		// an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(mContext.getFilesDir(), getApkName())),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

    public boolean isUpdatePackageReady() {
        return isUpdatePackageReady(mContext, mPackageHash);
    }

	/**
	 * All three values are replaced together; the hashes are the expected MD5 hex strings.
	 */
	public void setDownloadTarget(final String downloadUrl, final String packageHash, final String fileHash) {
		this.mUrl = downloadUrl;
        this.mPackageHash = packageHash;
        this.mFileHash = fileHash;
	}
}
