// The stand-in for the app's back-end service (a small working replacement): feedback types and feedback
// (kept with its picture), and share reports.
package com.zenronix.kkt.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

public class SettingsCodes {
    public static void register(StandInServer s) {
        s.register("KKT_SUGGEST_TYPE_INFO", SettingsCodes::suggestTypes);
        s.register("KKT_SUGGEST", SettingsCodes::suggest);
        s.register("KKT_SHARE_REPORT_INFO", SettingsCodes::shareReport);
    }

    /** FeedBackVo: the feedback types of the data. */
    static Object suggestTypes(Call call) {
        JsonObject answer = new JsonObject();
        answer.add("SUGGTYPE_LIST", call.server.store.data.get("feedbackTypes"));
        return answer;
    }

    /** Keeps the logged-in user's feedback (SUG_CONTENT of a known SUGTYPE, PHONE, an UPLOAD_FILE picture); answers its id and time. */
    static Object suggest(Call call) throws Refusal {
        Store store = call.server.store;
        JsonObject user = store.session(call);
        String content = call.param("SUG_CONTENT");
        if (content == null || content.trim().isEmpty()) {
            throw new Refusal(1, "反馈内容不能为空");
        }
        String type = call.require("SUGTYPE");
        boolean known = false;
        for (JsonElement e : store.data.getAsJsonArray("feedbackTypes")) {
            known |= e.getAsJsonObject().get("ID").getAsString().equals(type);
        }
        if (!known) {
            throw new Refusal(1, "请选择反馈类型");
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("id", store.newId());
        feedback.add("createTime", Store.dateVo(System.currentTimeMillis()));
        feedback.add("USER_ID", user.get("mobile"));
        feedback.addProperty("SUGTYPE", type);
        feedback.addProperty("SUG_CONTENT", content);
        feedback.addProperty("PHONE", call.param("PHONE"));
        if (call.file != null) {
            feedback.addProperty("fileName", call.fileName);
            feedback.addProperty("picture", Base64.getEncoder().encodeToString(call.file));
        }
        store.feedback.add(feedback);
        JsonObject answer = new JsonObject();
        answer.add("id", feedback.get("id"));
        answer.add("createTime", feedback.get("createTime"));
        return answer;
    }

    static Object shareReport(Call call) throws Refusal {
        JsonObject report = new JsonObject();
        report.addProperty("HARD_NUM", call.param("HARD_NUM"));
        report.addProperty("PRODUCT_ID", call.require("PRODUCT_ID"));
        call.server.store.shareReports.add(report);
        return null;
    }
}
