// Part of the stand-in for the app's back-end service (a small working replacement): speed cards (data.json "latns",
// "speedCardIntros", "speedCardPackages", "speedCards"), their captcha per JSESSIONID (a PNG made here), the uploaded
// ID-card photos, the card orders (kept in the Store's order list) and each order's states over time (data.json "ecpSteps").
package com.zenronix.kkt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

public class SpeedCardCodes {
    static final String[] STATE_NAMES = {"已过期", "未激活", "激活未装通", "激活已装通", "已申请退单", "退单审核通过", "已作废"};
    /** Digits 0-9 on a 3x5 grid, row by row. */
    static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001010010010", "111101111101111", "111101111001111"};
    static final int PAGE_SIZE = 10;

    /** One captcha session (JSESSIONID): its code, and what it has proved (a phone for the order search, a card). */
    static class Session {
        String code, phone, card;
    }

    /** Each running service's captcha sessions, for captcha(). */
    static final Map<StandInServer, Map<String, Session>> SESSIONS = Collections.synchronizedMap(new WeakHashMap<>());

    /** The code of the captcha this service made for the JSESSIONID (null once spent), as tests read it. */
    public static String captcha(StandInServer s, String jsessionid) {
        Map<String, Session> sessions = SESSIONS.get(s);
        synchronized (sessions) {
            Session session = sessions.get(jsessionid);
            return session == null ? null : session.code;
        }
    }

