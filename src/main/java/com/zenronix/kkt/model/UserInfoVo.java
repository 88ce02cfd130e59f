/*
 * Login, region and status data for a user, plus the broadband lines bound to the account. Two
 * helpers read adslList: one filters it by type and the other counts it, and both treat a null
 * list as empty.
 */
package com.zenronix.kkt.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装手机用户、专线、宽带信息
 */
public class UserInfoVo extends BaseVo {
	private static final long serialVersionUID = 400551325636433502L;
	/** 启用 */
	public static final String ENABLE = "1";

	public long id;// 用户的唯一标识
	public String loginProof; //登录凭证
	public String code;// 地市代码
	
	public String nickName;// 昵称
	
	public String latnName;// 地市名称
	
	public String distNum;// 指区县的代码

	public String password;// 用户的登录密码

	public DateVo createTime;// 指用户签约时间

	public DateVo loginTime;// 指用户登录时间

	public String status;// 指用户当前服务状态

	public String appOs;// 指用户的操作系统

	public String appVersion;// 指客户端当前的版本号

	public String register; // 注册标识

	public String mobile;// 客户登录的号码

	
	// 专线号码字段
	public String bindAdslFlag;// 是否已绑定专线

	public String adslCode; // 需要绑定的专线号码。

	public String payPassword; // 需要绑定的支付密码
	
	public BindBroadbandVo defaultBindAdslVo;	// 当用户是多宽带的时候，用户自己选择的当前的宽带
	
	public List<BindBroadbandVo> adslList;//宽带列表信息
	
	
	/**获取指定宽带类型的列表*/
	public List<BindBroadbandVo> getBroadbandListWithType(String type){
		// A new list is built on each call, so callers get an empty list, never null, and changing
		// it leaves adslList untouched.
		List<BindBroadbandVo> list = new ArrayList<BindBroadbandVo>();
		if(null != adslList){
			for(int i =0;i<adslList.size();i++){
				BindBroadbandVo vo = adslList.get(i);
				// The match is exact and keeps the original order: with types "A", "B" and "A" and
				// type "A", the first and third entries are returned.
				if(vo.adslType.equals(type)){
					list.add(vo);
				}
			}
			return list;
		} else{
			return list;
		}
	}
	
	/**获取宽带数量*/
	public int getBroadbandSize(){
		// A null list counts as 0 entries rather than failing.
		return  null == adslList ? 0 : adslList.size();
	}
	

}
