/*
 * Turns a text HTTP response into calls on the abstract onSuccess(T) and onFailure(code, message,
 * T). The body must be a JSON object with RES_CODE, RES_DESC and an encrypted RES_DATA string, and
 * code 0 means success. Handlers built with a Class decrypt RES_DATA and map it to that class on
 * both success and failure. Handlers built without a Class ignore RES_DATA. Transport errors and
 * parse errors reach onFailure with negative local codes, and an optional loading dialog is shown
 * on start and dismissed on finish.
 */
package com.zenronix.kkt.net;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.beltetix.utils.AESHelper;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zenronix.kkt.model.ServiceResult;
import com.zenronix.kkt.widget.LoadingDialog;

import org.apache.http.Header;

public abstract class DataResponseHandler<T> extends TextHttpResponseHandler {
    private static final String LOG_TAG = "AppResponseHandler";

    /**
     * Client-side failure codes, each mapped to a message by getErrorMsg; server codes are passed
     * through unchanged.
     */
    private static final int ERROR_CODE_NET = -999;
    private static final int ERROR_CODE_JSON_PARSE = -777;
    private static final int ERROR_CODE_FROM_JSON_TO_OBJECT = -888;

    private Class<T> classOfT;
    /**
     * True when no target class was given; in that mode RES_DATA is never read and onSuccess gets
     * null.
     */
    boolean isResultNull = true;
    /**
     * 自定义加载对话框
     */
    private LoadingDialog customLoading;

    /**
     * Chains through the Class constructors, which set the class, UTF-8 encoding and data mode,
     * then adds a loading dialog.
     */
    public DataResponseHandler(Context context, Class<T> clszz) {
        this(clszz);
        this.isResultNull = false;
        this.customLoading = new LoadingDialog(context);
    }

    public DataResponseHandler(Class<T> clszz) {
        this(clszz, "UTF-8");
        this.isResultNull = false;
    }

    /**
     * This constructor and the no-argument one leave classOfT null and keep the parent's default
     * charset, so they must stay in no-data mode.
     */
    public DataResponseHandler(Context context) {
        this.isResultNull = true;
        this.customLoading = new LoadingDialog(context);
    }

    public DataResponseHandler() {
        this.isResultNull = true;
    }

    public DataResponseHandler(Class<T> clszz, String encoding) {
        super(encoding);
        classOfT = clszz;
    }

    /**
     * Every transport failure, whatever its status code or body, becomes ERROR_CODE_NET with a
     * null result.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        onFailure(ERROR_CODE_NET, getErrorMsg(ERROR_CODE_NET), null);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Gson gson = new Gson();
        ServiceResult<T> result = new ServiceResult<T>();

        try {
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonEl = jsonParser.parse(responseString);
            JsonObject jsonObj = jsonEl.getAsJsonObject();
            // A missing RES_CODE keeps the value ServiceResult starts with; a non-numeric one
            // throws NumberFormatException, which the outer catch reports as a parse failure.
            if (jsonObj.has("RES_CODE")) {
                result.RES_CODE = jsonObj.get("RES_CODE").getAsInt();
            }
            if (jsonObj.has("RES_DESC")) {
                result.RES_DESC = jsonObj.get("RES_DESC").getAsString();
            }
            if (isResultNull) {
                if (result.RES_CODE == 0) {
                    onSuccess(null);
                } else
                    onFailure(result.RES_CODE, result.RES_DESC, null);
            } else {
                if (result.RES_CODE == 0) {
                    // RES_DATA must be a JSON string; an object or array there makes getAsString
                    // throw, which ends in ERROR_CODE_JSON_PARSE.
                    if (jsonObj.has("RES_DATA")) {
                        String jsonData = jsonObj.get("RES_DATA").getAsString();
                        // 解码
                        String decodeResult = decodeResultData(jsonData);
                        try {
                            // An empty RES_DATA decodes to "", which Gson maps to null, so
                            // onSuccess then receives null.
                            result.RES_DATA = gson.fromJson(decodeResult, classOfT);
                        } catch (JsonSyntaxException e) {
                            onFailure(ERROR_CODE_FROM_JSON_TO_OBJECT, getErrorMsg(ERROR_CODE_FROM_JSON_TO_OBJECT), null);
                            return;
                        }
                    }
                    // Also reached with RES_DATA still null when the field is absent.
                    onSuccess(result.RES_DATA);
                } else {
                    // The data is decoded even on failure so the callback can use it; for example
                    // RES_CODE 3 with RES_DATA gives onFailure(3, RES_DESC, decoded object).
                    if (jsonObj.has("RES_DATA")) {
                        String jsonData = jsonObj.get("RES_DATA").getAsString();
                        // 解码
                        String decodeResult = decodeResultData(jsonData);
                        Log.e("decodeResult", decodeResult);
                        try {
                            result.RES_DATA = gson.fromJson(decodeResult, classOfT);
                        } catch (JsonSyntaxException e) {
                            onFailure(ERROR_CODE_FROM_JSON_TO_OBJECT, getErrorMsg(ERROR_CODE_FROM_JSON_TO_OBJECT), null);
                            return;
                        }
                    }
                    onFailure(result.RES_CODE, result.RES_DESC, result.RES_DATA);
                }
            }
        } catch (JsonSyntaxException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
            onFailure(ERROR_CODE_JSON_PARSE, getErrorMsg(ERROR_CODE_JSON_PARSE), null);
        }
    }

    /**
     * 对返回的数据解码
     */
    private String decodeResultData(String source) {
        // Empty input skips decryption and stays "".
        if (source.equals("")) {
            return "";
        }
        return AESHelper.decrypt(source, "AES_KEY_PLACEHOLDER");
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (customLoading != null) {
            customLoading.dismissLoadingDialog();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog exists only when a Context was passed; onFinish dismisses it after both
        // success and failure.
        if (customLoading != null) {
            customLoading.showLoadingAgain();
        }
    }

    public abstract void onSuccess(T result);

    public abstract void onFailure(int errCode, String errMsg, T result);

    /**
     * 获取错误描述
     */
    private String getErrorMsg(int errCode) {
        // Any code other than the three local ones gets the unknown-error text.
        String errMsg = "";
        switch (errCode) {
            case ERROR_CODE_NET:
                errMsg = "网络连接失败，请稍后重试";
                break;
            case ERROR_CODE_JSON_PARSE:
                errMsg = "对象解析失败";
                break;
            case ERROR_CODE_FROM_JSON_TO_OBJECT:
                errMsg = "对象转换失败";
                break;
            default:
                errMsg = "未知错误";
                break;
        }
        return errMsg;
    }

}
