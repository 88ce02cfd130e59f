/*
 * Keeps a date as separate numeric fields, but all three formatters read only time, as epoch
 * milliseconds, and print it in the device's default time zone.
 */
package com.zenronix.kkt.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateVo extends BaseVo {
	private static final long serialVersionUID = -2166800300866908677L;
	public long date;
	public long day;
	public long hours;
	public long minutes;
	public long month;
	public long seconds;
	public long time;
	public long timezoneOffset;
	public long year;

	@Override
	public String toString() {
		// A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe;
		// time 0 prints 1970-01-01 in UTC.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(time);
		return dateFormat.format(date);
	}

	public String toTimeString() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(time);
		return dateFormat.format(date);
	}
	
	public String toMinuteString() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date(time);
		return dateFormat.format(date);
	}

}
