/*
 * Speed-up package offer filled by its one constructor, which copies all eight arguments in order
 * into the public fields.
 */
package com.zenronix.kkt.model;

/**
 * 购买加速包实体类，与界面交互传参
 *
 */
public class BuySpeedupPackageVo extends BaseVo {
	private static final long serialVersionUID = -1003086495706377654L;

	public String code;// 加速包编号
	public String crmCode;// 加速包crm编号
	public String name;// 加速包名称
	public String desc;// 简要描述
	public int bandWidth;// 带宽，单位M
	/**
	 * Price is in fen, so 500 means 5.00 yuan.
	 */
	public int price;// 资费，单位分
	/**
	 * Duration and validDays are both in seconds; one day is 86400.
	 */
	public int duration;// 时长，单位秒
	public int validDays;// 加速包有效期，单位秒

	public BuySpeedupPackageVo(String code, String crmCode, String name,
			String desc, int bandWidth, int price, int duration, int validDays) {
		this.code = code;
		this.crmCode = crmCode;
		this.name = name;
		this.desc = desc;
		this.bandWidth = bandWidth;
		this.price = price;
		this.duration = duration;
		this.validDays = validDays;
	}

}
