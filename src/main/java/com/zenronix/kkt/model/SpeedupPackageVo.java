/*
 * One speed-up package record whose UPS_STATE is compared with the UPS_STATE_* codes "1", "2" and
 * "3". GRAB_LOG_ID and ORDER_LOG_ID link it to a grab or an order.
 */
package com.zenronix.kkt.model;

/**
 * 网络加速包实体
 *
 */
public class SpeedupPackageVo extends BaseVo
{
	
	/**
	 * 等待使用
	 */
	public static final String UPS_STATE_WAIT_USE = "1";
	
	/**
	 * 使用中
	 */
	public static final String UPS_STATE_USEING = "2";
	
	/**
	 * 已过期
	 */
	public static final String UPS_STATE_OVER = "3";
	
	/**
	 * Serialization version identifier; it has the same value as the one in SpeedupPackageList,
	 * which Java serialization allows because each class is checked on its own.
	 */
	private static final long serialVersionUID = -1003086495706377654L;

	/**
	 * 加速包编码
	 */
	public String UPS_ID;
	
	/**
	 * 加速包名称
	 */
	public String UPS_NAME;
	
	/**
	 * 订购日期
	 */
	public String GRAB_OR_ORDER_DATE;
	
	/**
	 * 加速包有效期
	 */
	public String UPS_VALID_DAYS;
	
	/**
	 * 加速包带宽
	 */
	public String UPS_BANDWIDTH;
	
	/**
	 * 加速包时长
	 */
	public String UPS_DURATION;
	
	/**
	 * 加速包资费
	 */
	public String UPS_CHARGE;
	
	/***
	 * 加速包描述
	 */
	public String UPS_DESC;
	
	/**
	 * 客户ID
	 */
	public String UPS_CRM_ID;
	
	/**
	 * 加速包状态 取值如下：
     *                                              1 –预订购
     *                                              2 –使用中
     *                                              3 –已过期
	 */
	public String UPS_STATE;
	
	/**
	 * 状态名称
	 */
	public String UPS_STATE_NAME;
	
	/**
	 * 已使用时长
	 */
	public String UPS_USED_TIME;
	
	/**
	 * 抢购日志ID
	 */
	public String GRAB_LOG_ID;
	
	/**
	 * 订购时生成的ID
	 */
	public String ORDER_LOG_ID;
}
