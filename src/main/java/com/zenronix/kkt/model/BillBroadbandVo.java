/*
 * Broadband bill header: account name, install date, address, package and the numbers tied to it.
 */
package com.zenronix.kkt.model;

import java.util.List;

public class BillBroadbandVo extends BaseVo {
	public String ACC_NAME; //Office宽带
	public String INSTALL_DATE;//安装时间
	public String ADDRESS;
	public List<BillnumbersVo> ACC_NUMBERS;
	
	public String PACKAGE_NAME;//套餐
}
