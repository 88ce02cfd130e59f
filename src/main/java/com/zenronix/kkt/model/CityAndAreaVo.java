/*
 * Versioned payload carrying the city list and district list; a district's CITYCODE holds its
 * city's id.
 */
package com.zenronix.kkt.model;

import java.util.List;

public class CityAndAreaVo extends BaseVo {
	private static final long serialVersionUID = 5853139088231784942L;
	public int version;//版本号
	public List<CityNewVo> city;
	public List<AreaNewVo> area;
}
