/*
 * Turns share-platform callbacks into messages that handleMessage processes through UIHandler. A
 * completed share sends a report carrying the device id and the product id set through setId. A
 * cancel or error shows a toast instead, and finishes the activity when share is true. A fresh
 * OnekeyShare is built on every onStart, and onResume also sends the report when that instance's
 * name is "ShortMessage".
 */
package com.zenronix.kkt.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zenronix.kkt.common.CommonUtils;
import com.zenronix.kkt.net.ApiClient;

import org.apache.http.Header;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shares content and reports each completed share to the server. When share is true the activity
 * finishes after any outcome, with RESULT_OK once the report succeeds.
 */
public class ShareActivity extends BaseActivity implements Handler.Callback,
		PlatformActionListener {
	/**
	 * Rebuilt in each onStart, so onResume always reads an instance from the latest start, and
	 * nothing set on an earlier instance carries over.
	 */
	OnekeyShare oks;
	/**
	 * When false, no outcome finishes the activity and no result is set; it is changed only
	 * through setShare.
	 */
	boolean share = true;

	/**
	 * Codes posted by the three listener callbacks and matched in handleMessage.
	 */
	private static final int MSG_ACTION_CCALLBACK_ONCOMPLETE = 1;
	private static final int MSG_ACTION_CCALLBACK_ONCANCEL = 2;
	private static final int MSG_ACTION_CCALLBACK_ONERROR = 3;

	private int id;

	@Override
	protected void onStart() {
		super.onStart();
		oks = new OnekeyShare();
	}

	/**
	 * Sends the report with the device id and the current id. A failed request is ignored, so the
	 * activity stays open even when share is true.
	 */
	private void requestGetShare() {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("HARD_NUM", CommonUtils.getDeviceId2(this));
		params.put("PRODUCT_ID", id);

		ApiClient.send("KKT_SHARE_REPORT_INFO", params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
								  Throwable arg3) {
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				if (share) {
					setResult(RESULT_OK);
					finish();
				}
			}

		});
	}
	/**
	 * Read by requestGetShare at send time, so it must be set before a share completes; otherwise
	 * it reports 0.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public void setShare(boolean share) {
		this.share = share;
	}

	/**
	 * Only posts a message; the toast and finish happen later in handleMessage.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK_ONCANCEL;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * The result map is not used; completion only posts a message that triggers the report.
	 */
	@Override
	public void onComplete(Platform plat, int action,
						   HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK_ONCOMPLETE;
		UIHandler.sendMessage(msg, this);

	}

	/**
	 * Logs the throwable, then posts the error code; the toast and finish run in handleMessage.
	 */
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK_ONERROR;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * Returns false for every message, and codes not listed fall through untouched.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_ACTION_CCALLBACK_ONCOMPLETE:
				requestGetShare();
				break;
			case MSG_ACTION_CCALLBACK_ONCANCEL:
				Toast.makeText(this, "分享已取消", Toast.LENGTH_SHORT).show();
				if (share) {
					finish();
				}
				break;
			case MSG_ACTION_CCALLBACK_ONERROR:
				Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
				if (share) {
					finish();
				}
				break;
		}
		return false;
	}

	/**
	 * onStart runs before onResume, so oks is never null here; the null check on getName guards
	 * the equals call.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (oks.getName() != null&& oks.getName().equals("ShortMessage")) {
			requestGetShare();
		}
	}
}
