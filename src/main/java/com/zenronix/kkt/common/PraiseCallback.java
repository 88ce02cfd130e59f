/*
 * Reports the result of a praise request. It shows a toast, then sends the handler a Message whose
 * what is 1 on success or 0 on failure and whose arg1 carries the movie id. The handler's owner
 * can then update the matching item.
 */
package com.zenronix.kkt.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.beltetix.utils.ToastUtil;
import com.zenronix.kkt.net.SimpleResponseHandler;

class PraiseCallback extends SimpleResponseHandler {
	
	private final Context context;
	private final Handler handler;
	private final int movie_id;
	
	PraiseCallback(final Context context,final int movie_id,final Handler handler) {
	    this.context = context;
	    this.movie_id = movie_id;
	    this.handler = handler;
	}
	
	public void onFailure(int errorNo, String errorText) {
	    // The server's error text is shown as given.
	    ToastUtil.showLong(context, errorText);
	    Message msg = new Message();
	    msg.what = 0;
	    msg.arg1 = movie_id;
	    handler.sendMessage(msg);
	}
	
	public void onSuccess(Object responseObject) {
	    ToastUtil.showShort(context, "点赞成功");
	    Message msg = new Message();
	    msg.what = 1;
	    msg.arg1 = movie_id;
	    handler.sendMessage(msg);
	}
}
