/*
 * Signs the user in, then opens a target screen and leaves the current one. autoLogin first tries
 * the login info saved on the device and uses it directly when its auto-login flag is 1. Otherwise
 * it sends the SIM subscriber ID to the server, and AutoLoginCallback finishes the job. Every
 * branch handled here or in that callback ends in startTargetActivity.
 */
package com.zenronix.kkt.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.beltetix.log.LogUtil;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.model.LoginInfoVo;
import com.zenronix.kkt.model.UserInfoVo;
import com.zenronix.kkt.net.ApiClient;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 使用保存的登录信息或IMSI自动登录，然后跳转到目标页面
 */
public class AutoLoginHelper {
    Activity activity;

    private Class<?> targetClass;

    public AutoLoginHelper(Activity activity, Class<?> targetClass) {
        this.activity = activity;
        this.targetClass = targetClass;
    }

    /**
     * Finishing the starting activity after launching the target keeps it out of the back stack;
     * the fade pair replaces the default transition.
     */
    final void startTargetActivity() {
        Intent intent = new Intent(activity, targetClass);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        activity.finish();
    }

    private void loginWithImsi() {
        String imsi = CommonUtils.getSubscriberId2(activity);
        // Without a subscriber ID there is nothing to log in with, so the user goes on to the
        // target not logged in.
        if (TextUtils.isEmpty(imsi)) {
            LogUtil.d("loginWithIMSI", "查询IMSI失败");
            startTargetActivity();
        } else {
			Map<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("IMSI", imsi);
			ApiClient.send("KKT_AUTO_LOGIN", params,
					new AutoLoginCallback(this, UserInfoVo.class));
        }
    }

    /**
     * Called from AutoLoginCallback after a network login, because it reads the user id from the
     * app's current login info. The request is sent only when both the subscriber ID and the
     * device ID are non-empty.
     */
    final void trackActivation() {
        String imsi = CommonUtils.getSubscriberId2(activity);
        if (!TextUtils.isEmpty(imsi)) {
            String hardNum = CommonUtils.getDeviceId2(activity);
            if (!TextUtils.isEmpty(hardNum)) {
                Map<String, Object> params = new LinkedHashMap<String, Object>();
                params.put("PK_USER_ID", KKTApplication.getInstance().getLoginInfo().userInfo.id + "");
                params.put("IMSI", imsi);
                params.put("HARD_NUM", hardNum);
                ApiClient.send("KKT_ACTIVE_TRACK_INSERT", params, new ActiveTrackCallback(this));
            }
        }
    }

    public void autoLogin() {
        LoginInfoVo loginInfoVo = LoginInfoStore.getLoginInfo(activity);
        if (loginInfoVo != null && loginInfoVo.autoLoginFlag == 1) {
            KKTApplication.getInstance().setLoginInfo(loginInfoVo);
            startTargetActivity();
        } else {
            loginWithImsi();
        }
    }
}
