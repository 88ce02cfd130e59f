// Part of the stand-in for the app's back-end service (a small working replacement): the broadband tab's
// speed-up packages (data.json "speedupPackages"), kept per account with each one's state and the time it has left.
package com.zenronix.kkt.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BroadbandCodes {
    static final long MINUTE = 60000L;

    /** One bought package: fibre ones run for their minutes (used, paused, used again); ADSL ones for their days from purchase. */
    static class Ups {
        JsonObject pack;
        String id;
        long ordered, usedMs, since;
        int days;

        boolean ftth() {
            return pack.get("ftth").getAsBoolean();
        }

        long used(long now) {
            return usedMs + (since > 0 ? now - since : 0);
        }

        long duration() {
            return ftth() ? pack.get("duration").getAsLong() * MINUTE : days * Store.DAY;
        }

        /** 1 bought (not yet used, or paused), 2 in use, 3 over (used up or past its valid days). */
        String state(long now) {
            if (!ftth()) {
                return now < ordered + duration() ? "2" : "3";
            }
            int valid = pack.get("validDays").getAsInt();
            if (used(now) >= duration() || since == 0 && valid > 0 && now > ordered + valid * Store.DAY) {
                return "3";
            }
            return since > 0 ? "2" : "1";
        }

        /** Brings a package whose time ran out while in use to rest. */
        void settle(long now) {
            if (since > 0 && used(now) >= duration()) {
                usedMs = duration();
                since = 0;
            }
        }

        JsonObject vo(long now) {
            String state = state(now);
            JsonObject v = new JsonObject();
            v.addProperty("UPS_ID", pack.get("UPS_ID").getAsString());
            v.addProperty("UPS_NAME", pack.get("name").getAsString());
            v.addProperty("GRAB_OR_ORDER_DATE", time(ordered));
            v.addProperty("UPS_VALID_DAYS", ftth() ? pack.get("validDays").getAsString() : days + "");
            v.addProperty("UPS_BANDWIDTH", pack.get("bandwidth").getAsString());
            v.addProperty("UPS_DURATION", duration() / MINUTE + "");
            v.addProperty("UPS_CHARGE", pack.get("price").getAsInt() * (ftth() ? 1 : days) + "");
            v.addProperty("UPS_DESC", pack.get("name").getAsString());
            v.addProperty("UPS_STATE", state);
            v.addProperty("UPS_STATE_NAME", state.equals("2") ? "使用中" : state.equals("3") ? "已过期" : usedMs > 0 ? "已暂停" : "未使用");
            v.addProperty("UPS_USED_TIME", Math.min(used(now), duration()) / MINUTE + "");
            // The ADSL list reads GRAB_LOG_ID as the days bought.
            v.addProperty("GRAB_LOG_ID", ftth() ? "" : days + "");
            v.addProperty("ORDER_LOG_ID", id);
            return v;
        }
    }

    public static void register(StandInServer s) {
        Map<String, List<Ups>> byAccount = new HashMap<>();

        s.register("KKT_PARTICIPATION_NBR_LIST", c -> {
            JsonObject account = account(c.server.store.session(c), c.require("ADSL_NBR"));
            boolean ftth = "1".equals(c.require("IS_FTTH"));
            if (ftth != "10".equals(str(account, "adslType"))) {
                throw new Refusal(4, "宽带类型不符");
            }
            long now = System.currentTimeMillis();
            List<JsonObject> list = new ArrayList<>();
            String usedTime = "0", usingState = "0";
            synchronized (byAccount) {
                for (Ups u : byAccount.getOrDefault(str(account, "adslCode"), new ArrayList<>())) {
                    u.settle(now);
                    if (u.ftth() == ftth) {
                        JsonObject vo = u.vo(now);
                        list.add(vo);
                        // The app gives every row the list's used time: the one in use, else the first one paused part-way.
                        if (vo.get("UPS_STATE").getAsString().equals("2") || usingState.equals("0") && usedTime.equals("0") && vo.get("UPS_STATE").getAsString().equals("1")) {
                            usedTime = vo.get("UPS_USED_TIME").getAsString();
                        }
                        if (vo.get("UPS_STATE").getAsString().equals("2")) {
                            usingState = "1";
                        }
                    }
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("UPS_USING_STATE", usingState);
            r.addProperty("UPS_USED_TIME", usedTime);
            r.add("RESPONSE_LIST", StandInServer.GSON.toJsonTree(list));
            return r;
        });

        s.register("KKT_ADSL_UPS_ORDER", c -> order(c, byAccount, false));
        s.register("KKT_MY_UPS_ORDER", c -> order(c, byAccount, true));

        s.register("KKT_MY_UPS_USE", c -> {
            JsonObject user = c.server.store.session(c), account;
            try {
                account = account(user, c.require("ADSL_NBR"));
            } catch (Refusal r) {
                // The app shows "login expired" for any positive code here, so only a bad login keeps one.
                throw new Refusal(-1, r.getMessage());
            }
            String operType = c.param("OPER_TYPE"), upsId = c.param("UPS_ID");
            if (!"0".equals(operType) && !"1".equals(operType)) {
                throw new Refusal(-1, "操作类型有误");
            }
            long now = System.currentTimeMillis();
            synchronized (byAccount) {
                List<Ups> list = byAccount.getOrDefault(str(account, "adslCode"), new ArrayList<>());
                Ups target = null;
                for (Ups u : list) {
                    u.settle(now);
                    if (u.ftth() && u.pack.get("UPS_ID").getAsString().equals(upsId) && target == null
                            && u.state(now).equals("0".equals(operType) ? "1" : "2")) {
                        target = u;
                    }
                }
                if (target == null) {
                    throw new Refusal(-1, "0".equals(operType) ? "没有可使用的该加速包" : "该加速包未在使用中");
                }
                if ("0".equals(operType)) {
                    for (Ups u : list) {
                        if (u.ftth() && u.state(now).equals("2")) {
                            throw new Refusal(-1, "已有加速包正在使用");
                        }
                    }
                    target.since = now;
                } else {
                    target.usedMs = target.used(now);
                    target.since = 0;
                }
            }
            return null;
        });
    }

    /** Buys a package for the account after the pay password: ADSL ones for ORDER_DAYS days, fibre ones for their minutes. */
    static Object order(Call c, Map<String, List<Ups>> byAccount, boolean ftth) throws Refusal {
        JsonObject user = c.server.store.session(c);
        JsonObject account = account(user, c.require("ADSL_NBR"));
        if (ftth != "10".equals(str(account, "adslType"))) {
            throw new Refusal(4, ftth ? "该账号不是光纤宽带" : "该账号不是ADSL宽带");
        }
        JsonObject pack = null;
        for (JsonElement e : c.server.store.data.getAsJsonArray("speedupPackages")) {
            if (e.getAsJsonObject().get("UPS_ID").getAsString().equals(c.require("UPS_ID")) && e.getAsJsonObject().get("ftth").getAsBoolean() == ftth) {
                pack = e.getAsJsonObject();
            }
        }
        if (pack == null) {
            throw new Refusal(3, "加速包不存在");
        }
        int days = 0;
        if (!ftth) {
            try {
                days = Integer.parseInt(c.require("ORDER_DAYS"));
            } catch (NumberFormatException e) {
                days = -1;
            }
            if (days < pack.get("minDays").getAsInt() || days > pack.get("maxDays").getAsInt()) {
                throw new Refusal(4, "购买天数须在" + pack.get("minDays").getAsInt() + "到" + pack.get("maxDays").getAsInt() + "天之间");
            }
        }
        String payPassword = str(user, "payPassword");
        if (payPassword == null || payPassword.isEmpty()) {
            throw new Refusal(5, "请先设置业务办理密码");
        }
        if (!payPassword.equals(c.require("PAY_PASS"))) {
            throw new Refusal(6, "业务办理密码错误");
        }
        long now = System.currentTimeMillis();
        synchronized (byAccount) {
            List<Ups> list = byAccount.computeIfAbsent(str(account, "adslCode"), k -> new ArrayList<>());
            for (Ups u : list) {
                if (!ftth && !u.ftth() && u.state(now).equals("2")) {
                    throw new Refusal(7, "该账号已有提速包生效中");
                }
                if (ftth && u.pack == pack && pack.get("price").getAsInt() == 0) {
                    throw new Refusal(7, "免费体验包每个账号限购一次");
                }
            }
            Ups u = new Ups();
            u.pack = pack;
            u.ordered = now;
            u.days = days;
            u.id = "UPS" + now + list.size();
            list.add(u);
        }
        return null;
    }

    // Helpers the other parts of jobs 9-13 share.

    /** The user's bound broadband account with that number; refused otherwise. */
    static JsonObject account(JsonObject user, String adslCode) throws Refusal {
        if (user.has("adslList") && user.get("adslList").isJsonArray()) {
            for (JsonElement e : user.getAsJsonArray("adslList")) {
                if (adslCode.equals(str(e.getAsJsonObject(), "adslCode"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new Refusal(3, "未绑定宽带账号" + adslCode);
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /** A full address for a file the server serves under /files/ (data.json names them "files/..."); other values as they are. */
    static String url(Call c, String path) {
        return path != null && path.startsWith("files/") ? c.server.fileUrl(path.substring("files/".length())) : path;
    }
}
