/*
 * Bill response with total, fee, refund and per-day flag, plus one AccUserIteamsVo entry per user
 * number.
 */
package com.zenronix.kkt.model;

import java.util.List;

/**
 * 预约换机返回信息
 */
public class AccUserBillVo extends BaseVo {

    public String TIME;
    public String TOTAL; // 总计
    public String SUM; // 预约移机费
    public String ISACCDAY; // 是否按天计算 1为天数计费，0不是天数计费
    public String RETURNCHARGE; // 返还费用
    public List<AccUserIteamsVo> ITEAMS;
}
