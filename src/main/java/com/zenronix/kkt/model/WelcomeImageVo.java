package com.zenronix.kkt.model;

/**
 * 
 * 启动图
 * 
 */
public class WelcomeImageVo extends BaseVo
{
	/**
	 * id号
	 */
	public int id;
	
	/**
	 * 活动图片地址
	 */
	public String imgPath;
	
	/**
	 * 图片链接到活动的地址
	 */
	public String linkUrl;
	
	/**
	 * 活动标志
	 */
	public String activity;
}
