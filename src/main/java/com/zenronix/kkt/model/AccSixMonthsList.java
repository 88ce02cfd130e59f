/*
 * Wraps the six-month bill entries with one shared per-day billing flag; not a BaseVo, so not
 * Serializable.
 */
package com.zenronix.kkt.model;

import java.util.List;

public class AccSixMonthsList {
    public String ISACCDAY;//=0  表示未按天计费。！=0  按天计费
	public List<AccSixMonthsVo> ACCS;
}
