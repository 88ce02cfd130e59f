/*
 * Descriptive text and pictures for a speed card, with images kept both as a list and as one
 * joined string.
 */
package com.zenronix.kkt.model;

import java.util.List;

/**
 * 提速卡介绍VO
 * 
 *
 */
public class SpeedCardIntroductionVo extends BaseVo
{
	/**
	 * 套餐简介
	 */
	public String introduction;
	
	/**
	 * 购买方式
	 */
	public String buyWay;
	
	/**
	 * 套餐简介图片List
	 */
	public List<String> imgList;
	
	/**
	 * 套餐简介图片 拼接
	 */
	public String imgs;
	
	/**
	 * 提速卡适用地市
	 */
	public String latnName;
	
	public String infoLatn;
	
	/**
	 * 服务电话
	 */
	public String serverTelephone;
	
	/**
	 * 提速卡使用说明
	 */
	public String useDetail;
}
