/*
 * City entry; DISNUM is the city id that a district's CITYCODE refers to.
 */
package com.zenronix.kkt.model;

public class CityNewVo extends BaseVo {
	private static final long serialVersionUID = -2579386368620865598L;
	public String DISNUM; // 城市ID
	public String NAME; // 城市名字

}
