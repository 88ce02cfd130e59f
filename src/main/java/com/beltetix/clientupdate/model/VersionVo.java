/*
 * Holds one app-version record and decides from it whether an upgrade is offered and whether it is
 * mandatory, comparing parsed version strings with the running app's version code. Parsing goes
 * through toInt, so missing or malformed numbers count as 0.
 */
package com.beltetix.clientupdate.model;

import android.text.TextUtils;

import com.beltetix.utils.AppConfiguration;
import com.zenronix.kkt.model.BaseVo;
import com.zenronix.kkt.model.DateVo;

/**
 * 版本信息
 */
public class VersionVo extends BaseVo {
	private static final long serialVersionUID = -5356565653534689512L;

	/** Android  */
	public static final String OS_ANDROID = "10";
	
	/**
	 * IOS
	 */
	public static final String OS_IOS = "20";
	
	public Long id;// 版本 唯一标识 
	
	public String version;// 版本号
	
	public DateVo updatDate;// 升级日期
	
	public String state;// 状态
	
	public String type;// APP类型
	
	public String fileDownloadUrl;// 下载地址
	
	public String terminType;// 移动终端类型
	
	public String updateDesc;// 升级描述
	
	public String appFileName;// app的名称
	
	/**
	 * Version bounds are strings; comparing them as text puts "10" before "9".
	 */
	public String maxVerNum; // 当前版本支持最新版本号
	
	public String minVerNum; // 当前版本支持最小版本号  
	
	public String funcDesc; // 功能描述

	public String fileHash; // 安装包文件MD5

	public String getDownload_url() {
		return fileDownloadUrl;
	}

	public String getFilehash() {
		return fileHash;
	}

	public int getVersionCode() {
		return toInt(version);
	}

	public String getDescription() {
		return updateDesc;
	}

	/**
	 * 当前版本低于支持的最小版本时强制升级
	 */
	public boolean isForcibly() {
		// For example, minVerNum "12" with installed code 10 forces; a null or non-numeric
		// minVerNum becomes 0 and never forces.
		return toInt(minVerNum) > AppConfiguration.getInstance().getVersionCode();
	}

	/**
	 * 有下载地址且版本高于当前版本
	 */
	public boolean isValidInfo() {
		return !TextUtils.isEmpty(fileDownloadUrl) && getVersionCode() > AppConfiguration.getInstance().getVersionCode();
	}

	private static int toInt(String number) {
		// Up to nine plain digits always fit an int, so parseInt cannot throw; "1.2", "-3" or ten
		// digits give 0.
		return number != null && number.matches("\\d{1,9}") ? Integer.parseInt(number) : 0;
	}
}
