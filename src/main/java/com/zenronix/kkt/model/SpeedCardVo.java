package com.zenronix.kkt.model;

/**
 * 提速卡实体对象
 * 
 *
 */
public class SpeedCardVo extends BaseVo
{
	/**
	 * ID
	 */
	public Long id;
	
	/**
	 * 卡名称
	 */
	public String cardName;
	
	/**
	 * 充值卡编号
	 */
	public String cardNum;
	
	/**
	 * 卡支付密码
	 */
	public String cardPassword;
	
	/**
	 * 批次号
	 */
	public String batchNum;
	
	/**
	 * 充值卡状态：
	 * 		-1 已过期
	 * 		0 未激活
	 * 		1 激活未装通
	 * 		2 激活已装通
	 * 		3 已申请退单
	 * 		4 退单审核通过
	 * 		5 已作废
	 */
	public String state;
	
	/**
	 * 充值卡类型
	 */
	public String cardType;
	
	/**
	 * 归属地市名称
	 */
	public String latnName;
	
	/**
	 * Local Access and Transport Network ：地市代码
	 */
	public String latnId;
	
	/**
	 * 状态名称
	 */
	public String stateName;
	
	/**
	 * 面值
	 */
	public String parValue;
	
	/**
	 * 创建时间
	 */
	public String createDate;
	
	/**
	 * 生效时间
	 */
	public String operateDate;
	
	/**
	 * 失效时间
	 */
	public String disableDate;
	
	/**
	 * 操作人
	 */
	public String operateUser;
	
	/**
	 * 包月流量包
	 */
	public String packageName;
	
	/**
	 * 状态时间，state发生变化的时候，记录时间
	 */
	public String stateModifyTime;
	
	/**
	 * 提速卡对象里边包含提速卡的套餐信息
	 */
	public SpeedCardPackageVo speedCardPackageVo;
	
	/**
	 * Maps the state code to its display name, as listed in the state field's doc.
	 */
	public String getCardState()
	{
		// Empty default is returned for a null state or any code outside -1..5, with no error.
		String cardState = "";
		// Calling equals on the constant keeps a null state from throwing.
		if("-1".equals(state))
		{
			cardState = "已过期";
		}
		else if("0".equals(state))
		{
			cardState = "未激活";
		}
		else if("1".equals(state))
		{
			cardState = "激活未装通";
		}
		else if("2".equals(state))
		{
			cardState = "激活已装通";
		}
		else if("3".equals(state))
		{
			cardState = "已申请退单";
		}
		else if("4".equals(state))
		{
			cardState = "退单审核通过";
		}
		else if("5".equals(state))
		{
			cardState = "已作废";
		}
		
		return cardState;
	}
}
