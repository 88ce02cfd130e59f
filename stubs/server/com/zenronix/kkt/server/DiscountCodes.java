// Part of the stand-in for the app's back-end service (a small working replacement): the discount tab's promotions
// (data.json "promotions", dates in days from the day the service starts), their clicks, gift receipts per user or
// account, and the national-day phone-fee recharges (data.json "rechargeCards" in stock).
package com.zenronix.kkt.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscountCodes {
    public static void register(StandInServer s) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long start = day.getTimeInMillis();
        Map<String, Integer> clicks = new HashMap<>();
        Map<String, List<Long>> receipts = new HashMap<>();
        Map<String, JsonObject> recharges = new HashMap<>();

        s.register("KKT_PROMOTION_VIEW_LIST", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : c.server.store.data.getAsJsonArray("promotions")) {
                if (active(e.getAsJsonObject(), start)) {
                    list.add(vo(c, e.getAsJsonObject(), start, receipts));
                }
            }
            list.sort((a, b) -> a.get("sn").getAsInt() - b.get("sn").getAsInt());
            JsonObject r = new JsonObject();
            r.add("PROMOTION_LIST", StandInServer.GSON.toJsonTree(c.paged(list, 0)));
            return r;
        });

        s.register("KKT_PROM_CLICK", c -> {
            JsonObject p = promotion(c, c.require("PROM_ID"));
            synchronized (clicks) {
                clicks.merge(p.get("id").getAsString(), 1, Integer::sum);
            }
            return null;
        });

        s.register("KKT_PROM_RECEIVE_DETAIL", c -> {
            JsonObject user = c.server.store.session(c);
            JsonObject p = promotion(c, c.require("PROM_ID"));
            String holder = holder(c, user, p, false);
            JsonObject v = vo(c, p, start, receipts);
            synchronized (receipts) {
                List<Long> got = holder == null ? null : receipts.get(p.get("id").getAsString() + ":" + holder);
                if (got != null) {
                    v.add("receiveTime", Store.dateVo(got.get(got.size() - 1)));
                }
            }
            v.addProperty("adslCode", c.param("ADSL_CODE"));
            v.addProperty("areaCode", c.param("AREA_CODE"));
            return v;
        });

        s.register("KKT_PROMOTION_INTF", c -> {
            JsonObject user = c.server.store.session(c);
            JsonObject p = promotion(c, c.require("PROM_ID"));
            if (!active(p, start) || !"1".equals(BroadbandCodes.str(p, "type"))) {
                throw new Refusal(4, "该活动不可领取");
            }
            String holder = holder(c, user, p, true);
            if ("1".equals(BroadbandCodes.str(p, "shareType")) && !shared(c, p)) {
                // The app answers 205 with its share screen.
                throw new Refusal(205, "分享本活动后即可领取");
            }
            long now = System.currentTimeMillis();
            synchronized (receipts) {
                List<Long> got = receipts.computeIfAbsent(p.get("id").getAsString() + ":" + holder, k -> new ArrayList<>());
                if (!got.isEmpty()) {
                    Calendar last = Calendar.getInstance(), today = Calendar.getInstance();
                    last.setTimeInMillis(got.get(got.size() - 1));
                    if (!"1".equals(BroadbandCodes.str(p, "promRule"))) {
                        throw new Refusal(6, "您已领取过该优惠");
                    }
                    if (last.get(Calendar.YEAR) == today.get(Calendar.YEAR) && last.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
                        throw new Refusal(6, "本月已领取，下月再来");
                    }
                }
                got.add(now);
            }
            return null;
        });

        s.register("KKT_GET_RECHARGE", c -> {
            JsonObject user = c.server.store.session(c);
            JsonObject p = nationalDay(c, start);
            String adsl = BroadbandCodes.str(BroadbandCodes.account(user, c.require("ADSLNO")), "adslCode");
            if (!c.require("CARDNO").matches("\\d{15}|\\d{17}[\\dXx]")) {
                throw new Refusal(5, "身份证号码有误");
            }
            if (!c.require("PHONENO").matches("1\\d{10}")) {
                throw new Refusal(5, "手机号码有误");
            }
            synchronized (recharges) {
                if (recharges.containsKey(adsl)) {
                    throw new Refusal(6, "该宽带账号已申报过话费");
                }
                if (recharges.size() >= c.server.store.data.get("rechargeCards").getAsInt()) {
                    throw new Refusal(7, "充值卡已送完");
                }
                JsonObject r = new JsonObject();
                r.addProperty("promId", p.get("id").getAsInt());
                r.addProperty("user", user.get("mobile").getAsString());
                r.addProperty("phone", c.param("PHONENO"));
                r.addProperty("time", System.currentTimeMillis());
                recharges.put(adsl, r);
            }
            return null;
        });

        s.register("KKT_ACTIVI_NINETWOTHREE_INFO", c -> {
            JsonObject p = nationalDay(c, start);
            JsonObject r = new JsonObject();
            long end = start + (p.get("to").getAsLong() + 1) * Store.DAY;
            r.addProperty("LEVELDAY", (end - System.currentTimeMillis() + Store.DAY - 1) / Store.DAY + "");
            synchronized (recharges) {
                r.addProperty("SURPLUS", c.server.store.data.get("rechargeCards").getAsInt() - recharges.size() + "");
            }
            return r;
        });
    }

    /** Shown from the start of its first day to the end of its last ("from"/"to": days from the service's start day). */
    static boolean active(JsonObject p, long start) {
        long now = System.currentTimeMillis();
        return now >= start + p.get("from").getAsLong() * Store.DAY && now < start + (p.get("to").getAsLong() + 1) * Store.DAY;
    }

    static JsonObject promotion(Call c, String id) throws Refusal {
        for (JsonElement e : c.server.store.data.getAsJsonArray("promotions")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Refusal(3, "活动不存在");
    }

    /** The running national-day promotion (url NATIONAL_DAY); refused when it has ended. */
    static JsonObject nationalDay(Call c, long start) throws Refusal {
        for (JsonElement e : c.server.store.data.getAsJsonArray("promotions")) {
            if ("NATIONAL_DAY".equals(BroadbandCodes.str(e.getAsJsonObject(), "url")) && active(e.getAsJsonObject(), start)) {
                return e.getAsJsonObject();
            }
        }
        throw new Refusal(4, "活动已结束");
    }

    /** Who a gift is counted for: the broadband account (fibre "1" / ADSL "2" promotions) or the user; null when no account is named yet. */
    static String holder(Call c, JsonObject user, JsonObject p, boolean required) throws Refusal {
        String object = BroadbandCodes.str(p, "promObject");
        if (!"1".equals(object) && !"2".equals(object)) {
            return user.get("mobile").getAsString();
        }
        String adsl = required ? c.require("ADSL_CODE") : c.param("ADSL_CODE");
        if (adsl == null || adsl.isEmpty()) {
            return null;
        }
        JsonObject account = BroadbandCodes.account(user, adsl);
        if (!("1".equals(object) ? "10" : "20").equals(BroadbandCodes.str(account, "adslType"))) {
            throw new Refusal(4, "1".equals(object) ? "该活动仅限光纤宽带用户" : "该活动仅限ADSL宽带用户");
        }
        return adsl;
    }

    /** Whether this device has reported sharing the promotion (KKT_SHARE_REPORT_INFO PRODUCT_ID). */
    static boolean shared(Call c, JsonObject p) {
        synchronized (c.server.store) {
            for (JsonObject r : c.server.store.shareReports) {
                if (p.get("id").getAsString().equals(BroadbandCodes.str(r, "PRODUCT_ID")) && c.param("HARD_NUM") != null && c.param("HARD_NUM").equals(BroadbandCodes.str(r, "HARD_NUM"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The promotion in the app's PromotionInfoVo form: its dates, image, address and how many have received it. */
    static JsonObject vo(Call c, JsonObject p, long start, Map<String, List<Long>> receipts) {
        JsonObject v = p.deepCopy();
        v.remove("from");
        v.remove("to");
        String id = p.get("id").getAsString();
        long begin = start + p.get("from").getAsLong() * Store.DAY, end = start + p.get("to").getAsLong() * Store.DAY;
        v.add("enableTime", Store.dateVo(begin));
        v.add("disableTime", Store.dateVo(end));
        v.add("showDateBegin", Store.dateVo(begin));
        v.add("showDateEnd", Store.dateVo(end));
        v.addProperty("imagePath", c.server.fileUrl("img/promotion_" + id + ".png"));
        v.addProperty("url", BroadbandCodes.url(c, BroadbandCodes.str(p, "url")));
        v.addProperty("status", "1");
        int got = 0;
        synchronized (receipts) {
            for (Map.Entry<String, List<Long>> e : receipts.entrySet()) {
                if (e.getKey().startsWith(id + ":")) {
                    got += e.getValue().size();
                }
            }
        }
        v.addProperty("receiveNum", p.get("receiveBaseNum").getAsInt() + got);
        return v;
    }
}
