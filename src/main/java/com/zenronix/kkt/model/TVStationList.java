/*
 * Wraps the list of TVStationInfoVo channel entries.
 */
package com.zenronix.kkt.model;

import java.util.List;

/**
 * 
 * 电视频道返回列表
 * 
 */
public class TVStationList extends BaseVo
{
	private static final long serialVersionUID = 4001359722198658981L;

	public List<TVStationInfoVo> TV_STATION_LIST;
}
