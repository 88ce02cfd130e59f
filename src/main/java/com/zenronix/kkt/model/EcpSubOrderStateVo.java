package com.zenronix.kkt.model;

public class EcpSubOrderStateVo {
    public String remark; // 订单状态描述
    public String state; // 订单状态编码	20：处理中	30：电视智能柜接单	40：实名验证通过	50：装维外呼确认完成	60：装维安装完成	70：油卡发放成功	80：缴费成功	90：改号RISS受理成功	900：取消
    public String opname; // 操作人
    public String opdate; // 操作时间
}
