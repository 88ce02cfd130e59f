/*
 * Receives the worker thread's message and, ignoring its contents, has the activity draw the
 * blurred poster background.
 */
package com.zenronix.kkt.activity.tv;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class MyHandler extends Handler
{
	private final MovieDetailedActivity movieActivity;

	MyHandler(MovieDetailedActivity movieDetailedActivity)
	{
		this.movieActivity = movieDetailedActivity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		Log.e("Handler", "已进入Handler");

		movieActivity.imageVague();
	}

};
