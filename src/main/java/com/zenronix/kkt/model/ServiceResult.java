/*
 * Generic response envelope: RES_CODE holds RESP_CODE_SUCCESS (0) or RESP_CODE_FAILED (1),
 * RES_DESC holds the reason text, and RES_DATA holds the payload of type T. The RESP_KEY_* strings
 * match these field names, so the same values can be looked up by key.
 */
package com.zenronix.kkt.model;

/**
 * 各接口返回对象的父类,含错误码,错误信息,数据具体内容为成员RES_DATA
 *
 */
public class ServiceResult<T> extends BaseVo {

    /**
     * 返回结果成功
     */
    public static final int RESP_CODE_SUCCESS = 0;

    /**
     * 返回结果失败
     */
    public static final int RESP_CODE_FAILED = 1;

	/**
	 * RES_CODE 返回结果的状态码 0为成功  1为失败
	 */
	public static final String RESP_KEY_CODE = "RES_CODE";
	
	/**
	 * RES_DESC 响应内容的描述，如错误原因等
	 */
	public static final String RESP_KEY_DESC = "RES_DESC";
	
	/**
	 * RES_DATA 返回结果的具体数据
	 */
	public static final String RESP_KEY_DATA = "RES_DATA";

    /**
     * 请求结果的状态码
     */
    public int RES_CODE;

    /**
     * 返回结果的状态描述，如错误原因等
     */
    public String RES_DESC;

    /**
     * Payload of the caller-chosen type T; RESP_KEY_DATA is its key name.
     */
    public T RES_DATA;

	private static final long serialVersionUID = 4001359722198658981L;

}
