package com.zenronix.kkt.model;

/**
 * 流量查询信息
 * 包含累计流量与当月流量
 * @see BaseVo
 */

public class SumAccBillVo extends BaseVo {
	public String ACC_USED;// 已用全部流量
	
	public String ACC_REMAIN;// 剩余全部流量
	
	/**
	 * Cross-month flag kept as a string; its values are not defined here.
	 */
	public String ISACCDAY;// 是否跨月标识
	
	public String TIME;// 当前时间
	
}
