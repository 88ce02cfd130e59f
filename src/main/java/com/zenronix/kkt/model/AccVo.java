/*
 * Account key of number, broadband alias and type code, plus a month for six-month statistics; the
 * no-argument constructor leaves all four fields null.
 */
package com.zenronix.kkt.model;

public class AccVo extends BaseVo {
	
	public String ACC_NBR;
	public String ADSL_NAME;
	public String NUMBER_TYPE;  //号码类型：10 手机 20 宽带
	public String MONTHNO;      //月份（用于近六月账单统计）
	
	public AccVo(String accNbr,String adslName,String numberType){
		this.ACC_NBR=accNbr;
		this.ADSL_NAME=adslName;
		this.NUMBER_TYPE=numberType;
	}
	
	public AccVo(){
	}
}
