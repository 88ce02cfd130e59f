/*
 * Six-month spending for one number or broadband account, with monthly totals and an average;
 * NUMBER_TYPE takes one of the three codes declared here.
 */
package com.zenronix.kkt.model;

import java.util.List;

/**
 * 近六月账单接口规格
 */
public class AccSixMonthsVo extends BaseVo {
    public static String NUMBER_TYPE_10 = "10";//收入业务号码
    public static String NUMBER_TYPE_20 = "20";//宽带业务号码
    public static String NUMBER_TYPE_30 = "30";//非收入业务号码
    public String ACC;//号码或adsl账号
    public String NUMBER_TYPE;//业务类型
    public String ACC_NAME;//账号名称或adsl别名
    public String averageMonthlySpend;//月平均消费
    public String year;
    public List<AccMonthItemVo> ITEAMS;
}
