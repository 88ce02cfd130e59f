// The stand-in for the app's back-end service (a small working replacement): its in-memory state
// (users, SMS codes, bound broadband accounts, orders, feedback, share reports...) and the catalogue from data.json.
package com.zenronix.kkt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

public class Store {
    static final long DAY = 24L * 3600 * 1000;

    /** The catalogue: stubs/server/data.json, or the file the kkt.data property names. Read at start; answers read it on each call. */
    public final JsonObject data;
    /**
     * Users by mobile: id, mobile, password, payPassword (plain; empty when not set), nickName, code, latnName, distNum,
     * createTime, imsi, phones (more numbers of the user), adslList (bound broadband accounts, BindBroadbandVo form).
     */
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** IMSI → mobile: the SIM's number, from the seeded users and the active track (KKT_ACTIVE_TRACK_INSERT with PK_USER_ID). */
    public final Map<String, String> imsiUsers = new LinkedHashMap<>();
    /** Orders (OrderVo form) by mobile, or by device id (HARD_NUM) for a logged-out user; oldest first. */
    public final Map<String, List<JsonObject>> orders = new LinkedHashMap<>();
    public final List<JsonObject> feedback = new ArrayList<>();
    public final List<JsonObject> shareReports = new ArrayList<>();
    public final List<JsonObject> installReports = new ArrayList<>();
    public final List<JsonObject> activeTracks = new ArrayList<>();
    private final Map<String, String[]> sms = new LinkedHashMap<>();
    private final Random random = new Random();
    private long nextId = 1000;

