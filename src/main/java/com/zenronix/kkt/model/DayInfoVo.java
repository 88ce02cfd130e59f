/*
 * Pairs a date with a weekday number from 1 for Monday to 7 for Sunday, using the constants here.
 */
package com.zenronix.kkt.model;

import java.util.Date;

/**
 * 上报日志信息
 *
 */
public class DayInfoVo extends BaseVo {
	private static final long serialVersionUID = 400551325636433502L;
	public static final int	Monday    = 1; // 周一
	public static final int Tuesday   = 2; // 周二
	public static final int Wednesday = 3; // 周三
	public static final int Thursday  = 4; // 周四
	public static final int Friday    = 5; // 周五
	public static final int Saturday  = 6; // 周六
	public static final int Sunday    = 7; // 周日
	/**
	 * This numbering differs from java.util.Calendar, where Sunday is 1 and Saturday is 7.
	 */
	public int week;  //周
	public Date day;  //日
	
}
