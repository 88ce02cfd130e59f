/*
 * Builds a ClientInfoVo from the application context. VERSION is the app's version code as text,
 * SYSTEM is fixed at "0", and CHANNEL is read through CommonUtils.getMetaData using the key held
 * in the channel_id string resource.
 */
package com.zenronix.kkt.common;

import android.content.Context;

import com.zenronix.kkt.R;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.model.ClientInfoVo;

public class ClientInfoFactory {

	public static ClientInfoVo buildClientInfo() {
		Context context = KKTApplication.getInstance()
				.getApplicationContext();
		ClientInfoVo vo = new ClientInfoVo();
		vo.VERSION = CommonUtils.getVersionCode(context) + "";
		vo.SYSTEM = "0";
		vo.CHANNEL = CommonUtils.getMetaData(context,
				context.getString(R.string.channel_id));
		return vo;
	}
	
}
