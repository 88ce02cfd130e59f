package com.zenronix.kkt.model;

/**
 * 提速卡套餐说明VO
 * 
 *
 */
public class SpeedCardOrderProc extends BaseVo
{
	/**
	 * 标题
	 */
	public String title;
	
	/**
	 * 详细介绍
	 */
	public String detail;
}
