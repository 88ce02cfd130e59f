package com.zenronix.kkt.model;

import java.util.List;

/**
 * 提速卡套餐VO
 * 
 *
 */
public class SpeedCardPackageVo extends BaseVo
{
	/**
	 * ID
	 */
	public Long id;
	
	/**
	 * 套餐名称
	 */
	public String packageName;
	
	/**
	 * 套餐描述
	 */
	public String packageDesc;
	
	/**
	 * 套餐说明
	 */
	public String packageProc;
	
	/**
	 * 促销描述
	 */
	public String promotionDesc;
	
	/**
	 * 套餐提示
	 */
	public String packageTip;
	
	/**
	 * 提速卡说明
	 */
	public List<SpeedCardOrderProc> procList;
	
	
}
