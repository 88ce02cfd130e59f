/*
 * One month's total for a six-month bill; TOTAL defaults to "0.00" when unset.
 */
package com.zenronix.kkt.model;

public class AccMonthItemVo extends BaseVo {
	//月份
    public String MONTHNO;
    //月费用
    public String TOTAL = "0.00";
}
