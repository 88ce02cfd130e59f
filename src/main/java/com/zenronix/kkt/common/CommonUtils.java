/*
 * Static helpers used across the app: package version and meta-data lookups, dp/px conversion,
 * picking a broadband order by its defaultFlag, and date and month calculations. It also maps file
 * extensions to MIME types, copies to the clipboard, guards against fast clicks, reads device
 * identifiers from TelephonyManager and sends two fire-and-forget API requests through ApiClient.
 * Several lookups return an empty string, -1, null or false when the underlying call fails. The
 * only state is lastClickTime, which isFastClick reads and writes.
 */
package com.zenronix.kkt.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zenronix.kkt.model.BindBroadbandVo;
import com.zenronix.kkt.net.ApiClient;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommonUtils {

    /**
     * Time of the last click isFastClick accepted; being static, one value is shared by every
     * caller in the process.
     */
    private static long lastClickTime;

    /**
     * 获取当前程序的版本号
     */
    public static int getVersionCode(Context ctx) {
        // Returns -1 when the package lookup throws or yields no info.
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            if (packageInfo != null) return packageInfo.versionCode;
            else return -1;
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest for positive values: 15 dp at density 1.5
        // is 22.5 + 0.5 = 23 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Returns the first order in list order whose defaultFlag is "0", or null when none matches or
     * the list is empty.
     */
    public static BindBroadbandVo findDefaultBroadband(List<BindBroadbandVo> orderVoList) {
        for (BindBroadbandVo order : orderVoList) {
            if ("0".equals(order.defaultFlag)) {
                return order;
            }
        }
        return null;
    }

    public static String formatTime(long time) {
        String data = "";
        try {
            // Two spaces separate date and time, and the device's default time zone applies; a
            // formatting failure leaves the empty string.
            SimpleDateFormat sFormatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
            data = sFormatter.format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    public static String getMetaData(Context ctx, String metaName) {
        ApplicationInfo appInfo;
        String name = "";
        try {
            appInfo = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);

            if (null != appInfo) {
                // String.valueOf turns a missing key's null into the text "null"; the empty string
                // is returned only when the package lookup fails.
                name = String.valueOf(appInfo.metaData.get(metaName));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    public static String getMimeType(File file) {

        String fileName = file.getName();
        // Takes the text after the last '.', lower-cased, or the whole name if there is no '.'.
        String extension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
        String mime = "*";
        if (extension.equals("m4a") || extension.equals("mp3") || extension.equals("mid") || extension.equals("xmf")
                || extension.equals("ogg") || extension.equals("wav")) {
            mime = "audio";
        } else if (extension.equals("3gp") || extension.equals("mp4")) {
            mime = "video";
        } else if (extension.equals("jpg") || extension.equals("gif") || extension.equals("png") || extension.equals("jpeg")
                || extension.equals("bmp")) {
            mime = "image";
        } else if (extension.equals("apk")) {
            mime = "application/vnd.android.package-archive";
        }

        if (extension.equals("apk")) {
            return mime;
        } else {
            return mime + "/*";
        }
    }

    public static String getFileName(String DownloadUrl) {
        // Returns everything after the last '/', or the whole string when there is no '/'.
        String fileName = DownloadUrl.substring(DownloadUrl.toString().lastIndexOf('/') + 1);
        return fileName;
    }

    /**
     * 获取指定日期所在周的每一天（周一至周日）
     *
     * @param date 指定日期
     * @return date的一周的日期
     */
    public static List<Date> getWeekDates(Date date) {
        List<Date> list = new ArrayList<Date>();
        Calendar calendar = Calendar.getInstance();
        int between;
        calendar.setTime(date);
        // DAY_OF_WEEK runs Sunday=1 to Saturday=7, so week is 0 for Sunday and 1 to 6 for Monday
        // to Saturday. Sunday is mapped to 7 so that weeks start on Monday.
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (week == 0) {
            between = 7;
        } else {
            between = week;
        }
        // For Wednesday between is 3, so index runs -2 to 4, Monday to Sunday; for Sunday it runs
        // -6 to 0.
        int start = 1 - between;
        int end = 7 - between;
        for (int index = start; index <= end; index++) {
            // Each step is a fixed 86,400,000 ms, so every date keeps the input's time of day; six
            // days is 518,400,000, within int range.
            long time = date.getTime() + 24 * 3600 * 1000 * index;
            list.add(new Date(time));
        }
        return list;
    }

    /**
     * Sends the movie id with this device's id; PraiseCallback reports the outcome to handler.
     */
    public static void praise(final int movie_id, final Context context, final Handler handler) {
        Map<String, Object> requestParam = new LinkedHashMap<String, Object>();
        requestParam.put("MOVIE_ID", movie_id);
        requestParam.put("HARD_NUM", getDeviceId2(context));
        ApiClient.send("KKT_PRAISE_SET", requestParam, new PraiseCallback(context, movie_id, handler));
    }

    /**
     * 拷贝到剪贴板
     */
    public static void copyToClipboard(String text, Context context) {
        int sdk = Build.VERSION.SDK_INT;
        // The test is strictly greater, so API 11 itself also takes the older
        // android.text.ClipboardManager path.
        if (sdk > Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("KKT", text);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }
    }

    /**
     * 防止快速点击的
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        long interClickTime = curClickTime - lastClickTime;
        // Clicks within 800 ms of the last accepted click are fast and do not move lastClickTime,
        // so a burst is measured from its first click. Clicks at 0, 500 and 900 ms give false,
        // true, false. A zero or negative gap is not fast, and the first call never is because
        // lastClickTime starts at 0.
        if (0 < interClickTime && interClickTime < 800) {
            flag = true;
        } else {
            lastClickTime = curClickTime;
        }
        return flag;
    }

    public static boolean isInvalidPassword(String password,String mobile){
        return !PasswordValidator.isValidPassword(password,mobile);
    }

    /**
     * 根据手机的分辨率从 px 的单位 转成为 dp
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static BindBroadbandVo findActiveBroadband(List<BindBroadbandVo> orderVoList) {
        for (BindBroadbandVo order : orderVoList) {
            // Accepts defaultFlag "0" or "1", returning whichever matching order comes first in
            // the list.
            if ("0".equals(order.defaultFlag) || "1".equals(order.defaultFlag)) {
                return order;
            }
        }

        return null;
    }

    public static String getVersionName(Context ctx) {
        try {
            String versionName = "";
            PackageManager pm = ctx.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            // A blank or missing versionName, like a thrown lookup, yields an empty string.
            if (packageInfo != null && !TextUtils.isEmpty(packageInfo.versionName)) {
                versionName = packageInfo.versionName;
            }
            return versionName;
        } catch (Exception e) {
        }
        return "";
    }

    public static List<String> getRecentMonths(String today, String cycleType) {
        List<String> months = new ArrayList<String>();
        try {
            // An 8-character yyyyMMdd value is cut to yyyyMM; other lengths are parsed as given.
            if (today != null && today.length() == 8) {
                today = today.substring(0, 6);
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
            SimpleDateFormat csFmt = new SimpleDateFormat("yyyy年MM月");
            Date date = format.parse(today);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Months are listed newest first. For current month M the default gives M down to M-6
            // (7 entries); cycleType "1" skips the two latest and gives M-2 down to M-6 (5
            // entries).
            int count = 7;
            if (cycleType.equals("1")) {
                count = 5;
                cal.add(Calendar.MONTH, -2);
            }
            for (int i = 0; i < count; i++) {
                months.add(csFmt.format(cal.getTime()));
                cal.add(Calendar.MONTH, -1);
            }
        } catch (ParseException e) {
            // An unparsable today yields an empty list.
            e.printStackTrace();
        }
        return months;
    }

    /**
     * month（yyyyMM）是否为 today 所在月份往前（after 为 true 时往后）第 count 个月
     */
    public static boolean isRightMonth(String today, int count, boolean after, String month) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
            Calendar cal = Calendar.getInstance();
            // Only the first six characters of today are used, so yyyyMM and yyyyMMdd both work; a
            // shorter string makes substring throw.
            cal.setTime(format.parse(today.substring(0, 6)));
            // Example: count 1 with after false asks whether month is the month before today's; a
            // parse failure returns false.
            cal.add(Calendar.MONTH, after ? count : -count);
            return format.format(cal.getTime()).equals(month);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void reportPromClick(String promId, Context context) {
        Map<String, Object> requestParam = new LinkedHashMap<>();
        requestParam.put("PROM_ID", promId);
        requestParam.put("HARD_NUM", getDeviceId2(context));
        // NoopCallback discards the response whether the request succeeds or fails.
        ApiClient.send("KKT_PROM_CLICK", requestParam, new NoopCallback());
    }

    public static boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        // Only full read-write mounting counts; a read-only card returns false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean isPackageInstalled(Context ctx, String packageName) {
        boolean isInstalled;
        // Null, empty or whitespace-only names count as not installed without any lookup.
        if (packageName == null || "".equals(packageName.trim())) {
            return false;
        } else {
            try {
                PackageManager pm = ctx.getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(packageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                // Any successful lookup counts as installed; NameNotFoundException is the only
                // not-installed signal.
                isInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                isInstalled = false;
            }
            return isInstalled;
        }
    }

    public static int getAmPm() {
        GregorianCalendar gl = new GregorianCalendar();

        // Returns Calendar.AM (0) or Calendar.PM (1) for the current time in the default time
        // zone.
        return gl.get(Calendar.AM_PM);
    }

    public static String getDeviceId2(Context ctx) {
        TelephonyManager tmManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tmManager.getDeviceId();
        // Null from TelephonyManager becomes an empty string, so callers can put it straight into
        // a request map.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "";
        }

        return deviceId;
    }

    public static String getSubscriberId2(Context ctx) {
        TelephonyManager tmManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String subcriberId = tmManager.getSubscriberId();
        // Same null-to-empty rule as getDeviceId2.
        if (TextUtils.isEmpty(subcriberId)) {
            subcriberId = "";
        }

        return subcriberId;
    }
}
