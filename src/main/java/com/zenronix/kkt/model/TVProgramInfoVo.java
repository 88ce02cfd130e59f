/*
 * One TV programme entry, with its name, time, date, weekday and icon as strings.
 */
package com.zenronix.kkt.model;

/**
 * 
 * 电视节目信息VO
 * 
 */
public class TVProgramInfoVo extends BaseVo
{
	private static final long serialVersionUID = 4001359722198658981L;

	public String PROGRAM_ID;// 节目唯一标识

	public String PROGRAM_NAME;// 节目名称

	public String PROGRAM_DESC;// 节目描述
	
	public String PROGRAM_TIME;// 节目时间

	public String PROGRAM_DATE;// 节目日期

	public String WEEKDAY;// 星期

	public String PROGRAM_ICON;// 节目图标

	/**
	 * Grade and its count are kept as unparsed strings.
	 */
	public String GRADE;
	
	public String GRADE_COUNT;
	
}
