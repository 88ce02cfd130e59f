/*
 * Wraps the welcome image sent as START_IMAGE.
 */
package com.zenronix.kkt.model;

public class LogoSplashvVo extends BaseVo {

	public WelcomeImageVo START_IMAGE; // 欢迎页图片
}