    Store() throws IOException {
        data = JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(Paths.get(System.getProperty("kkt.data", "stubs/server/data.json"))), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject seed = e.getAsJsonObject();
            JsonObject u = seed.deepCopy();
            u.remove("adsl");
            u.remove("orders");
            u.add("createTime", dateVo(System.currentTimeMillis() - seed.get("daysSinceSignUp").getAsLong() * DAY));
            u.remove("daysSinceSignUp");
            u.add("adslList", new JsonArray());
            users.put(u.get("mobile").getAsString(), u);
            nextId = Math.max(nextId, u.get("id").getAsLong() + 1);
            if (u.has("imsi")) {
                imsiUsers.put(u.get("imsi").getAsString(), u.get("mobile").getAsString());
            }
            for (JsonElement a : seed.getAsJsonArray("adsl")) {
                bind(u, adslAccount(a.getAsJsonObject().get("adslCode").getAsString()), a.getAsJsonObject().get("adslName").getAsString(), a.getAsJsonObject().get("default").getAsBoolean());
            }
            for (JsonElement o : seed.getAsJsonArray("orders")) {
                JsonObject order = o.getAsJsonObject().deepCopy();
                order.add("createTime", dateVo(System.currentTimeMillis() - order.remove("daysAgo").getAsLong() * DAY));
                addOrder(u.get("mobile").getAsString(), order);
            }
        }
    }

    synchronized long newId() {
        return nextId++;
    }

    /** The SMS code last sent to the phone, or null. */
    public synchronized String lastSms(String phone) {
        String[] s = sms.get(phone);
        return s == null ? null : s[1];
    }

    /** Sends a new six-digit code of the type to the phone: kept here and printed, as an SMS gateway would deliver it. */
    public synchronized String issueSms(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(phone, new String[] {type, code});
        System.out.println("[stand-in SMS] to " + phone + " (type " + type + "): " + code);
        return code;
    }

    /** Whether the code is the one of this type last sent to the phone; with use, a good code is spent. */
    public synchronized boolean checkSms(String phone, String type, String code, boolean use) {
        String[] s = sms.get(phone);
        boolean ok = s != null && s[0].equals(type) && s[1].equals(code);
        if (ok && use) {
            sms.remove(phone);
        }
        return ok;
    }

    /** The user with this mobile or id, or null. */
    public synchronized JsonObject user(String mobileOrId) {
        if (mobileOrId == null) {
            return null;
        }
        JsonObject u = users.get(mobileOrId);
        if (u == null) {
            for (JsonObject each : users.values()) {
                if (each.get("id").getAsString().equals(mobileOrId)) {
                    return each;
                }
            }
        }
        return u;
    }

    /** The user's login proof, the same on every login (and in every run) so a remembered login keeps working. */
    public String proof(JsonObject user) {
        return Crypto.md5("proof:" + user.get("id").getAsString() + ":" + user.get("mobile").getAsString());
    }

    /** The logged-in user the call's USER_ID (mobile) and LOGIN_PROOF name; refused when they don't match. */
    public synchronized JsonObject session(Call call) throws Refusal {
        JsonObject u = users.get(call.require("USER_ID"));
        if (u == null || !proof(u).equals(call.param("LOGIN_PROOF"))) {
            throw new Refusal(2, "登录已失效，请重新登录");
        }
        return u;
    }

    /** The user as the app's UserInfoVo sees it: no password, the pay password masked, the login proof. */
    public synchronized JsonObject view(JsonObject user) {
        JsonObject v = new JsonObject();
        for (String key : new String[] {"id", "mobile", "nickName", "code", "latnName", "distNum", "createTime"}) {
            v.add(key, user.get(key));
        }
        v.addProperty("loginProof", proof(user));
        v.add("loginTime", dateVo(System.currentTimeMillis()));
        v.addProperty("status", "1");
        v.addProperty("register", "1");
        v.addProperty("appOs", "10");
        if (!user.get("payPassword").getAsString().isEmpty()) {
            v.addProperty("payPassword", "******");
        }
        JsonArray adsl = user.getAsJsonArray("adslList");
        v.addProperty("bindAdslFlag", adsl.size() > 0 ? "1" : "0");
        for (JsonElement a : adsl) {
            if (BIND_DEFAULT.equals(a.getAsJsonObject().get("defaultFlag").getAsString())) {
                v.add("defaultBindAdslVo", a);
                v.add("adslCode", a.getAsJsonObject().get("adslCode"));
            }
        }
        v.add("adslList", adslAnswer(user));
        return v;
    }

    static final String BIND_DEFAULT = "0";

    /** The user's bound accounts as the app's lists carry them: a single entry with id 0 when there are none. */
    public synchronized JsonArray adslAnswer(JsonObject user) {
        JsonArray list = user.getAsJsonArray("adslList").deepCopy();
        if (list.size() == 0) {
            JsonObject none = new JsonObject();
            none.addProperty("id", 0);
            list.add(none);
        }
        return list;
    }

    /** The broadband account of the catalogue ("adslAccounts") with this code, or null. */
    public JsonObject adslAccount(String adslCode) {
        for (JsonElement e : data.getAsJsonArray("adslAccounts")) {
            if (e.getAsJsonObject().get("adslCode").getAsString().equals(adslCode)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Binds the catalogue account to the user (BindBroadbandVo form); the default one is the only default. */
    synchronized JsonObject bind(JsonObject user, JsonObject account, String name, boolean asDefault) {
        JsonArray list = user.getAsJsonArray("adslList");
        asDefault |= list.size() == 0;
        if (asDefault) {
            for (JsonElement e : list) {
                e.getAsJsonObject().addProperty("defaultFlag", "1");
            }
        }
        long now = System.currentTimeMillis();
        JsonObject b = new JsonObject();
        b.addProperty("id", newId());
        b.add("userId", user.get("id"));
        b.add("custName", account.get("custName"));
        b.add("acctNbr", user.get("mobile"));
        b.add("adslCode", account.get("adslCode"));
        b.addProperty("adslName", name);
        b.add("adslType", account.get("adslType"));
        b.add("areaCode", account.get("areaCode"));
        b.add("areaId", account.get("areaId"));
        b.add("distNum", account.get("distNum"));
        b.add("itvCode", account.get("itvCode"));
        b.add("startTime", dateVo(now));
        b.add("endTime", dateVo(now + 365 * DAY));
        b.add("createTime", dateVo(now));
        b.addProperty("defaultFlag", asDefault ? BIND_DEFAULT : "1");
        b.add("userPhone", user.get("mobile"));
        list.add(b);
        return b;
    }

    /**
     * Adds the order (OrderVo form) for the user: key is the mobile (USER_ID) or id of a logged-in user, or the device id
     * (HARD_NUM) of a logged-out one. Gives it an id and createTime when it has none, so the order lists show it.
     */
    public synchronized void addOrder(String user, JsonObject order) {
        if (!order.has("id")) {
            order.addProperty("id", newId());
        }
        if (!order.has("createTime")) {
            order.add("createTime", dateVo(System.currentTimeMillis()));
        }
        JsonObject u = user(user);
        orders.computeIfAbsent(u == null ? user : u.get("mobile").getAsString(), k -> new ArrayList<>()).add(order);
    }

    /** The orders kept under the key (mobile, id or device id), oldest first. */
    public synchronized List<JsonObject> orders(String user) {
        JsonObject u = user(user);
        return new ArrayList<>(orders.getOrDefault(u == null ? user : u.get("mobile").getAsString(), new ArrayList<>()));
    }

    /** The app's DateVo (java.util.Date's fields) for the instant. */
    public static JsonObject dateVo(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        JsonObject d = new JsonObject();
        d.addProperty("date", c.get(Calendar.DAY_OF_MONTH));
        d.addProperty("day", c.get(Calendar.DAY_OF_WEEK) - 1);
        d.addProperty("hours", c.get(Calendar.HOUR_OF_DAY));
        d.addProperty("minutes", c.get(Calendar.MINUTE));
        d.addProperty("month", c.get(Calendar.MONTH));
        d.addProperty("seconds", c.get(Calendar.SECOND));
        d.addProperty("time", millis);
        d.addProperty("timezoneOffset", -TimeZone.getDefault().getOffset(millis) / 60000);
        d.addProperty("year", c.get(Calendar.YEAR) - 1900);
        return d;
    }
}
