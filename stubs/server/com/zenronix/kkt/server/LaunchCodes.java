// The stand-in for the app's back-end service (a small working replacement): the launch and home codes
// (start image, install and active tracks, auto-login by IMSI, speed-test file, area data).
package com.zenronix.kkt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class LaunchCodes {
    public static void register(StandInServer s) {
        s.register("KKT_START_IMAGE", LaunchCodes::startImage);
        s.register("OUT_REPORT_INFO", LaunchCodes::installReport);
        s.register("KKT_ACTIVE_TRACK_INSERT", LaunchCodes::activeTrack);
        s.register("KKT_AUTO_LOGIN", LaunchCodes::autoLogin);
        s.register("KKT_SPEED_DOWN_APPS", LaunchCodes::speedTest);
        s.register("OUT_ARECODE_VERSION", LaunchCodes::areaData);
    }

    /** LogoSplashvVo: the PAGE-th (from 1) start image, none past the last. */
    static Object startImage(Call call) throws Refusal {
        JsonArray images = call.server.store.data.getAsJsonArray("startImages");
        int page = Integer.parseInt(call.require("PAGE"));
        JsonObject answer = new JsonObject();
        if (page >= 1 && page <= images.size()) {
            JsonObject image = images.get(page - 1).getAsJsonObject();
            JsonObject vo = new JsonObject();
            vo.add("id", image.get("id"));
            vo.addProperty("imgPath", call.server.fileUrl("img/" + image.get("image").getAsString()));
            vo.add("linkUrl", image.get("linkUrl"));
            vo.add("activity", image.get("activity"));
            answer.add("START_IMAGE", vo);
        }
        return answer;
    }

    static Object installReport(Call call) throws Refusal {
        JsonObject report = new JsonObject();
        report.addProperty("IMSI", call.require("IMSI"));
        report.addProperty("HARD_NUM", call.require("HARD_NUM"));
        report.addProperty("CHAN", call.require("CHAN"));
        call.server.store.installReports.add(report);
        return null;
    }

    /** Records the track; with a user (PK_USER_ID) the SIM's IMSI is that user's from now on, for auto-login. */
    static Object activeTrack(Call call) throws Refusal {
        Store store = call.server.store;
        JsonObject track = new JsonObject();
        track.addProperty("IMSI", call.require("IMSI"));
        track.addProperty("HARD_NUM", call.require("HARD_NUM"));
        JsonObject user = store.user(call.param("PK_USER_ID"));
        if (user != null) {
            track.add("PK_USER_ID", user.get("id"));
            store.imsiUsers.put(call.param("IMSI"), user.get("mobile").getAsString());
        }
        store.activeTracks.add(track);
        return null;
    }

    /** UserInfoVo of the user whose SIM has this IMSI; refused for an unknown one. */
    static Object autoLogin(Call call) throws Refusal {
        Store store = call.server.store;
        JsonObject user = store.user(store.imsiUsers.get(call.require("IMSI")));
        if (user == null) {
            throw new Refusal(1, "自动登录失败，请手动登录");
        }
        return store.view(user);
    }

    /** SpeedNetworkVo: the speed-test file (fileSize in KB) at an address that serves that many bytes. */
    static Object speedTest(Call call) throws Refusal {
        call.require("TIME");
        JsonObject test = call.server.store.data.getAsJsonObject("speedTest");
        JsonObject vo = new JsonObject();
        vo.add("id", test.get("id"));
        vo.addProperty("fileName", call.server.fileUrl("speed/" + test.get("fileSizeKb").getAsInt() + "/" + test.get("fileName").getAsString()));
        vo.add("fileSize", test.get("fileSizeKb"));
        vo.add("packageName", test.get("packageName"));
        vo.add("adslSize", test.get("adslSize"));
        vo.add("enable", test.get("enable"));
        vo.add("speedTime", test.get("speedTime"));
        vo.add("speedCorrection", test.get("speedCorrection"));
        vo.add("appName", test.get("appName"));
        return vo;
    }

    /** CityAndAreaVo: the cities and areas when the app's VERSION is older than the data's, else the version alone. */
    static Object areaData(Call call) throws Refusal {
        JsonObject areas = call.server.store.data.getAsJsonObject("areaData");
        JsonObject vo = new JsonObject();
        vo.add("version", areas.get("version"));
        if (Integer.parseInt(call.require("VERSION")) < areas.get("version").getAsInt()) {
            vo.add("city", areas.get("city"));
            vo.add("area", areas.get("area"));
        }
        return vo;
    }
}
