/*
 * District record for local SQLite storage through afinal, keyed by areacode; the three private
 * fields are reached only through the getters and setters, and the three-argument constructor
 * fills all of them at once.
 */
package com.zenronix.kkt.model;

import net.tsz.afinal.annotation.sqlite.Id;

public class AreaVo extends BaseVo {
	/**
	 * Marks areacode as the primary key for the afinal SQLite mapping.
	 */
	@Id
	/**
	 * 地址id
	 */
	private String areacode;
	/**
	 * 城市id
	 */
	private String citycode;
	/**
	 * 区县名称
	 */
	private String areaname;

	/**
	 * Leaves all three fields null.
	 */
	public AreaVo(){

	}

	/**
	 * 城市与地址id数据持久化实体类构造函数
	 * @param areacode 区县id
	 * @param citycode 城市id
	 * @param areaname 区县名称
	 */
	public AreaVo(String areacode,String citycode,String areaname){
		this.areacode = areacode;
		this.citycode = citycode;
		this.areaname = areaname;
	}
	
	public String getAreacode() {
		return areacode;
	}

	public String getAreaname() {
		return areaname;
	}

	public String getCitycode() {
		return citycode;
	}

	public void setAreacode(String areacode) {
		this.areacode = areacode;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

}
