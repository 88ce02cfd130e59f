/*
 * District record linking a district id to its city id, with a name and two organisation labels.
 */
package com.zenronix.kkt.model;

public class AreaNewVo extends BaseVo {
	private static final long serialVersionUID = -2579386368620865598L;
	public String DISNUM; // 区县ID
	public String CITYCODE; // 城市ID
	public String NAME; // areaname
	public String BSS_ORG_ALIAS;
	public String BSS_ORG_NAME;

}
