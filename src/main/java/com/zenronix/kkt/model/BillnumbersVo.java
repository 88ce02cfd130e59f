/*
 * One number tied to a broadband bill, with its type code, name and account.
 */
package com.zenronix.kkt.model;

public class BillnumbersVo extends BaseVo {
	public String NUMBER_TYPE;  //号码类型：10 手机 20 宽带
	public String NUMBER_NAME;
	public String NUMBER_ACC;
}