    public static void register(StandInServer s) {
        Map<String, Session> sessions = new HashMap<>();
        SESSIONS.put(s, sessions);
        Map<String, byte[]> uploads = new HashMap<>();
        Map<String, JsonObject> cardStates = new HashMap<>();
        Random random = new Random();

        s.register("KKT_LATN_LIST", c -> {
            JsonObject r = new JsonObject();
            r.add("LATN_LIST", c.server.store.data.getAsJsonArray("latns"));
            return r;
        });

        s.register("KKT_SPEED_CARD_INTR", c -> {
            JsonObject latn = latn(c, c.require("DIST_NUM"));
            JsonObject intros = c.server.store.data.getAsJsonObject("speedCardIntros");
            if (latn == null || !intros.has(latn.get("distNum").getAsString())) {
                throw new Refusal(3, "该地区暂未开通速通卡");
            }
            JsonObject v = intros.getAsJsonObject(latn.get("distNum").getAsString()).deepCopy();
            JsonArray images = new JsonArray();
            for (JsonElement e : v.remove("images").getAsJsonArray()) {
                images.add(BroadbandCodes.url(c, e.getAsString()));
            }
            v.add("imgList", images);
            v.addProperty("imgs", String.join(",", StandInServer.GSON.fromJson(images, String[].class)));
            v.add("latnName", latn.get("latnName"));
            v.add("infoLatn", latn.get("distNum"));
            return v;
        });

        Handler captcha = c -> {
            JsonObject r = new JsonObject();
            synchronized (sessions) {
                fresh(r, sessions, random);
            }
            return r;
        };
        s.register("KKT_GET_SPEED_VALIDATE_CODE", captcha);
        s.register("KKT_GET_TY_VALIDATE_CODE", captcha);

        s.register("KKT_SPEED_CARD_VALIDATE", c -> {
            String cardNum = c.require("CARD_NUM");
            synchronized (sessions) {
                Session session = check(c, sessions, random);
                JsonObject card = card(c, cardNum);
                if (card == null || !card.get("cardPassword").getAsString().equals(c.param("CARD_PASSWORD"))) {
                    throw refuse(6, "卡号或密码错误", sessions, random);
                }
                JsonObject vo = cardVo(c, card, cardStates);
                if (!"0".equals(vo.get("state").getAsString())) {
                    throw refuse(7, "该速通卡" + vo.get("stateName").getAsString() + "，不能办理", sessions, random);
                }
                session.card = cardNum;
                JsonObject r = new JsonObject();
                r.addProperty("JSESSIONID", c.cookie("JSESSIONID"));
                r.add("SPEED_CARD_INFO", vo);
                return r;
            }
        });

        s.register("KKT_SPEED_CARD_QUERY", c -> {
            JsonObject card = card(c, c.require("CARD_NUM"));
            if (card == null) {
                throw new Refusal(3, "未查询到该速通卡");
            }
            return cardVo(c, card, cardStates);
        });

        s.register("KKT_UPLOAD_FILE", c -> {
            if (c.file == null || c.file.length == 0) {
                throw new Refusal(3, "请选择上传的文件");
            }
            String name = c.fileName == null ? "" : c.fileName;
            String path = "upload/" + Crypto.md5(c.file) + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
            synchronized (uploads) {
                uploads.put(path, c.file);
            }
            JsonObject r = new JsonObject();
            r.addProperty("KEY", c.require("KEY"));
            r.addProperty("UPLOAD_SERVER_PATH", path);
            return r;
        });

        s.register("KKT_ORDER_STK", c -> {
            String userId = c.param("USER_ID");
            if (userId != null && !userId.isEmpty()) {
                c.server.store.session(c);
            }
            String cardNum = c.require("GOODS_ID");
            synchronized (sessions) {
                Session session = sessions.get(c.cookie("JSESSIONID"));
                if (session == null || !cardNum.equals(session.card)) {
                    throw new Refusal(4, "请先验证速通卡");
                }
            }
            JsonObject card = card(c, cardNum);
            if (!card.get("latnId").getAsString().equals(c.require("USER_CITY")) || !c.require("USER_DISTRICT").startsWith(c.param("USER_CITY"))) {
                throw new Refusal(5, "装机地址不在速通卡使用地市");
            }
            synchronized (uploads) {
                for (String key : new String[] {"POSITIVE_PATH", "REVERSE_PATH"}) {
                    if (!uploads.containsKey(c.require(key))) {
                        throw new Refusal(6, "身份证照片未上传");
                    }
                }
            }
            if (!c.require("IDENTITY_NUM").matches("\\d{15}|\\d{17}[\\dXx]") || !c.require("HOST_PHONE").matches("1\\d{10}")) {
                throw new Refusal(7, "身份证号码或手机号码有误");
            }
            long now = System.currentTimeMillis();
            synchronized (cardStates) {
                if (!"0".equals(cardVo(c, card, cardStates).get("state").getAsString())) {
                    throw new Refusal(8, "该速通卡已办理");
                }
                JsonObject o = BusinessCodes.book(c, "1", "0", card.get("cardName").getAsString(), card.get("parValue").getAsDouble(), "元", "已受理");
                // Marks the order as a speed-card order for the order-state search.
                o.addProperty("cardNum", cardNum);
                JsonObject state = new JsonObject();
                state.addProperty("state", "1");
                state.addProperty("time", now);
                state.add("order", o);
                cardStates.put(cardNum, state);
                return o;
            }
        });

        s.register("KKT_ECP_ORDER_LIST", c -> {
            String phone = c.require("QRYPHONE");
            JsonObject r = new JsonObject();
            synchronized (sessions) {
                if ("1".equals(c.param("VALIDATE_FLAG"))) {
                    check(c, sessions, random).phone = phone;
                } else {
                    Session session = sessions.get(c.cookie("JSESSIONID"));
                    if (session == null || !phone.equals(session.phone)) {
                        throw new Refusal(4, "请先输入验证码查询");
                    }
                }
            }
            boolean cardsOnly = "1".equals(c.param("IS_MSTY"));
            String type = cardsOnly ? "速通卡" : c.param("ORDER_TYPE");
            // Speed cards: the last month; everything: the last year.
            long since = System.currentTimeMillis() - (cardsOnly ? 30 : 365) * Store.DAY;
            List<JsonObject> list = new ArrayList<>();
            Set<String> types = new LinkedHashSet<>();
            synchronized (c.server.store) {
                for (List<JsonObject> orders : c.server.store.orders.values()) {
                    for (JsonObject o : orders) {
                        if (phone.equals(BroadbandCodes.str(o, "userPhoneNum")) && o.getAsJsonObject("createTime").get("time").getAsLong() >= since) {
                            JsonObject vo = ecpVo(c, o);
                            types.add(vo.get("orderType").getAsString());
                            if (type == null || type.isEmpty() || type.equals(vo.get("orderType").getAsString())) {
                                list.add(vo);
                            }
                        }
                    }
                }
            }
            list.sort((a, b) -> b.get("orderTime").getAsString().compareTo(a.get("orderTime").getAsString()));
            int index = 0;
            try {
                index = Math.max(0, Integer.parseInt(c.param("PAGE")));
            } catch (NumberFormatException e) {
                index = 0;
            }
            JsonObject page = new JsonObject();
            page.addProperty("pageSize", PAGE_SIZE);
            page.addProperty("index", index);
            page.addProperty("total", list.size());
            page.addProperty("pageCount", (list.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            r.add("PAGINATION", page);
            r.add("ORDER_LIST", StandInServer.GSON.toJsonTree(list.subList(Math.min(index * PAGE_SIZE, list.size()), Math.min((index + 1) * PAGE_SIZE, list.size()))));
            r.add("ORDER_TYPE_LIST", StandInServer.GSON.toJsonTree(types));
            if (list.isEmpty() && "1".equals(c.param("VALIDATE_FLAG"))) {
                // The code is spent: the app shows the next one that comes with an empty answer.
                synchronized (sessions) {
                    fresh(r, sessions, random);
                }
            }
            return r;
        });

        s.register("KKT_ECP_ORDER_STATE", c -> {
            String no = c.require("IFNO");
            synchronized (c.server.store) {
                for (List<JsonObject> orders : c.server.store.orders.values()) {
                    for (JsonObject o : orders) {
                        if (no.equals(BroadbandCodes.str(o, "reservationNbr"))) {
                            JsonObject r = new JsonObject();
                            r.add("stateList", ecpVo(c, o).get("stateList"));
                            return r;
                        }
                    }
                }
            }
            throw new Refusal(3, "订单不存在");
        });
    }

    static JsonObject latn(Call c, String distNum) {
        for (JsonElement e : c.server.store.data.getAsJsonArray("latns")) {
            if (e.getAsJsonObject().get("distNum").getAsString().equals(distNum)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject card(Call c, String cardNum) {
        for (JsonElement e : c.server.store.data.getAsJsonArray("speedCards")) {
            if (e.getAsJsonObject().get("cardNum").getAsString().equals(cardNum)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The card in the app's SpeedCardVo form (no password): its state from the data, then "1" once ordered and "2" once
     * its order's installation step is reached; an unused card past its disable date is "-1".
     */
    static JsonObject cardVo(Call c, JsonObject card, Map<String, JsonObject> cardStates) {
        JsonObject v = card.deepCopy();
        v.remove("cardPassword");
        v.remove("packageId");
        String state = card.get("state").getAsString(), changed = null;
        synchronized (cardStates) {
            JsonObject ordered = cardStates.get(card.get("cardNum").getAsString());
            if (ordered != null) {
                state = "1";
                changed = BroadbandCodes.time(ordered.get("time").getAsLong());
                v.addProperty("operateDate", changed);
                JsonArray steps = ecpVo(c, ordered.getAsJsonObject("order")).getAsJsonArray("stateList");
                JsonObject last = steps.get(steps.size() - 1).getAsJsonObject();
                if (last.get("state").getAsString().equals("60")) {
                    state = "2";
                    changed = last.get("opdate").getAsString();
                }
            }
        }
        if (state.equals("0") && card.get("disableDate").getAsString().compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0) {
            state = "-1";
        }
        v.addProperty("state", state);
        v.addProperty("stateName", STATE_NAMES[Integer.parseInt(state) + 1]);
        v.addProperty("stateModifyTime", changed);
        JsonObject latn = latn(c, card.get("latnId").getAsString());
        v.add("latnName", latn == null ? null : latn.get("latnName"));
        for (JsonElement e : c.server.store.data.getAsJsonArray("speedCardPackages")) {
            if (e.getAsJsonObject().get("id").equals(card.get("packageId"))) {
                v.add("speedCardPackageVo", e);
                v.add("packageName", e.getAsJsonObject().get("packageName"));
            }
        }
        return v;
    }

    /** An order in the app's EcpOrderStateResultVo form: the steps of data.json "ecpSteps" it has reached by now. */
    static JsonObject ecpVo(Call c, JsonObject order) {
        long at = order.getAsJsonObject("createTime").get("time").getAsLong();
        JsonArray steps = new JsonArray();
        for (JsonElement e : c.server.store.data.getAsJsonArray("ecpSteps")) {
            JsonObject step = e.getAsJsonObject();
            long when = at + step.get("after").getAsLong() * BroadbandCodes.MINUTE;
            if (when <= System.currentTimeMillis()) {
                JsonObject v = new JsonObject();
                v.add("state", step.get("state"));
                v.add("remark", step.get("remark"));
                v.add("opname", step.get("opname"));
                v.addProperty("opdate", BroadbandCodes.time(when));
                steps.add(v);
            }
        }
        JsonObject last = steps.get(steps.size() - 1).getAsJsonObject();
        JsonObject v = new JsonObject();
        v.addProperty("orderType", order.has("cardNum") ? "速通卡" : "1".equals(BroadbandCodes.str(order, "orderDistinguish")) ? "电信电视" : "宽带新装");
        v.addProperty("orderNo", BroadbandCodes.str(order, "reservationNbr"));
        v.add("state", last.get("state"));
        v.add("stateName", last.get("remark"));
        v.add("specName", order.get("brandName"));
        v.add("stateList", steps);
        v.addProperty("channel", "30");
        v.addProperty("orderTime", BroadbandCodes.time(at));
        return v;
    }

    /** A new session with a new code, its JSESSIONID and PNG (Base64) put into the answer. */
    static void fresh(JsonObject answer, Map<String, Session> sessions, Random random) throws Refusal {
        Session session = new Session();
        session.code = String.format("%04d", random.nextInt(10000));
        String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        sessions.put(id, session);
        answer.addProperty("JSESSIONID", id);
        answer.addProperty("VALIDATE_INFO", Base64.getEncoder().encodeToString(png(session.code, random)));
    }

    /** The cookie's session when VALIDATE_CODE is its code (spent by the check); refused with a new captcha otherwise. */
    static Session check(Call c, Map<String, Session> sessions, Random random) throws Refusal {
        Session session = sessions.get(c.cookie("JSESSIONID"));
        String typed = c.param("VALIDATE_CODE");
        String code = session == null ? null : session.code;
        if (session != null) {
            session.code = null;
        }
        if (typed == null || typed.isEmpty()) {
            throw refuse(4, "请输入验证码", sessions, random);
        }
        if (code == null || !code.equals(typed.trim())) {
            throw refuse(5, "验证码错误", sessions, random);
        }
        return session;
    }

    /** A refusal that carries a new captcha (JSESSIONID, VALIDATE_INFO), as the app reads one from a refused answer's RES_DATA. */
    static Refusal refuse(int code, String desc, Map<String, Session> sessions, Random random) throws Refusal {
        Refusal r = new Refusal(code, desc);
        JsonObject data = new JsonObject();
        fresh(data, sessions, random);
        r.data = data;
        return r;
    }

    /** The code drawn as dark pixel blocks on a light ground, with a few stray dots. */
    static byte[] png(String code, Random random) throws Refusal {
        int scale = 4, w = (code.length() * 4 + 1) * scale, h = 7 * scale;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, random.nextInt(12) == 0 ? 0xb0b8c8 : 0xf2f4f8);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            String glyph = DIGITS[code.charAt(i) - '0'];
            for (int cell = 0; cell < 15; cell++) {
                if (glyph.charAt(cell) == '1') {
                    for (int dy = 0; dy < scale; dy++) {
                        for (int dx = 0; dx < scale; dx++) {
                            img.setRGB(((i * 4 + 1) + cell % 3) * scale + dx, (1 + cell / 3) * scale + dy, 0x1f3a8a);
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new Refusal(500, "验证码生成失败");
        }
        return out.toByteArray();
    }
}
