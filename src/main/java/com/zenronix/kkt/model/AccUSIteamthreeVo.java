/*
 * A named charge line whose amount is a double, unlike AccUSIteamtwoVo's text amount.
 */
package com.zenronix.kkt.model;

public class AccUSIteamthreeVo extends BaseVo {
    public double CHARGE;
    public String NAME;
}
