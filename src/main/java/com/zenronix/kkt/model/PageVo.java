/*
 * Request paging: the constructor sets the page number and the page size LIMIT.
 */
package com.zenronix.kkt.model;

/**
 * 分页实体类
 * 
 */
public class PageVo extends BaseVo {

	private static final long serialVersionUID = 4001359722198658981L;

	public int PAGE;
	public int LIMIT;

	public PageVo(int page, int limit) {
		this.PAGE = page;
		this.LIMIT = limit;
	}
}
