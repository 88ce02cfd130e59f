/*
 * One TV channel, with the names and start times of the programme airing now and the next one.
 */
package com.zenronix.kkt.model;

/**
 * 
 * 电视频道信息VO
 * 
 */
public class TVStationInfoVo extends BaseVo
{
	private static final long serialVersionUID = 4001359722198658981L;

	public String ID;// 电视频道唯一标志

	public String STATION_NAME;// 电视频道名称

	public String STATION_DESC;// 电视频道描述
	
	public String STATION_SN;// 电视频道编号

	public String TYPE_ID;// 频道类型

	public String STATION_ICON;// 电视频道图标

	/**
	 * Grade values arrive as strings; no numeric parsing happens here.
	 */
	public String GRADE;
	
	public String GRADE_COUNT;

	public String NOW_SHOW_NAME;// 当天正在播放的节目名称

	public String NOW_SHOW_TIME;// 当天正在播放的节目的开始播放时间

	public String NEXT_SHOW_NAME;// 当天正在播放之后的下一条节目名称

	public String NEXT_SHOW_TIME;// 当天正在播放之后的下一条节目的播放时间
}
