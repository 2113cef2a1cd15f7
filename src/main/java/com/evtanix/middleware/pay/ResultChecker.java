/*
 * Reads a payment reply made of parts separated by semicolons. The constructor extracts the result
 * part once, getOrderParam looks up "&"-separated fields inside it, and getResultStatus reparses
 * the whole content on each call.
 */
package com.evtanix.middleware.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回结果的校验
 */
public class ResultChecker {

    /**
     * 结果状态的键名
     */
    private static final String RESULT_STATUS = "resultStatus";

    /**
     * 返回结果校验之通信请求返回的字符串中包含 result={xxxxxxx}
     */
    private static final String RESULT = "result";

    /**
     * 返回结果校验的一些值
     */
    public static final int RESULT_INVALID_PARAM = 0;
    public static final int RESULT_CHECK_SIGN_FAILED = 1;
    public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

    String mContent = null;

    private String result = null;

    public ResultChecker(String content) {
        mContent = content;
        getResult();
    }

    /**
     * 取出result的内容，去掉首尾的括号和引号
     */
    private String getResult() {
        // Cached after the first success. The value loses its first and last characters and every
        // double quote, e.g. {partner="p"&sign="s"} becomes partner=p&sign=s; a missing result key
        // leaves it null.
        if (result == null) {
            JSONObject objContent = BaseHelper.string2JSON(mContent, ";");
            try {
                String result = objContent.getString(RESULT);

                result = result.substring(1, result.length()-1);
                this.result = result.replace("\"", "");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 获取结果状态
     *
     */
    public String getResultStatus() {
        String status = null;
        try {
            // Returns null when resultStatus is absent.
            JSONObject objContent = BaseHelper.string2JSON(mContent, ";");
            status = objContent.getString(RESULT_STATUS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;

    }

    public String getOrderParam(String name) {
        String ret=null;
        // Null when no result was parsed or when the name is absent from it.
        if (result != null) {
            try {
                JSONObject objResult = BaseHelper.string2JSON(result, "&");
                ret = objResult.getString(name);
            } catch (JSONException e) {

            }
        }
        return ret;
    }

}
