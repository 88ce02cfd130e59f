/*
 * Holds a scheduled-move bill response: text amounts, a per-day billing flag, refund and fee, and
 * itemised detail entries.
 */
package com.zenronix.kkt.model;

import java.util.List;

/**
 * 预约移机缴费接口规格
 *
 */
public class AccBillNbrVo extends BaseVo {
    public String TIME;
    public String TOTAL;
    public String ISACCDAY; //是否按天计费：0 不是，1是天数计费
    public String RETURNCHARGE; // 返还费用
    public String SUM; // 预约移机费用
    public List<AccDetailBillVo> ITEAMS;
}
