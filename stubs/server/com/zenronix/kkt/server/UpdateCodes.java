// The stand-in for the app's back-end service (a small working replacement): the client-update check
// (KKT_VERSION_UPD, answered under the update library's own key) and the APK bytes it names.
package com.zenronix.kkt.server;

import com.google.gson.JsonObject;

import java.util.Random;

public class UpdateCodes {
    public static void register(StandInServer s) {
        s.register("KKT_VERSION_UPD", UpdateCodes::versionUpdate);
    }

    /** The APK of a version: bytes made from the version, the same each time, so its MD5 is fixed. */
    static byte[] apk(String version) {
        byte[] bytes = new byte[64 * 1024];
        new Random(version.hashCode()).nextBytes(bytes);
        bytes[0] = 'P';
        bytes[1] = 'K';
        bytes[2] = 3;
        bytes[3] = 4;
        return bytes;
    }

    /**
     * VersionVo of the data's "clientVersion" for the client's version (CLIENT_INFO VERSION, a version code): older than
     * it gets the download address and MD5 (forced when older than minVerNum too); the same or newer gets the record
     * without a download.
     */
    static Object versionUpdate(Call call) throws Refusal {
        JsonObject release = call.server.store.data.getAsJsonObject("clientVersion");
        String clientVersion = call.client.has("VERSION") ? call.client.get("VERSION").getAsString() : "";
        if (!clientVersion.matches("\\d{1,9}")) {
            throw new Refusal(1, "客户端版本号无效");
        }
        String version = release.get("version").getAsString();
        JsonObject vo = new JsonObject();
        vo.add("id", release.get("id"));
        vo.addProperty("version", version);
        vo.add("updatDate", Store.dateVo(System.currentTimeMillis() - release.get("releasedDaysAgo").getAsLong() * Store.DAY));
        vo.addProperty("state", "1");
        vo.addProperty("type", call.param("OS_FLAG"));
        vo.addProperty("terminType", "10");
        vo.add("appFileName", release.get("appFileName"));
        vo.addProperty("maxVerNum", version);
        vo.add("minVerNum", release.get("minVerNum"));
        vo.add("funcDesc", release.get("funcDesc"));
        if (Integer.parseInt(clientVersion) < Integer.parseInt(version)) {
            vo.add("updateDesc", release.get("updateDesc"));
            vo.addProperty("fileDownloadUrl", call.server.fileUrl("apk/" + version + "/" + release.get("appFileName").getAsString()));
            vo.addProperty("fileHash", Crypto.md5(apk(version)));
        } else {
            vo.addProperty("updateDesc", "当前已是最新版本");
        }
        return vo;
    }
}
