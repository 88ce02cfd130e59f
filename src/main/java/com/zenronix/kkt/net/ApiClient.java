/*
 * Builds form requests for one service endpoint and posts them through a single shared
 * asynchronous HTTP client. Each call wraps an interface code, a parameter map, optional
 * pagination and client info in a ServiceRequest, then flattens it into string form fields.
 * sendWithFile also adds a file part. buildQueryString produces the same fields as a URL-encoded
 * string for a fixed version-update request.
 */
package com.zenronix.kkt.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenronix.kkt.common.ClientInfoFactory;
import com.zenronix.kkt.model.PageVo;
import com.zenronix.kkt.model.ServiceParamVo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApiClient {
    /**
     * One static client with a 15-second timeout serves every request, so settings changed through
     * getClient affect all callers.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    static{
        client.setTimeout(15 * 1000);
    }
    
    public static AsyncHttpClient getClient() {
        return client;
    }
    
    /**
     * Attaches the file under UPLOAD_FILE only when it is non-null and exists; otherwise the
     * request is still sent, without the file part.
     */
    private static RequestParams buildParamsWithFile(String intfCode, Map<String, Object> serviceParam, PageVo page, File uploadFile){
        ServiceRequest sq = new ServiceRequest();
        sq.intfCode = intfCode;
        sq.serviceParam = new ServiceParamVo(serviceParam);
        sq.clientInfo = ClientInfoFactory.buildClientInfo();
        // A null page leaves pagination unset, so toParamMap writes no PAGINATION field.
        if(page != null){
            sq.pagination = page;
        }
        RequestParams params = new RequestParams(sq.toParamMap());
        if(uploadFile != null && uploadFile.exists()){
            try {
                params.put("UPLOAD_FILE", uploadFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return params;
    }
    
    private static RequestParams buildParams(String intfCode, Map<String, Object> serviceParam, PageVo page){
        ServiceRequest sq = new ServiceRequest();
        sq.intfCode = intfCode;
        sq.serviceParam = new ServiceParamVo(serviceParam);
        sq.clientInfo = ClientInfoFactory.buildClientInfo();
        if(page != null){
            sq.pagination = page;
        }
        RequestParams params = new RequestParams(sq.toParamMap());
        return params;
    }
    
    /**
     * The host comes from the kkt.server system property when it is set, else from the default;
     * every caller here passes "" as relativeUrl.
     */
    private static String buildUrl(String relativeUrl) {
        return System.getProperty("kkt.server", "http://203.0.113.10:8282") + "/main/service.json" + relativeUrl;
    }
    
    public static void post(RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(buildUrl(""), params, responseHandler);
    }
    
    // 组装请求参数后提交到服务地址
    public static void send(String intfCode, Map<String, Object> serviceParam, AsyncHttpResponseHandler responseHandler) {
        // Pagination is always null here, so these requests never carry a PAGINATION field.
        post(buildParams(intfCode, serviceParam, null), responseHandler);
    }
    
    public static void sendWithFile(String intfCode, Map<String, Object> serviceParam, PageVo page, File uploadFile, AsyncHttpResponseHandler responseHandler) {
        post(buildParamsWithFile(intfCode, serviceParam, page, uploadFile), responseHandler);
    }

    
    public static String getBaseUrl() {
		return buildUrl("");
    }
    
    /**
     * Joins the KKT_VERSION_UPD fields, with OS_FLAG "0", as key=value pairs separated by &, each
     * part URL-encoded as UTF-8; for example A="x y" and B="1" give A=x+y&B=1.
     */
    public static String buildQueryString() {
        ServiceRequest sq = new ServiceRequest();
        sq.intfCode = "KKT_VERSION_UPD";
        Map<String, Object> serviceParam = new LinkedHashMap<String, Object>();
        serviceParam.put("OS_FLAG", "0");
        sq.serviceParam = new ServiceParamVo(serviceParam);
        sq.clientInfo = ClientInfoFactory.buildClientInfo();
        Map<String, String> params = sq.toParamMap();
        
        StringBuilder sb = new StringBuilder();
        /*
         * try-catch主要是判断编码格式是否支持
         */
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
            	/*
            	 * Entry<String, String>.getKey();
            	 * 获取键值对的键。
            	 */
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                sb.append('=');
                sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                /*
                 * 参数之间由&分隔；
                 */
                sb.append('&');
            }
            // Drops the trailing & left by the loop; the map always holds at least three fields,
            // so there is always one to drop.
            sb.setLength(sb.length() - 1);
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Encoding not supported: " + "UTF-8", e);
        }
    }
}
