package com.zenronix.kkt.model;

public class SaleProductVo extends BaseVo {
	private static final long serialVersionUID = -3712755920629200497L;
	
	public static final String BUS_TYPE_BROADBAND = "0";  //单宽带
	
	public static final String BUS_TYPE_BROADBAND_AND_MOBILE = "1";  //宽带和流量
	
	public static final String BUS_TYPE_BROADBAND_AND_ITV	= "2"; //宽带和itv
	
	public static final String BUS_TYPE_BROADBAND_AND_MOBILE_AND_ITV = "3"; //宽带和流量和itv
	
	/**
	 * 品牌ID
	 */
	public String brandId;
	
	/**
	 * 品牌名称
	 */
	public String brandName;
	
	/**
	 * 品牌栏位描述
	 */
	public String brandDesc;

	/**
	 * 流程类型
	 * 0缺省  10%新装订单(普通)20新装订单(即日达)30新装订单(集团)31新装订单(集团即日达)40资料同步
	 * 0:新装
	 * 1:加itv
	 * 2：加即日达
	 */
	public String productType;

	/**
	 * id
	 */
	public int id;
	
	/**
	 * 套餐下订单类型
	 */
	public String pdtOrderType;
	
	/**
	 * 业务的类型
	 */
	public String busType;
	
	/**
	 * 套餐资费
	 */
	public String postalInfo;
	
	/**
	 * 资费单位
	 */
	public String postalUnit;
	
	
	/**
	 * 带宽
	 */
	public String bandWidth;
	
	public String distNum; 

}
