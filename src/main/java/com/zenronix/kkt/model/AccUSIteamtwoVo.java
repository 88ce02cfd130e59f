/*
 * A named charge line with the amount kept as text, nested in detail and per-number bills.
 */
package com.zenronix.kkt.model;

public class AccUSIteamtwoVo extends BaseVo {
    public String CHARGE;
    public String NAME;
}
