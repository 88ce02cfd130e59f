/*
 * Flattens a service call into string form fields, JSON-encoding each part with Gson under fixed
 * upper-case keys.
 */
package com.zenronix.kkt.net;

import com.google.gson.Gson;
import com.zenronix.kkt.model.BaseVo;
import com.zenronix.kkt.model.ClientInfoVo;
import com.zenronix.kkt.model.PageVo;
import com.zenronix.kkt.model.ServiceParamVo;

import java.util.LinkedHashMap;
import java.util.Map;

public class ServiceRequest extends BaseVo{
    public String intfCode;
    public ServiceParamVo serviceParam;
    public PageVo pagination;
    public ClientInfoVo clientInfo;
    
    public Map<String,String> toParamMap(){
        // A LinkedHashMap keeps INTF_CODE, SERVICE_PARAM, PAGINATION and CLIENT_INFO in insertion
        // order, the order buildQueryString writes them.
        Map<String,String> map = new LinkedHashMap<String,String>();
        Gson gson = new Gson();
        map.put("INTF_CODE", intfCode);
        map.put("SERVICE_PARAM", gson.toJson(serviceParam));
        // PAGINATION is left out entirely when null.
        if(pagination != null){
            map.put("PAGINATION", gson.toJson(pagination));
        }
        map.put("CLIENT_INFO", gson.toJson(clientInfo));
        return map;
    }
}
