// The stand-in for the app's back-end service (a small working replacement): one decoded request.
package com.zenronix.kkt.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Call {
    public final String code;
    /** The decoded sign "K=v&K2=v2". */
    public final Map<String, String> params;
    /** PAGINATION JSON or null. */
    public JsonObject page;
    /** CLIENT_INFO JSON. */
    public JsonObject client;
    /** The UPLOAD_FILE part or null. */
    public byte[] file;
    public String fileName;
    public StandInServer server;
    /** The caller's IP address. */
    public String address;
    Map<String, String> cookies;

    public Call(String code, Map<String, String> params) {
        this.code = code;
        this.params = params;
    }

    public String param(String key) {
        return params.get(key);
    }

    /** The parameter, refused when missing or empty. */
    public String require(String key) throws Refusal {
        String v = params.get(key);
        if (v == null || v.isEmpty() || v.equals("null")) {
            throw new Refusal(1, "缺少参数" + key);
        }
        return v;
    }

    public String cookie(String name) {
        return cookies == null ? null : cookies.get(name);
    }

    /** The slice of all that PAGE (counted from firstPage) and LIMIT ask for, from the sign or PAGINATION; all when neither says. */
    public <T> List<T> paged(List<T> all, int firstPage) {
        String p = params.containsKey("PAGE") ? params.get("PAGE") : page != null && page.has("PAGE") ? page.get("PAGE").getAsString() : null;
        String l = params.containsKey("LIMIT") ? params.get("LIMIT") : page != null && page.has("LIMIT") ? page.get("LIMIT").getAsString() : null;
        if (p == null || l == null) {
            return all;
        }
        int limit = Integer.parseInt(l.trim());
        int from = Math.max(0, (Integer.parseInt(p.trim()) - firstPage) * limit);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + limit, all.size())));
    }
}
