/*
 * One number's monthly total with its itemised lines as name-charge pairs.
 */
package com.zenronix.kkt.model;

import java.util.List;

/**
 * 用户返回信息
 *
 */
public class AccUserIteamsVo extends BaseVo {
    public String ACCNBR; // 用户电话号码
    public String TOTAL; // 手机每月花费
    public List<AccUSIteamtwoVo> INFOS; // 手机详细账单
}
