package com.zenronix.kkt.model;

public class AdslVo extends BaseVo {
	public String ACC_NBR;  //宽带号
	public String ACC_NBR_HIDDEN; //非  “1”，宽带账号   “0”，******
	public String ADSL_NAME;  //宽带别名
	public String ADSL_TYPE = "";  //宽带业务类型, 10=光纤宽带（默认空）ACC_REMAIN  剩余时长  ACC_USED 已用时长  ACC_SHARE_REMAIN  可共享时长  ACC_SHAREFLOW_REMAIN  可共享流量M
	public String ACC_REMAIN   ="0"; // 剩余时长  (小时)
	public String ACC_USED     ="0"; // 已用时长  (小时)
	public String ACC_SHARE_REMAIN     ="0"; // 可共享时长   （小时）
	public Double ACC_SHAREFLOW_REMAIN = new Double("0"); //可共享流量  （MB）
}
