/*
 * One entry with a district number, a name and an immediateTy marker string.
 */
package com.zenronix.kkt.model;

public class LatnVo extends BaseVo {

	public String distNum;
	public String latnName;
	//新增的业务字段，如果如果不为""，则是属于领导省的地市
	public String immediateTy;
}
