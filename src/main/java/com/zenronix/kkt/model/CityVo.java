/*
 * Holds one city's code and name, with citycode marked as the afinal table id.
 */
package com.zenronix.kkt.model;

import net.tsz.afinal.annotation.sqlite.Id;

public class CityVo extends BaseVo {
	@Id
	/**
	 * 城市id
	 */
	private String citycode;
	/**
	 * 城市名称
	 */
	private String cityname;

	/**
	 * Leaves both fields null until the setters fill them.
	 */
	public CityVo(){

	}

	/**
	 * 城市数据持久化实体类构造函数
	 * @param cityname 城市名称
	 * @param citycode 城市id
	 */
	public CityVo(String cityname,String citycode){
		// Name comes first in the parameters and code second, the reverse of the field order.
		this.cityname = cityname;
		this.citycode = citycode;
	}

	public String getCitycode() {
		return citycode;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

}
