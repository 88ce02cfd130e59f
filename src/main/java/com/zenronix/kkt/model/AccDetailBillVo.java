/*
 * One named bill item with its charge, a level number and nested name-charge lines.
 */
package com.zenronix.kkt.model;

import java.util.List;

/**
 * 具体信息
 *
 */
public class AccDetailBillVo extends BaseVo {
    public String NAME;
    public String CHARGE;
    public int LEVEL_ID;
    public List<AccUSIteamtwoVo> INFOS;
}
