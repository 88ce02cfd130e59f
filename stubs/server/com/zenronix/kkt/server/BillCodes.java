// The stand-in for the app's back-end service (a small working replacement): bills of the user's own numbers and
// broadband accounts per month, from the data's "bills" (each account's monthly totals, newest month first).
package com.zenronix.kkt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BillCodes {
    public static void register(StandInServer s) {
        s.register("KKT_ACC_LIST", BillCodes::accList);
        s.register("KKT_ACC_HISTORY", BillCodes::accHistory);
    }

    /** How many months before this one MONTHNO (its first six digits, yyyyMM) names; 0 when empty, invalid or ahead. */
    static int monthsBack(String monthNo) {
        String digits = monthNo == null ? "" : monthNo.replaceAll("\\D", "");
        if (digits.length() < 6) {
            return 0;
        }
        int year = Integer.parseInt(digits.substring(0, 4));
        int month = Integer.parseInt(digits.substring(4, 6));
        if (month < 1 || month > 12) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int back = (now.get(Calendar.YEAR) - year) * 12 + now.get(Calendar.MONTH) + 1 - month;
        return Math.max(back, 0);
    }

    static String monthNo(int back) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -back);
        return new SimpleDateFormat("yyyyMM").format(c.getTime());
    }

    static JsonObject bill(Store store, String account) {
        JsonObject accounts = store.data.getAsJsonObject("bills").getAsJsonObject("accounts");
        return accounts.has(account) ? accounts.getAsJsonObject(account) : new JsonObject();
    }

    /** The account's total for the month that many months back; 0.00 where the data holds none. */
    static BigDecimal total(JsonObject bill, int back) {
        JsonArray monthly = bill.has("monthly") ? bill.getAsJsonArray("monthly") : new JsonArray();
        return back < monthly.size() ? new BigDecimal(monthly.get(back).getAsString()) : new BigDecimal("0.00");
    }

    /** The balance at the end of that month: today's, with the later months' spending added back. */
    static BigDecimal balance(JsonObject bill, int back) {
        BigDecimal balance = new BigDecimal(bill.has("balance") ? bill.get("balance").getAsString() : "0.00");
        for (int i = 0; i < back; i++) {
            balance = balance.add(total(bill, i));
        }
        return balance;
    }

    static String hidden(String number) {
        return number.length() > 7 ? number.substring(0, 3) + "****" + number.substring(number.length() - 4) : number;
    }

    static List<String> phones(JsonObject user) {
        List<String> phones = new ArrayList<>();
        phones.add(user.get("mobile").getAsString());
        for (JsonElement e : user.getAsJsonArray("phones")) {
            phones.add(e.getAsString());
        }
        return phones;
    }

    /** AccListVo: the user's numbers (PHONE) and bound broadband accounts (LIST_ADSL) for MONTHNO, this month when empty. */
    static Object accList(Call call) throws Refusal {
        Store store = call.server.store;
        JsonObject user = store.session(call);
        int back = monthsBack(call.param("MONTHNO"));
        JsonArray phones = new JsonArray();
        for (String phone : phones(user)) {
            JsonObject bill = bill(store, phone);
            JsonObject vo = new JsonObject();
            vo.addProperty("ACC_NBR", phone);
            vo.addProperty("ACC_NBR_HIDDEN", hidden(phone));
            vo.addProperty("ACC_REMAIN", balance(bill, back).toPlainString());
            vo.addProperty("ACC_USED", total(bill, back).toPlainString());
            vo.addProperty("ACC_REMAIN_FLOW", bill.has("flowRemainMb") ? bill.get("flowRemainMb").getAsString() : "0");
            vo.addProperty("ACC_PHONE_TIME", bill.has("callSeconds") ? bill.get("callSeconds").getAsString() : "0");
            phones.add(vo);
        }
        JsonArray adsls = new JsonArray();
        for (JsonElement e : user.getAsJsonArray("adslList")) {
            JsonObject bound = e.getAsJsonObject();
            String code = bound.get("adslCode").getAsString();
            JsonObject bill = bill(store, code);
            JsonObject vo = new JsonObject();
            vo.addProperty("ACC_NBR", code);
            vo.addProperty("ACC_NBR_HIDDEN", hidden(code));
            vo.add("ADSL_NAME", bound.get("adslName"));
            vo.addProperty("ADSL_TYPE", "10".equals(bound.get("adslType").getAsString()) ? "10" : "");
            vo.addProperty("ACC_REMAIN", balance(bill, back).toPlainString());
            vo.addProperty("ACC_USED", total(bill, back).toPlainString());
            vo.addProperty("ACC_SHARE_REMAIN", "0");
            vo.addProperty("ACC_SHAREFLOW_REMAIN", 0.0);
            adsls.add(vo);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("ISYW", 0);
        answer.addProperty("TIME", new SimpleDateFormat("yyyyMMdd").format(new Date()));
        answer.add("ISACCDAY", store.data.getAsJsonObject("bills").get("isAccDay"));
        answer.addProperty("ISBINDS", adsls.size() > 0 ? "1" : "0");
        answer.add("PHONE", phones);
        answer.add("LIST_ADSL", adsls);
        return answer;
    }

    /**
     * AccSixMonthsList: for each of the user's numbers and bound accounts, the six months up to MONTHNO (this month when
     * empty), oldest first.
     */
    static Object accHistory(Call call) throws Refusal {
        Store store = call.server.store;
        JsonObject user = store.session(call);
        int last = monthsBack(call.param("MONTHNO"));
        JsonArray accs = new JsonArray();
        for (String phone : phones(user)) {
            accs.add(history(store, phone, "10", hidden(phone), last));
        }
        for (JsonElement e : user.getAsJsonArray("adslList")) {
            JsonObject bound = e.getAsJsonObject();
            accs.add(history(store, bound.get("adslCode").getAsString(), "20", bound.get("adslName").getAsString(), last));
        }
        JsonObject answer = new JsonObject();
        answer.add("ISACCDAY", store.data.getAsJsonObject("bills").get("isAccDay"));
        answer.add("ACCS", accs);
        return answer;
    }

    static JsonObject history(Store store, String account, String numberType, String name, int last) {
        JsonObject bill = bill(store, account);
        JsonArray items = new JsonArray();
        for (int back = last + 5; back >= last; back--) {
            JsonObject item = new JsonObject();
            item.addProperty("MONTHNO", monthNo(back));
            item.addProperty("TOTAL", total(bill, back).toPlainString());
            items.add(item);
        }
        JsonObject vo = new JsonObject();
        vo.addProperty("ACC", account);
        vo.addProperty("NUMBER_TYPE", numberType);
        vo.addProperty("ACC_NAME", name);
        vo.add("ITEAMS", items);
        return vo;
    }
}
