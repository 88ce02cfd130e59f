// The stand-in for the app's back-end service (a small working replacement): log in, SMS codes, register,
// passwords, bound broadband accounts and the order lists, from the users it keeps.
package com.zenronix.kkt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AccountCodes {
    public static void register(StandInServer s) {
        s.register("KKT_LOGIN", AccountCodes::login);
        s.register("KKT_SMS_VALIDATE", AccountCodes::smsValidate);
        s.register("KKT_SMS_CHECK", AccountCodes::smsCheck);
        s.register("KKT_USER_REGISTER", AccountCodes::userRegister);
        s.register("KKT_LOGIN_PASSWORD_RESET", AccountCodes::loginPasswordReset);
        s.register("KKT_LOGIN_PASSWORD_MODIFY", AccountCodes::loginPasswordModify);
        s.register("KKT_PAY_PASSWORD_MODIFY", AccountCodes::payPasswordModify);
        s.register("KKT_QUERY_ADSL_LIST", AccountCodes::adslList);
        s.register("KKT_BIND_ADSL", AccountCodes::bindAdsl);
        s.register("KKT_IP_RESEARCH", AccountCodes::ipResearch);
        s.register("KKT_UN_BIND_ADSL", AccountCodes::unbindAdsl);
        s.register("KKT_ADSL_PASSWORD_RESET", AccountCodes::adslPasswordReset);
        s.register("KKT_ORDER_LIST", call -> orders(call, false));
        s.register("KKT_THREEBEFORE_ORDER_LIST", call -> orders(call, true));
    }

    /** UserInfoVo for a good mobile (USER_ID) and PASSWORD. */
    static Object login(Call call) throws Refusal {
        Store store = call.server.store;
        JsonObject user = store.users.get(call.require("USER_ID"));
        if (user == null) {
            throw new Refusal(1, "该手机号码尚未注册");
        }
        if (!user.get("password").getAsString().equals(call.require("PASSWORD"))) {
            throw new Refusal(1, "手机号码或密码错误");
        }
        return store.view(user);
    }

    /**
     * Sends a code of TYPE (0 register, 1 broadband password, 2 login password reset, 3 pay password, 5 login password
     * change) to USER_ID. Map {IS_REGISTER}: for TYPE 0 a registered number gets "1" and no code; the other types need a
     * registered number.
     */
    static Object smsValidate(Call call) throws Refusal {
        Store store = call.server.store;
        String phone = call.require("USER_ID");
        String type = call.require("TYPE");
        if (!phone.matches("1\\d{10}")) {
            throw new Refusal(1, "手机号码格式不正确");
        }
        boolean registered = store.users.containsKey(phone);
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("IS_REGISTER", registered ? "1" : "0");
        if ("0".equals(type)) {
            if (!registered) {
                store.issueSms(phone, type);
            }
        } else if (registered) {
            store.issueSms(phone, type);
        } else {
            throw new Refusal(1, "该手机号码尚未注册");
        }
        return answer;
    }

    static Object smsCheck(Call call) throws Refusal {
        checkSms(call, call.require("USER_ID"), false);
        return null;
    }

    static void checkSms(Call call, String phone, boolean use) throws Refusal {
        if (!call.server.store.checkSms(phone, call.require("TYPE"), call.require("VALID_NUM"), use)) {
            throw new Refusal(1, "验证码错误或已失效");
        }
    }

    static String newPassword(Call call, String key) throws Refusal {
        String password = call.require(key);
        if (password.length() < 6 || password.length() > 16) {
            throw new Refusal(1, "密码须为6-16位");
        }
        return password;
    }

    /** Map {USER_ID, PK_USER_ID} of the new user; the SMS code sent for TYPE 0 must match. */
    static Object userRegister(Call call) throws Refusal {
        Store store = call.server.store;
        String phone = call.require("USER_ID");
        if (store.users.containsKey(phone)) {
            throw new Refusal(1, "该手机已经被注册");
        }
        String password = newPassword(call, "PASSWORD");
        checkSms(call, phone, true);
        JsonObject defaults = store.data.getAsJsonObject("registerDefaults");
        JsonObject user = new JsonObject();
        user.addProperty("id", store.newId());
        user.addProperty("mobile", phone);
        user.addProperty("password", password);
        user.addProperty("payPassword", "");
        user.addProperty("nickName", phone);
        user.add("code", defaults.get("code"));
        user.add("latnName", defaults.get("latnName"));
        user.add("distNum", defaults.get("distNum"));
        user.add("phones", new JsonArray());
        user.add("createTime", Store.dateVo(System.currentTimeMillis()));
        user.add("adslList", new JsonArray());
        store.users.put(phone, user);
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("USER_ID", phone);
        answer.put("PK_USER_ID", user.get("id").getAsString());
        return answer;
    }

    /** UserInfoVo after NEW_PASS replaced the password, with the SMS code sent for TYPE. */
    static Object loginPasswordReset(Call call) throws Refusal {
        Store store = call.server.store;
        JsonObject user = store.users.get(call.require("USER_ID"));
        if (user == null) {
            throw new Refusal(1, "该手机号码尚未注册");
        }
        String password = newPassword(call, "NEW_PASS");
        checkSms(call, user.get("mobile").getAsString(), true);
        user.addProperty("password", password);
        return store.view(user);
    }

    static Object loginPasswordModify(Call call) throws Refusal {
        JsonObject user = call.server.store.session(call);
        if (!user.get("password").getAsString().equals(call.require("OLD_PASS"))) {
            throw new Refusal(1, "原密码错误");
        }
        String password = newPassword(call, "NEW_PASS");
        checkSms(call, user.get("mobile").getAsString(), true);
        user.addProperty("password", password);
        return null;
    }

    /** OLD_PAY_PASS must match a pay password already set. */
    static Object payPasswordModify(Call call) throws Refusal {
        JsonObject user = call.server.store.session(call);
        String old = user.get("payPassword").getAsString();
        if (!old.isEmpty() && !old.equals(call.require("OLD_PAY_PASS"))) {
            throw new Refusal(1, "原支付密码错误");
        }
        String password = newPassword(call, "NEW_PAY_PASS");
        checkSms(call, user.get("mobile").getAsString(), true);
        user.addProperty("payPassword", password);
        return null;
    }

    static JsonObject adslAnswer(Store store, JsonObject user) {
        JsonObject answer = new JsonObject();
        answer.add("RESPONSE_LIST", store.adslAnswer(user));
        return answer;
    }

    /** BindBroadbandList of the logged-in user. */
    static Object adslList(Call call) throws Refusal {
        Store store = call.server.store;
        return adslAnswer(store, store.session(call));
    }

    /** BindBroadbandList after binding ADSL_CODE with its ADSL_PASSWORD (ADSL_DEFAULT "0": as the default), at most three. */
    static Object bindAdsl(Call call) throws Refusal {
        Store store = call.server.store;
        JsonObject user = store.session(call);
        String code = call.require("ADSL_CODE");
        JsonObject account = store.adslAccount(code);
        if (account == null || !account.get("password").getAsString().equals(call.require("ADSL_PASSWORD"))) {
            throw new Refusal(1, "宽带账号或密码错误");
        }
        JsonArray bound = user.getAsJsonArray("adslList");
        for (JsonElement e : bound) {
            if (e.getAsJsonObject().get("adslCode").getAsString().equals(code)) {
                throw new Refusal(1, "该宽带账号已绑定");
            }
        }
        if (bound.size() >= 3) {
            throw new Refusal(1, "最多只能绑定3个宽带账号");
        }
        String name = call.param("ADSL_NAME");
        store.bind(user, account, name == null || name.isEmpty() ? "我的宽带" : name, Store.BIND_DEFAULT.equals(call.param("ADSL_DEFAULT")));
        return adslAnswer(store, user);
    }

    /** Map {ADSL_CODE, AREA_CODE} of the broadband line the caller's address belongs to; refused with code 1 when none. */
    static Object ipResearch(Call call) throws Refusal {
        Store store = call.server.store;
        store.session(call);
        for (JsonElement e : store.data.getAsJsonArray("adslAccounts")) {
            JsonObject account = e.getAsJsonObject();
            if (account.has("ip") && account.get("ip").getAsString().equals(call.address)) {
                Map<String, String> answer = new LinkedHashMap<>();
                answer.put("ADSL_CODE", account.get("adslCode").getAsString());
                answer.put("AREA_CODE", account.get("areaCode").getAsString());
                return answer;
            }
        }
        throw new Refusal(1, "未查到您当前网络的宽带账号");
    }

    /** BindBroadbandList left after unbinding ADSL_CODE; the first left becomes the default if the default went. */
    static Object unbindAdsl(Call call) throws Refusal {
        Store store = call.server.store;
        JsonObject user = store.session(call);
        String code = call.require("ADSL_CODE");
        JsonArray bound = user.getAsJsonArray("adslList");
        for (int i = 0; i < bound.size(); i++) {
            JsonObject b = bound.get(i).getAsJsonObject();
            if (b.get("adslCode").getAsString().equals(code)) {
                bound.remove(i);
                if (Store.BIND_DEFAULT.equals(b.get("defaultFlag").getAsString()) && bound.size() > 0) {
                    bound.get(0).getAsJsonObject().addProperty("defaultFlag", Store.BIND_DEFAULT);
                }
                return adslAnswer(store, user);
            }
        }
        throw new Refusal(1, "未绑定该宽带账号");
    }

    /** Map {ADSL_CODE} after NEW_PASS replaced the account's password: the holder's IDENTITY_NUM, AREA_CODE when sent, and the SMS code. */
    static Object adslPasswordReset(Call call) throws Refusal {
        Store store = call.server.store;
        JsonObject user = store.session(call);
        JsonObject account = store.adslAccount(call.require("ADSL_CODE"));
        if (account == null) {
            throw new Refusal(1, "宽带账号不存在");
        }
        if (!account.get("identityNum").getAsString().equalsIgnoreCase(call.require("IDENTITY_NUM"))) {
            throw new Refusal(1, "身份证号码与宽带账号登记的不符");
        }
        String area = call.param("AREA_CODE");
        if (area != null && !area.isEmpty() && !area.equals(account.get("areaCode").getAsString())) {
            throw new Refusal(1, "宽带账号不属于该地市");
        }
        String password = newPassword(call, "NEW_PASS");
        checkSms(call, user.get("mobile").getAsString(), true);
        account.addProperty("password", password);
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("ADSL_CODE", account.get("adslCode").getAsString());
        return answer;
    }

    /**
     * OrderList: the orders of the logged-in user (USER_ID with LOGIN_PROOF) and of the device (HARD_NUM), newest first,
     * of the last three months or (threeBefore) older, paged by PAGE (from 0) and LIMIT.
     */
    static Object orders(Call call, boolean threeBefore) throws Refusal {
        Store store = call.server.store;
        List<JsonObject> all = new ArrayList<>(store.orders(call.param("USER_ID") == null ? call.require("HARD_NUM") : call.param("HARD_NUM")));
        if (call.param("USER_ID") != null) {
            for (JsonObject order : store.orders(store.session(call).get("mobile").getAsString())) {
                if (!all.contains(order)) {
                    all.add(order);
                }
            }
        }
        long since = System.currentTimeMillis() - 90 * Store.DAY;
        all.removeIf(o -> (o.getAsJsonObject("createTime").get("time").getAsLong() < since) != threeBefore);
        all.sort(Comparator.comparingLong((JsonObject o) -> o.getAsJsonObject("createTime").get("time").getAsLong()).reversed());
        JsonObject answer = new JsonObject();
        JsonArray list = new JsonArray();
        call.paged(all, 0).forEach(list::add);
        answer.add("ORDER_LIST", list);
        return answer;
    }
}
