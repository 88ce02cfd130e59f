package com.zenronix.kkt.model;

/**
 * 首页消息推广
 *
 */
public class PromotionInfoVo extends BaseVo {

	private static final long serialVersionUID = 4001359722198658981L;

	public static final String DISCOUNT_TYPE_GIFT = "1"; // 赠送类
	public static final String DISCOUNT_TYPE_AD = "2"; // 广告类
	public static final String DISCOUNT_TYPE_SHOW = "3"; // 展示类

	public static final String DISCOUNT_RULE_MONTHLY = "1"; // 一月一次
	public static final String DISCOUNT_RULE_ONLY_ONECE = "2"; // 仅领取一次

	public static final String DISCOUNT_OBJECT_FIBER = "1";// 光纤

	public static final String DISCOUNT_OBJECT_ADSL = "2";// adsl

	public static final String DISCOUNT_OBJECT_USER = "3"; // 用户

	public static final String DISCOUNT_OBJECT_N0_LOGIN_USER = "4"; // 未登录用户

	/**
	 * id
	 */
	public int id;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 内容
	 */
	public String content;
	/**
	 * 图片URL
	 */
	public String imagePath;
	/**
	 * 图标URL
	 */
	public String mobile;
	/**
	 * 链接
	 */
	public String url;
	/**
	 * id/url类型
	 */
	public String type;
	/**
	 * 启用时间
	 */
	public DateVo enableTime;
	/**
	 * 停用时间
	 */
	public DateVo disableTime;
	/**
	 * 接口编码
	 */
	public String interfaceCode;
	/**
	 * 备注说明
	 */
	public String shareDesc;
	/**
	 * 促销目标
	 */
	public String promObject;
	/**
	 * 促销时间
	 */
	public DateVo showDateBegin;
	/**
	 * 促销结束时间
	 */
	public DateVo showDateEnd;
	/**
	 * 促销规则
	 */
	public String promRule;
	/**
	 * 创建用户id
	 */
	public int createUser;
	/**
	 * 创建时间
	 */
	public DateVo createTime;
	/**
	 * sn顺序
	 */
	public Integer sn;
	/**
	 * 是否领券
	 */
	public String receiveAble;
	/**
	 * 接入类型
	 */
	public String intfType;
	/**
	 * 是否共享
	 */
	public String shareType;
	/**
	 * 类型
	 */
	public String status;
	/**
	 * 领取次数
	 */
	public Integer receiveNum;
	/**
	 * 更新人
	 */
	public int updateUser;
	/**
	 * 更新时间
	 */
	public DateVo updateTime;
	/**
	 * 用户接入号
	 */
	public String adslCode;
	/**
	 * 用户区域编码
	 */
	public String areaCode;
	/**
	 * 用户品牌id
	 */
	public String brandId;
	/**
	 * 标签Id
	 */
	public Long tagId;
	/**
	 * 标签名称
	 */
	public String tagName;
	/**
	 * 标签图片路径
	 */
	public String tagImag;
	/**
	 * 领券时间
	 */
	public DateVo receiveTime;
	/**
	 * 活动规则
	 */
	public String activityRule;

	/**
	 * 领取次数基准
	 */
	public Integer receiveBaseNum;

}
