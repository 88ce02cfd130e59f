/*
 * Builds request strings from a parameter map: sign is the AES encryption of the key=value join,
 * check is the MD5 of that join plus a fixed suffix; a null map leaves both null.
 */
package com.zenronix.kkt.model;

import com.beltetix.utils.AESHelper;
import com.beltetix.utils.MD5;

import java.util.Map;

public class ServiceParamVo extends BaseVo {

	private static final long serialVersionUID = 4001359722198658981L;

	public String sign; 	//aes签名串
	
	public String check;	//验证串
		
	
	/**
	 * 服务请求参数
	 * @param map key-value串，拼接后分别进行AES加密与MD5校验
	 */
	public ServiceParamVo(Map<String, Object> map){
		super();
		if (map != null) {
			int i = 0;
			int size = map.size();
			String srcSign = "";
			
			for (String key : map.keySet()) {
				// Every entry but the last gets a trailing &, so {a=1, b=2} yields a=1&b=2,
				// following the map's iteration order.
				if(i == size - 1){
					srcSign = srcSign + key + "=" + map.get(key);
				}else{
					srcSign = srcSign + key + "=" + map.get(key) + "&";
				}
				i++;
			}
			this.sign = AESHelper.encrypt(srcSign, "AES_KEY_PLACEHOLDER");
			String srcCheck = srcSign + "MD5_SALT_PLACEHOLDER";
			this.check = MD5.md5for32(srcCheck);
		}
		
	}

}
