package com.zenronix.kkt.model;

public class OrderVo extends BaseVo {
	private static final long serialVersionUID = 6633151022963032525L;
	
	public static final String ORDER_TYPE_PRE = "0"; //预约		
	public static final String ORDER_TYPE_REAL = "1"; //实时下单
	
	public static final String ORDER_DIST_NEW = "0";  	//新装
	public static final String ORDER_DIST_ITV = "1";  	//加ITV
	public static final String ORDER_DIST_PACK = "2";  	//加即日达
	
	public static final String ORDER_LOGIN_SUCCESS = "10";	//登陆成功
	public static final String ORDER_LOGIN_FAIL 	 = "20";	//登陆失败
	
	/**
	 * 订单ID
	 */
	public Long id;
	/**
	 * 预约单号
	 */
	public String reservationNbr;
	/**
	 * 订单类型
	 * 0 : 预约单
	 * 1 ：实时下单
	 */
	public String orderType;
	/**
	 * 订单登陆状态
	 * 10:登陆成功
	 * 20:登陆失败
	 */
	public String orderLoginFlag;
	/**
	 * 订单区分
	 * 0: 新装
	 * 1：加ITV
	 * 2：加即日达
	 */
	public String orderDistinguish;
	/**
	 * 接入号
	 */
	public String adslNbr;
	/**
	 * 品牌ID
	 */
	public String brandId;
	/**
	 * 品牌名称
	 */
	public String brandName;
	/**
	 * 品牌价格
	 */
	public Double brandPrice;
	/**
	 * 品牌单位
	 */
	public String brandUnit;
	/**
	 * 创建时间
	 */
	public DateVo createTime;
	/**
	 * 预约用户姓名
	 */
	public String userName;
	/**
	 * '预约用户地址
	 */
	public String userAddress;
	/**
	 * 预约用户身份证
	 */
	public String userIdcard;
	/**
	 * 预约用户手机号码
	 */
	public String userPhoneNum;
	/**
	 * 预约用户地市
	 */
	public String userCity;
	/**
	 * 预约用户区县
	 */
	public String userDistrict;
	/**
	 * 用户手机号
	 */
	public String webUserPhone;
	/**
	 * 归属地市
	 */
	public String areaCode;
	/**
	 * 预约用户接入号
	 */
	public String agentCode;
	/**
	 * 预约单结果
	 */
	public String orderResult;

}
