/*
 * Configuration entry that holds only a description string.
 */
package com.zenronix.kkt.model;

/**
 * 动态配置文件实体
 */
public class SysconfigsVo extends BaseVo{
	public String propDesc;// 配置描述
}
