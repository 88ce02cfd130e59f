/*
 * Plain holder of string fields shared by the traffic-sharing query pages.
 */
package com.zenronix.kkt.model;

/**
 * 流量共享页面查询公用部分
 * 
 *
 */
public class SharebillVo extends BaseVo {
	
	/**
	 * No code here checks or converts these values.
	 */
	public String FLAG;
	public String TOTAL;
	public String REMAIN;
	public String USED;
	public String UNIT;
	public String SUPER;
	public String NAME;
	

}
