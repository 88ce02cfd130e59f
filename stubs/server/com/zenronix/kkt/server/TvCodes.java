// Part of the stand-in for the app's back-end service (a small working replacement): the TV tab's live stations
// (data.json "stations") and their programmes by date (data.json "programmes": a day's schedule per station, entries
// with "days" only on those weekdays, 1 = Monday), and movies (data.json "movies", "movieTypes") with praise per device.
package com.zenronix.kkt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TvCodes {
    static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static void register(StandInServer s) {
        Map<String, Set<String>> praise = new HashMap<>();

        s.register("TV_STATION", c -> {
            String type = c.require("TYPE_ID");
            List<JsonObject> list = new ArrayList<>();
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date()), now = new SimpleDateFormat("HH:mm:ss").format(new Date());
            for (JsonElement e : c.server.store.data.getAsJsonArray("stations")) {
                JsonObject st = e.getAsJsonObject();
                if (!type.equals(st.get("TYPE_ID").getAsString())) {
                    continue;
                }
                JsonObject v = st.deepCopy();
                v.addProperty("STATION_ICON", c.server.fileUrl("img/station_" + st.get("ID").getAsString() + ".png"));
                // The programme on now (the last one started) and the next one, from today's schedule.
                for (JsonObject p : programmes(c, st.get("ID").getAsString(), today)) {
                    String at = p.get("PROGRAM_TIME").getAsString().substring(11);
                    if (at.compareTo(now) <= 0) {
                        v.addProperty("NOW_SHOW_NAME", p.get("PROGRAM_NAME").getAsString());
                        v.addProperty("NOW_SHOW_TIME", at.substring(0, 5));
                    } else if (!v.has("NEXT_SHOW_NAME")) {
                        v.addProperty("NEXT_SHOW_NAME", p.get("PROGRAM_NAME").getAsString());
                        v.addProperty("NEXT_SHOW_TIME", at.substring(0, 5));
                    }
                }
                list.add(v);
            }
            list.sort((a, b) -> Integer.parseInt(a.get("STATION_SN").getAsString()) - Integer.parseInt(b.get("STATION_SN").getAsString()));
            JsonObject r = new JsonObject();
            r.add("TV_STATION_LIST", StandInServer.GSON.toJsonTree(list));
            return r;
        });

        s.register("TV_PROGRAMS_DATE", c -> {
            String id = c.require("STATION_ID");
            if (station(c, id) == null) {
                throw new Refusal(3, "频道不存在");
            }
            JsonObject r = new JsonObject();
            r.add("TV_PROGRAMS_LIST", StandInServer.GSON.toJsonTree(programmes(c, id, c.require("PROGRAM_DATE"))));
            return r;
        });

        s.register("KKT_MOVIE_DETAIL", c -> {
            JsonObject r = new JsonObject();
            JsonArray stills = new JsonArray(), recommend = new JsonArray();
            String id = c.param("MOVIE_ID");
            // Without MOVIE_ID (the movie list): every title, best recommended first.
            JsonObject m = id == null || id.isEmpty() ? null : movie(c, id);
            if (m != null) {
                r.add("MOVIE_INFO", movie(c, m, praise));
                for (int i = 1; i <= m.get("stills").getAsInt(); i++) {
                    JsonObject still = new JsonObject();
                    still.add("movieId", m.get("id"));
                    still.addProperty("id", m.get("id").getAsInt() * 100 + i);
                    still.addProperty("bigStillPath", c.server.fileUrl("img/movie_" + m.get("id").getAsString() + "_still_" + i + ".png"));
                    still.addProperty("smallStillPath", c.server.fileUrl("img/movie_" + m.get("id").getAsString() + "_still_" + i + "_small.png"));
                    stills.add(still);
                }
            }
            List<JsonObject> titles = new ArrayList<>();
            for (JsonElement e : c.server.store.data.getAsJsonArray("movies")) {
                JsonObject other = e.getAsJsonObject();
                // With MOVIE_ID: the other titles of the same type.
                if (m == null || other.get("movieType").equals(m.get("movieType")) && !other.get("id").equals(m.get("id"))) {
                    titles.add(movie(c, other, praise));
                }
            }
            titles.sort((a, b) -> b.get("recommendIndex").getAsString().compareTo(a.get("recommendIndex").getAsString()));
            titles.forEach(recommend::add);
            r.add("MOVIE_STILL_LIST", stills);
            r.add("RECOMMEND_LIST", recommend);
            return r;
        });

        s.register("KKT_PRAISE_SET", c -> {
            JsonObject m = movie(c, c.require("MOVIE_ID"));
            String device = c.require("HARD_NUM");
            synchronized (praise) {
                if (!praise.computeIfAbsent(m.get("id").getAsString(), k -> new HashSet<>()).add(device)) {
                    throw new Refusal(4, "您已经赞过了");
                }
            }
            return null;
        });
    }

    static JsonObject station(Call c, String id) {
        for (JsonElement e : c.server.store.data.getAsJsonArray("stations")) {
            if (e.getAsJsonObject().get("ID").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The station's programmes on a date (yyyy-MM-dd) in time order, in the app's TVProgramInfoVo form. */
    static List<JsonObject> programmes(Call c, String stationId, String date) throws Refusal {
        Calendar cal = Calendar.getInstance();
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            cal.setTime(f.parse(date));
        } catch (ParseException e) {
            throw new Refusal(5, "日期格式有误");
        }
        int weekday = cal.get(Calendar.DAY_OF_WEEK);
        String isoDay = String.valueOf(weekday == Calendar.SUNDAY ? 7 : weekday - 1);
        JsonObject station = station(c, stationId);
        List<JsonObject> list = new ArrayList<>();
        JsonObject all = c.server.store.data.getAsJsonObject("programmes");
        if (all.has(stationId)) {
            for (JsonElement e : all.getAsJsonArray(stationId)) {
                JsonObject p = e.getAsJsonObject();
                if (p.has("days") && !p.get("days").getAsString().contains(isoDay)) {
                    continue;
                }
                JsonObject v = new JsonObject();
                v.addProperty("PROGRAM_ID", stationId + date.replace("-", "") + p.get("time").getAsString().replace(":", ""));
                v.addProperty("PROGRAM_NAME", p.get("name").getAsString());
                v.addProperty("PROGRAM_DESC", station.get("STATION_NAME").getAsString() + " " + p.get("name").getAsString());
                v.addProperty("PROGRAM_TIME", date + " " + p.get("time").getAsString());
                v.addProperty("PROGRAM_DATE", date);
                v.addProperty("WEEKDAY", WEEKDAYS[weekday - 1]);
                v.add("GRADE", station.get("GRADE"));
                v.add("GRADE_COUNT", station.get("GRADE_COUNT"));
                list.add(v);
            }
        }
        list.sort((a, b) -> a.get("PROGRAM_TIME").getAsString().compareTo(b.get("PROGRAM_TIME").getAsString()));
        return list;
    }

    static JsonObject movie(Call c, String id) throws Refusal {
        for (JsonElement e : c.server.store.data.getAsJsonArray("movies")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Refusal(3, "影片不存在");
    }

    /** The title in the app's MovieVo form, with its praise count and whether the calling device (HARD_NUM) praised it. */
    static JsonObject movie(Call c, JsonObject m, Map<String, Set<String>> praise) {
        JsonObject v = m.deepCopy();
        String id = m.get("id").getAsString();
        for (String key : new String[] {"props", "stills", "praiseBase", "reviewer", "createDate"}) {
            v.remove(key);
        }
        for (JsonElement t : c.server.store.data.getAsJsonArray("movieTypes")) {
            if (t.getAsJsonObject().get("id").getAsString().equals(m.get("movieType").getAsString())) {
                v.add("typeName", t.getAsJsonObject().get("typeName"));
                v.add("typeProperty", t.getAsJsonObject().get("typeProperty"));
            }
        }
        JsonArray props = new JsonArray();
        for (JsonElement p : m.getAsJsonArray("props")) {
            JsonObject prop = new JsonObject();
            prop.add("propDesc", p);
            props.add(prop);
        }
        v.add("typePropertyVoList", props);
        JsonObject reviewer = m.getAsJsonObject("reviewer").deepCopy();
        reviewer.addProperty("headPath", c.server.fileUrl("img/reviewer_" + reviewer.get("id").getAsString() + ".png"));
        v.add("movieReviewerVo", reviewer);
        v.add("viewerId", reviewer.get("id"));
        v.addProperty("bigMvImagePath", c.server.fileUrl("img/movie_" + id + "_big.png"));
        v.addProperty("mdMvImagePath", c.server.fileUrl("img/movie_" + id + "_md.png"));
        v.addProperty("smMvImagePath", c.server.fileUrl("img/movie_" + id + "_sm.png"));
        try {
            v.add("createDate", Store.dateVo(new SimpleDateFormat("yyyy-MM-dd").parse(m.get("createDate").getAsString()).getTime()));
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
        synchronized (praise) {
            Set<String> by = praise.getOrDefault(id, new HashSet<>());
            v.addProperty("praiseTotal", m.get("praiseBase").getAsInt() + by.size());
            v.addProperty("praiseFlag", by.contains(c.param("HARD_NUM")) ? 1 : 0);
        }
        return v;
    }
}
