package com.zenronix.kkt.model;

public class FeedBack extends BaseVo {
	/*
	 * '"ID": 3,' + '"NAME": "办理业务",'
	 */
	public int ID;
	public String NAME;

}
