/*
 * Lists a user's phone and broadband accounts, with text flags for per-day billing and broadband
 * binding.
 */
package com.zenronix.kkt.model;

import java.util.List;

public class AccListVo extends BaseVo {

	public static final String  ISACCDAY_YES="1"; //按天计费
	public static final String  ISACCDAY_NO="0";
	
	/**是否绑定宽带  ISBINDS 1：已绑定宽带  0 ：未绑定宽带*/
	public static final String  ISBINDS_YES="1"; 
	public static final String  ISBINDS_NO="0";
	
	public int    ISYW;
	public String TIME;
	/**
	 * Holds ISACCDAY_YES or ISACCDAY_NO.
	 */
	public String ISACCDAY;
	/**
	 * Holds ISBINDS_YES or ISBINDS_NO.
	 */
	public String ISBINDS;
	public List<PhoneVo> PHONE;
	public List<AdslVo> LIST_ADSL;
}
