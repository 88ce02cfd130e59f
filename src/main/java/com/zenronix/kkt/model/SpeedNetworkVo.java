package com.zenronix.kkt.model;

/**
 * 网络提速包Vo
 * 
 *
 */
public class SpeedNetworkVo extends BaseVo
{
	
	public static final long serialVersionUID = 1L;
	
	/**
	 * 5 * 1024 = 5120 KB, that is 5 MB.
	 */
	public static final long MAX_SIZE = 5*1024;//KB
	
	public int id;// 网络提速包唯一标志
	
	public String fileName;// 文件名
	
	public String packageName;// 包名
	
	public String adslSize;// 包的流量大小
	
	public String enable; // 是否能够使用
	
	public long fileSize; // 提速包的大小
	
	public int speedTime; // 提速的时间
	
	public float speedCorrection; // 提速系数
	
	public String appName;

}
