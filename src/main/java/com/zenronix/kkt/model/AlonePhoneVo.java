/*
 * Splits one phone's usage into shared-package and non-shared lists, plus a date-range flag.
 */
package com.zenronix.kkt.model;

import java.util.List;

public class AlonePhoneVo extends BaseVo {

	public List<SharebillVo> PACKAGE;
	
	public List<NotshareBillVo> NOTPACKAGE;
	
	//国庆查询标志
	public String ISRANGEDATE;

}
