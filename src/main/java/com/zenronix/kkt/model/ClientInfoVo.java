/*
 * Describes the client as device system name, app version and distribution channel strings.
 */
package com.zenronix.kkt.model;

public class ClientInfoVo extends BaseVo {
	private static final long serialVersionUID = 4001359722198658981L;
	public String SYSTEM; 	//设备名称
	public String VERSION;	//版本号
	public String CHANNEL;     //渠道号
	
}
