/*
 * Movie genre with id, name, sort number sn and a property string.
 */
package com.zenronix.kkt.model;

public class MovieTypeVo extends BaseVo {

	// ID":"10","TYPE_NAME":"搞笑","SN":1
	public String id;
	public String typeName;
	public int sn;
	public String typeProperty;
}
