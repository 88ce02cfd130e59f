/*
 * Non-shared usage items for one phone number, one NotshareBillsVo per item.
 */
package com.zenronix.kkt.model;

import java.util.List;

public class NotshareBillVo extends BaseVo {

	public String ACC_NBR;  //电话号码
	public List<NotshareBillsVo> ITEAMS ;//具体账单
}
