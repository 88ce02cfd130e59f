/*
 * Response holding the overall usage state, the used time and the SpeedupPackageVo entries.
 */
package com.zenronix.kkt.model;

import java.util.List;

/**
 * 加速包列表类
 *
 */
public class SpeedupPackageList extends BaseVo
{
	
	private static final long serialVersionUID = -1003086495706377654L;

	/**
	 * 加速包使用状态
	 */
	public String UPS_USING_STATE;
	
	/**
	 * 已使用时长
	 */
	public String UPS_USED_TIME;
	
	/**
	 * 加速包列表详情
	 */
	public List<SpeedupPackageVo> RESPONSE_LIST;

}
