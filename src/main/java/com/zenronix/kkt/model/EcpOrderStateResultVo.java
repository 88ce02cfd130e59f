package com.zenronix.kkt.model;

import java.util.List;

public class EcpOrderStateResultVo extends BaseVo {
	private static final long serialVersionUID = 4891385381777466081L;
	public String orderType; // 订单业务类型
	public String orderNo; // 订单编号
	public String state; // 最后订单状态编码
	public String stateName; // 最后订单状态名称
	public String specName; // 套餐名称
	public List<EcpSubOrderStateVo> stateList; //记录详情
	public String channel; // 订单来源 10：CRM 20：自助机 30：网页 40：钉钉
	public String orderTime; // 订单时间
}
