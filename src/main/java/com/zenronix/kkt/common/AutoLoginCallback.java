/*
 * Handles the reply to the network auto-login request. On success the returned user data becomes
 * the app's current login and activation is recorded; on failure the server message is shown.
 * Either way the user is sent on to the helper's target activity.
 */
package com.zenronix.kkt.common;

import com.beltetix.log.LogUtil;
import com.beltetix.utils.ToastUtil;
import com.zenronix.kkt.application.KKTApplication;
import com.zenronix.kkt.model.LoginInfoVo;
import com.zenronix.kkt.model.UserInfoVo;
import com.zenronix.kkt.net.SimpleResponseHandler;

class AutoLoginCallback extends SimpleResponseHandler {

    final AutoLoginHelper helper;

    AutoLoginCallback(AutoLoginHelper helper, Class responseClass) {
        super(responseClass);
        this.helper = helper;
    }

    public void onLoginSuccess(UserInfoVo data) {
        LogUtil.d("KKT_AUTO_LOGIN", "自动登录成功");
        // A list whose only entry has id 0 is treated as no list at all, so it is stored as null.
        if (data.adslList != null && data.adslList.size() == 1
                && data.adslList.get(0).id.longValue() == 0L) {
            data.adslList = null;
        }
        LoginInfoVo vo = new LoginInfoVo();
        vo.userInfo = data;
        // Must come before trackActivation, which reads the user id back from this stored login
        // info.
        KKTApplication.getInstance().setLoginInfo(vo);
        helper.startTargetActivity();
        helper.trackActivation();
    }

    @Override
    public void onFailure(int ret, String msg) {
        ToastUtil.showShort(helper.activity, msg);
        helper.startTargetActivity();
    }

    @Override
    public void onSuccess(Object response) {
        onLoginSuccess((UserInfoVo) response);
    }
}
