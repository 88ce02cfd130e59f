/*
 * Fetches the latest version description from the update server. getUpdateInfo takes the API URL
 * and request body from the registered config factory and POSTs the body form-encoded. It reads
 * the response, unpacking gzip when the server uses it, and when RES_CODE is "0" with a non-empty
 * RES_DATA it decrypts that field and maps it to a VersionVo with Gson. request runs the work and
 * converts IllegalArgumentException, IOException, JSONException and OutOfMemoryError into
 * UpdateServiceException. The single instance is created lazily under a class-level lock.
 */
package com.beltetix.clientupdate;

import android.content.Context;

import com.google.gson.Gson;
import com.beltetix.clientupdate.config.AbsClientUpdateConfigFactory;
import com.beltetix.clientupdate.model.VersionVo;
import com.beltetix.log.LogUtil;
import com.beltetix.utils.AESHelper;
import com.beltetix.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateServiceClient {
	/**
	 * Status codes; UpdateServiceException reports STATUS_UNKNOWN whenever it wraps a cause.
	 */
	public static final int STATUS_UNKNOWN = 0;
	public static final int STATUS_OK = 1;
	public static final int STATUS_ERROR = 2;
	public static final int STATUS_NO_UPDATE = 3;
	private static UpdateServiceClient sInstance;

	private static final String TAG = "UpdateServiceClient";
	private String mUrlBuilder;

	private UpdateServiceClient() {
	}

	public static synchronized UpdateServiceClient getInstance() {
		if (sInstance == null) {
			sInstance = new UpdateServiceClient();
		}
		return sInstance;
	}


	public  VersionVo getUpdateInfo(Context context) throws UpdateServiceException {

		final String apiUrl = AbsClientUpdateConfigFactory.getInstance().getClientUpdateApi();
		final String body = AbsClientUpdateConfigFactory.getInstance().getClientUpdateBody();
		// With the default config the URL is null, so the method returns null without touching the
		// network.
		if (apiUrl == null) {
			return null;
		}
		return request(new RequestRunnable<VersionVo>() {
			@Override
			public VersionVo run() {
				InputStream is = null;
				try {
					URL url = new URL(apiUrl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// Ten-second read timeout and fifteen-second connect timeout, in milliseconds.
					conn.setReadTimeout(10000);
					conn.setConnectTimeout(15000);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setDoInput(true);
					conn.addRequestProperty("Accept-Encoding", "gzip");
					conn.addRequestProperty("Connection", "keep-alive");
					conn.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					conn.connect();
					// A null body sends the POST with no content.
					if (body != null) {
						OutputStream os = conn.getOutputStream();
						os.write(body.getBytes());
						os.close();
					}
					// Reading the status first means a non-200 answer skips parsing and falls
					// through to return null.
					int code = conn.getResponseCode();
					// The Accept-Encoding set above leaves a gzip answer to be unpacked here.
					is = "gzip".equalsIgnoreCase(conn.getContentEncoding()) ? new GZIPInputStream(conn.getInputStream()) : conn.getInputStream();
					if (HttpURLConnection.HTTP_OK == code) {
						String json = IOUtils.stream2String(is);
						LogUtil.d(TAG, "update client response == " + json);
						Gson gson = new Gson();
						JSONObject object = new JSONObject(json);
						VersionVo versionVo = null;
						// optString yields "" for missing keys, so an absent RES_CODE fails this
						// test and an absent RES_DATA skips decryption, leaving versionVo null.
						if ("0".equals(object.optString("RES_CODE"))) {
							if (!"".equals(object.optString("RES_DATA"))) {
								// RES_DATA carries the AES-encrypted version info
								versionVo = gson.fromJson(AESHelper.decrypt(object.optString("RES_DATA"), "YOUR_AES_KEY"), VersionVo.class);
							}
						}
						return versionVo;
					}
				}catch (Exception e) {
					// Exceptions thrown in this block are printed here and run returns null, so
					// the caller gets null rather than an exception.
					e.printStackTrace();
				}finally {
					// Closing in finally releases the stream on success, on a non-200 status and
					// after an exception.
					if (is != null) {
						try {
							is.close();
						} catch (Exception e2) {
						}
					}
				}
				return null;
			}
		});

	}


	/**
	 * Each listed failure is logged by type and rethrown as a checked UpdateServiceException with
	 * status STATUS_UNKNOWN.
	 */
	public <T> T request(RequestRunnable<T> requestRunnable) throws UpdateServiceException {
		try {
			return requestRunnable.run();
		} catch (IllegalArgumentException e) {
			LogUtil.i(TAG, "IllegalArgumentException ");
			throw new UpdateServiceException(e);
		} catch (IOException e) {
			LogUtil.i(TAG, "IOException ");
			throw new UpdateServiceException(e);
		} catch (JSONException e) {
			LogUtil.i(TAG, "JSONException ");
			throw new UpdateServiceException(e);
		} catch (OutOfMemoryError e) {
			LogUtil.i(TAG, "OutOfMemoryError ");
			throw new UpdateServiceException(e);
		}
	}

	/**
	 * The work unit run by request; it may throw IOException or JSONException, which request
	 * wraps.
	 */
	interface RequestRunnable<T> {
		T run() throws IOException, JSONException;
	}

	public interface UpdateServiceListener {
		void onStatusChanged(int status);
	}

}
