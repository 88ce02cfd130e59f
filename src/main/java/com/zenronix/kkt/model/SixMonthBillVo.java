/*
 * Account bill summary: balance, shared remaining traffic, this month's and total spending, plus
 * per-month rows.
 */
package com.zenronix.kkt.model;

import java.util.List;
import java.util.Map;

/**
 * 六个月账单实体
 */
public class SixMonthBillVo extends BaseVo {

	/**
	 * 共享账号的流量成员标记----专管
	 */
	public static final String FLAG_COMBOS_NO = "20";
	/**
	 * 共享账号的流量主帐号账户信息
	 */
	public static final String FLAG_COMBOS_YES = "10";

	/**
	 * Callers compare flag with FLAG_COMBOS_YES ("10") or FLAG_COMBOS_NO ("20").
	 */
	public static final long serialVersionUID = 1L;

	/**
	 * 余额
	 */
	public String balance;
	/**
	 * 共享剩余流量
	 */
	public String shareRemain;
	/**
	 * 标记----直接判断准确数值以区分主帐号信息
	 */
	public String flag;
	/**
	 * 本月消费
	 */
	public String currMonthPric;
	/**
	 * 总消费
	 */
	public String totalPrice;

	/**
	 * Each map is one month's row of string keys to string values; nothing here limits the list to
	 * six entries.
	 */
	public List<Map<String, String>> sixBillList;
}
