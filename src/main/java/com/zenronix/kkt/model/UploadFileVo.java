package com.zenronix.kkt.model;

/**
 * 用于上传文件的封装类
 * 
 */
public class UploadFileVo {

	/**
	 * 上传服务器地址
	 */
	public String UPLOAD_SERVER_PATH;
	
	/**
	 * 上传本地路径
	 */
	public String UPLOAD_LOCAL_PATH;
	
	/**
	 * 密钥
	 */
	public String KEY;
}
