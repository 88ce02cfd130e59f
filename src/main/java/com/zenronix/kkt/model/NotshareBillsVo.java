/*
 * One usage item: used, remaining and total amounts as text with their unit.
 */
package com.zenronix.kkt.model;

public class NotshareBillsVo extends BaseVo {

	public String name;
	public String USED;
	public String REMAIN;
	public String TOTAL;
	public String UNIT;
}
