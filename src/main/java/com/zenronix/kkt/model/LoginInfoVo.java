/*
 * Logged-in user info plus autoLoginFlag, which starts at LOGIN_FLAG_NOT_AUTO (0) and reads
 * LOGIN_FLAG_AUTO (1) for automatic login.
 */
package com.zenronix.kkt.model;

/**
 * 登陆用户相关信息实体类
 * 
 */
public class LoginInfoVo extends BaseVo {
	private static final long serialVersionUID = 400551325636433502L;
	public UserInfoVo userInfo;
	public int autoLoginFlag = 0; // 是否自动登录
	public static final int LOGIN_FLAG_NOT_AUTO = 0; // 手工登陆
	public static final int LOGIN_FLAG_AUTO = 1;// 自动登录
}
