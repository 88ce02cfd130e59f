/*
 * Wraps the list of bound broadband records returned in RESPONSE_LIST.
 */
package com.zenronix.kkt.model;

import java.util.List;

public class BindBroadbandList extends BaseVo {
	private static final long serialVersionUID = 5853139088231784942L;
	public List<BindBroadbandVo> RESPONSE_LIST;

}
