package com.zenronix.kkt.model;

public class PhoneVo extends BaseVo {
	public String ACC_NBR; 				// 电话号码
	public String ACC_NBR_HIDDEN; 		// 非  “1”，电话号码    “0”，******
	public String ADSL_TYPE;			// 宽带业务类型，手机号码无（为空）
	public String ACC_REMAIN      = "0"; // 剩余流量  (M)
	public String ACC_USED        = "0"; // 已用流量  (M)
	public String ACC_REMAIN_FLOW = "0"; // 剩余时长  (秒)
	public String ACC_PHONE_TIME  = "0"; // 已用时长  (秒)
}
