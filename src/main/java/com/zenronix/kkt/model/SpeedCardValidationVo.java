package com.zenronix.kkt.model;

/**
 * 提速卡验证时 与后台的json交互 非提速卡实体
 * 
 *
 */
public class SpeedCardValidationVo extends BaseVo
{
	/**
	 * Session id carried in the JSON exchange, named like the servlet session cookie.
	 */
	public String JSESSIONID;
	
	/**
	 * 提速卡的信息VO
	 */
	public SpeedCardVo SPEED_CARD_INFO;
	
	/**
	 * 提速卡验证之后的状态
	 */
	public String VALIDATE_INFO;
}
