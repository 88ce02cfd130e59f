package com.zenronix.kkt.model;

public class BindBroadbandVo extends BaseVo {

	private static final long serialVersionUID = 5853139088231784942L;
	
	public static final String ADSL = "20"; //adsl
	
	public static final String FTTH = "10"; //光纤
	
	public static final String DEFAULT_ADSL = "0"; //默认adsl
	
	public static final String OTHER_ADSL = "1"; //其他adsl
	
	//默认别名
	public static final String DEFAULT_NAME = "我的宽带";
	
	public static final Integer MAX_BIND_NUM = 3;//最多绑定3条adsl/光纤
	
	public Long id;
	public Long userId; //用户ID
	public String custName;//客户名称
	public String acctNbr;//用户手机号码
	public String adslCode;//宽带号码
	public String adslName;//宽带别名
	public String adslType;//adsl 20 ,光纤 10
	public String areaCode; //地市code
	public String areaId; //地市编码
	public DateVo startTime;//生效日期
	public DateVo endTime;//失效日期
	public DateVo createTime;//创建时间
	public String itvCode;//itv号码
	public String defaultFlag;//默认adsl标记
	public String distNum;
	public String userPhone;//绑定时使用的用户手机号

	public BindBroadbandVo(){}

	@Override
    public String toString() {
		return adslName + "（" + adslCode + "）";
	}

}
