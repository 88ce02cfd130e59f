// Part of the stand-in for the app's back-end service (a small working replacement): the business tab's broadband
// products by city and area (data.json "products", "itvProducts") and the orders for them, kept in the Store's order list.
package com.zenronix.kkt.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BusinessCodes {
    public static void register(StandInServer s) {
        s.register("KKT_BRAND_PRODUCT_LIST", c -> {
            String place = c.require("DIST_NUM"), busType = c.param("BUS_TYPE");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : c.server.store.data.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                if (sells(p, place) && (busType == null || busType.isEmpty() || busType.equals(p.get("busType").getAsString()))) {
                    list.add(p);
                }
            }
            JsonObject r = new JsonObject();
            r.add("BRAND_PRODUCT_LIST", StandInServer.GSON.toJsonTree(c.paged(list, 0)));
            return r;
        });

        s.register("KKT_ORDER_PRE", c -> {
            JsonObject product = find(c.server.store.data, "products", c.require("GOODS_ID"));
            if (product == null) {
                throw new Refusal(3, "商品不存在");
            }
            if (!sells(product, c.require("USER_DISTRICT"))) {
                throw new Refusal(4, "该商品在所选区县暂不受理");
            }
            return order(c, product.get("brandName").getAsString(), product.get("postalInfo").getAsDouble(), product.get("postalUnit").getAsString(), "0");
        });

        s.register("KKT_ORDER_ITV", c -> {
            JsonObject product = find(c.server.store.data, "itvProducts", c.require("GOODS_ID"));
            if (product == null) {
                throw new Refusal(3, "商品不存在");
            }
            return order(c, c.require("GOODS_NAME"), product.get("price").getAsDouble(), product.get("unit").getAsString(), "1");
        });
    }

    /** Whether a product is sold at a city or area code: province-wide ("0590"), that place, or a city and its areas (area codes start with the city's). */
    static boolean sells(JsonObject product, String place) {
        String at = product.get("distNum").getAsString();
        return at.equals("0590") || place.startsWith(at) || at.startsWith(place);
    }

    static JsonObject find(JsonObject data, String key, String brandId) {
        for (JsonElement e : data.getAsJsonArray(key)) {
            if (e.getAsJsonObject().get("brandId").getAsString().equals(brandId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Checks and records a booking of a product (KKT_ORDER_PRE, KKT_ORDER_ITV). */
    static JsonObject order(Call c, String name, double price, String unit, String distinguish) throws Refusal {
        String userId = c.param("USER_ID");
        if (userId != null && !userId.isEmpty()) {
            c.server.store.session(c);
        }
        String city = c.require("USER_CITY"), district = c.require("USER_DISTRICT");
        if (!district.startsWith(city)) {
            throw new Refusal(4, "区县不属于所选市州");
        }
        if (!c.require("IDENTITY_NUM").matches("\\d{15}|\\d{17}[\\dXx]")) {
            throw new Refusal(5, "身份证号码有误");
        }
        if (!c.require("HOST_PHONE").matches("1\\d{10}")) {
            throw new Refusal(5, "手机号码有误");
        }
        return book(c, "0", distinguish, name, price, unit, "预约成功");
    }

    /**
     * Records a booking (OrderVo form) of the request's GOODS_ID, customer and address for the logged-in user, or for the
     * device (HARD_NUM) when nobody is logged in, with its booking number.
     */
    static JsonObject book(Call c, String type, String distinguish, String name, double price, String unit, String result) throws Refusal {
        String userId = c.param("USER_ID");
        boolean loggedIn = userId != null && !userId.isEmpty();
        JsonObject o = new JsonObject();
        o.addProperty("orderType", type);
        o.addProperty("orderLoginFlag", loggedIn ? "10" : "20");
        o.addProperty("orderDistinguish", distinguish);
        o.addProperty("brandId", c.require("GOODS_ID"));
        o.addProperty("brandName", name);
        o.addProperty("brandPrice", price);
        o.addProperty("brandUnit", unit);
        o.addProperty("userName", c.require("HOST_NAME"));
        o.addProperty("userAddress", c.require("USER_ADDRESS"));
        o.addProperty("userIdcard", c.param("IDENTITY_NUM"));
        o.addProperty("userPhoneNum", c.param("HOST_PHONE"));
        o.addProperty("userCity", c.param("USER_CITY"));
        o.addProperty("userDistrict", c.param("USER_DISTRICT"));
        o.addProperty("webUserPhone", loggedIn ? userId : "");
        o.addProperty("areaCode", c.param("USER_CITY"));
        o.addProperty("orderResult", result);
        c.server.store.addOrder(loggedIn ? userId : c.require("HARD_NUM"), o);
        o.addProperty("reservationNbr", reservation(o));
        return o;
    }

    /** The booking number of an order the Store has given its id and createTime. */
    static String reservation(JsonObject order) {
        return "YY" + new SimpleDateFormat("yyyyMMdd").format(new Date(order.getAsJsonObject("createTime").get("time").getAsLong())) + order.get("id").getAsString();
    }
}
