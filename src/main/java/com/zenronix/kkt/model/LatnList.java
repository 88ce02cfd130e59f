/*
 * Wraps the LatnVo entries returned as LATN_LIST.
 */
package com.zenronix.kkt.model;

import java.util.List;

public class LatnList extends BaseVo {

	public List<LatnVo> LATN_LIST;
}
