/*
 * Wraps an order's state history; not a BaseVo, so not Serializable.
 */
package com.zenronix.kkt.model;

import java.util.List;

public class EcpSubOrderStateList {
    public List<EcpSubOrderStateVo> stateList; //记录详情
}
