/*
 * Reads app state kept in two private SharedPreferences files: a first-open flag in
 * "first_open_info" and the saved login in "user_login_info". The login is stored as an
 * AES-encrypted JSON string, which getLoginInfo decrypts with a fixed key and parses with Gson
 * into a LoginInfoVo.
 */
package com.zenronix.kkt.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.beltetix.utils.AESHelper;
import com.zenronix.kkt.model.LoginInfoVo;

@SuppressLint("SimpleDateFormat")
public class LoginInfoStore {

    /**
     * Stored in "first_open_info". isFirstOpen reports true until false is saved here.
     */
    public static void setFirstOpen(Context activity,boolean value){
        SharedPreferences settings = activity.getSharedPreferences("first_open_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The value is written with commit, which stores it before returning, so an isFirstOpen
        // call right afterwards sees it.
        editor.putBoolean("first_state", value);
        //提交
        editor.commit();
    }

    public static boolean isFirstOpen(Context activity){
        SharedPreferences settings = activity.getSharedPreferences("first_open_info", Context.MODE_PRIVATE);
        return settings.getBoolean("first_state", true);
    }

    public static LoginInfoVo getLoginInfo(Context activity) {
        SharedPreferences settings = activity.getSharedPreferences("user_login_info",
                Context.MODE_PRIVATE);
        String json = settings.getString("login_info", "");
        LoginInfoVo vo = null;
        // A missing or empty saved string yields null, which AutoLoginHelper treats as no saved
        // login.
        if (TextUtils.isEmpty(json)) {
            vo = null;
        } else {
            String realJson = AESHelper.decrypt(json, "AES_KEY_PLACEHOLDER");
            vo = new Gson().fromJson(realJson, LoginInfoVo.class);
        }
        return vo;
    }

}
