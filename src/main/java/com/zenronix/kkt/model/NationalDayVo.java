package com.zenronix.kkt.model;

/**
 * 国庆剩余套餐信息
 * 
 */
public class NationalDayVo {
	//剩余业务包
	public String SURPLUS;
	//国庆业务包
	public String LEVELDAY;
}
