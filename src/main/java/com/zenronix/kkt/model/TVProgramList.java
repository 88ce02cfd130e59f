/*
 * Wraps a list of TVProgramInfoVo entries as one response body.
 */
package com.zenronix.kkt.model;

import java.util.List;

/**
 * 返回的电视节目列表VO
 * 
 */
public class TVProgramList extends BaseVo
{
	private static final long serialVersionUID = 4001359722198658981L;

	/**
	 * 电视节目信息vo列表
	 */
	public List<TVProgramInfoVo> TV_PROGRAMS_LIST;
}
