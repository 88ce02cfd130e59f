/*
 * Produces the current local time as a 14-digit yyyyMMddHHmmss string, using a new formatter on
 * each call.
 */
package com.zenronix.kkt.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	
    /**生成时间戳
     *
     */
    public static String currentTimestamp(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        return simpleDateFormat.format(date);
    }
}
