/*
 * Builds the JSON request bodies for the account-opening calls as strings, and parses JSON
 * response strings into a BasicInfo or into single string values, all with org.json. Each method
 * makes its own JSONObject, so the methods share no state and can be called in any order. Every
 * method catches JSONException, prints its stack trace and goes on. A builder then returns
 * whatever was put before the failure, and a parser returns an empty BasicInfo or null.
 */
package com.evtanix.android.weituo.component.hkustrade.meigukaihu.utils;

import com.evtanix.android.weituo.component.hkustrade.meigukaihu.bean.BasicInfo;
import com.evtanix.android.weituo.component.hkustrade.meigukaihu.bean.MoreInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestJSONUtils {
    /**
     * 获取发送验证码的入参
     */
    public static String getSendVerifyStr(String userId, String number) {
        // The body holds the keys userid and number, taken as given.
        JSONObject object = new JSONObject();
        try {
            object.put("userid", userId);
            object.put("number", number);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 校验短信验证码
     *
     * @param number     手机号
     * @param verifyCode 验证码
     */
    public static String getValidateVerifyStr(String number, String verifyCode) {
        JSONObject object = new JSONObject();
        try {
            // Same number key as the send request, plus the code the user entered under
            // verifyCode.
            object.put("number", number);
            object.put("verifyCode", verifyCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 提交基本信息（自动核身入参）
     *
     * @param id            开户的id
     */
    public static String getSubmitInfoStr(int id, String securityToken, BasicInfo basicInfo, MoreInfo moreInfo) {
        JSONObject object = new JSONObject();
        try {
            // 问卷答案：每题选中位置 + 1
            JSONObject survey = new JSONObject();
            // Positions are zero-based, so the values sent start at 1; for example, a first option
            // at position 0 is sent as 1.
            survey.put("objective", moreInfo.getSelect1Position() + 1);
            survey.put("experience", moreInfo.getSelect2Position() + 1);
            survey.put("riskCapacity", moreInfo.getSelect3Position() + 1);
            object.put("id", id);
            object.put("securityToken", securityToken);
            object.put("name", basicInfo.getName());
            object.put("nameSpell", basicInfo.getNameSpelling());
            String identityNumber = basicInfo.getIdNumber();
            object.put("identityNumber", identityNumber);
            // Gender and birthday are not read from basicInfo but derived from the identity
            // number, so both always come from the same number that is sent.
            String gender = CheckTool.getGenderByIdCard(identityNumber);
            // Only the exact string "M" gives 1; any other result, including null, is sent as 2.
            object.put("gender", "M".equals(gender) ? 1 : 2);// 1-男  2-女
            object.put("birthday", CheckTool.getBirthByIdCard(identityNumber));

            object.put("address", basicInfo.getAddress());
            object.put("email", basicInfo.getEmail());
            // The survey object is nested whole under one key rather than flattened into the body.
            object.put("survey", survey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put fails partway, the string holds only the keys put before the failure.
        return object.toString();
    }


    /**
     * 解析获取开户基本信息结果
     */

    public static BasicInfo parseBaseInfoResult(String data) {
        BasicInfo basicInfo = new BasicInfo();
        try {
            // If data is not valid JSON, the constructor throws and the BasicInfo comes back with
            // no field set.
            JSONObject contentObject = new JSONObject(data);
            // optString gives an empty string for a missing key, so absent fields become "" rather
            // than null.
            basicInfo.setAccountId(contentObject.optString("rtuserid"));
            basicInfo.setName(contentObject.optString("client_name"));
            basicInfo.setNameSpelling(contentObject.optString("client_ename"));
            basicInfo.setIdNumber(contentObject.optString("id_no"));
            basicInfo.setAddress(contentObject.optString("id_address"));
            basicInfo.setEmail(contentObject.optString("e_mail"));
            basicInfo.setIdcard_front(contentObject.optString("img_6A_url"));
            basicInfo.setIdcard_back(contentObject.optString("img_6B_url"));
            basicInfo.setExpected_time(contentObject.optString("expected_time"));
            basicInfo.setInit_time(contentObject.optString("applyday"));
            basicInfo.setUnpassreason(contentObject.optString("unpass_reason"));
            basicInfo.setOpen_status(contentObject.optString("open_status"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return basicInfo;
    }


    /**
     * 解析获取图片URL
     */
    public static String parseImagUrlResult(String data) {
        String url = null;
        try {
            JSONObject contentObject = new JSONObject(data);
            // Unlike the other parsers, getString throws when image_url is missing, so null is
            // returned both for bad JSON and for a missing key.
            url = contentObject.getString("image_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 解析transfer接口返回值以获取下一页中显示时间
     * @param data 可用于解析的字符串
     * @return 可用于设置显示下一阶段页面显示时间的实体类对象
     */
    public static BasicInfo updateApplyDay(String data){
        BasicInfo basicInfo = new BasicInfo();
        try {
            JSONObject contentObject = new JSONObject(data);
            // Only the two time fields are filled; every other field keeps its BasicInfo default.
            basicInfo.setExpected_time(contentObject.optString("expected_time"));
            basicInfo.setInit_time(contentObject.optString("applyday"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return basicInfo;
    }

    /**
     * 获取公钥
     * @param data 可用于解析的字符串
     * @return 公钥值
     */
    public static String getPubKey(String data){
        String pubKey=null;
        try {
            JSONObject contentObject = new JSONObject(data);
            // null comes back only when data fails to parse; a missing pubKey gives "".
            pubKey=contentObject.optString("pubKey");
        }catch (JSONException e){
            e.printStackTrace();
        }
        return pubKey;
    }

    /**
     * 获取transfer错误信息
     * @param data 可用于解析的字符串
     * @return 返回的错误信息
     */
    public static String getTransferBackMsg(String data){
        String error_info=null;
        try {
            JSONObject contentObject = new JSONObject(data);
           // Same rule: null on a parse failure, "" when error_info is absent.
           error_info=contentObject.optString("error_info");
        }catch (JSONException e){
            e.printStackTrace();
        }
        return error_info;
    }

    /**
     * 获取账户英文名
     * @param data 可用于解析的字符串
     * @return 英文姓名
     */
    public static String getAccountEnglishName(String data){
        String accountEnglishName=null;
        try {
            JSONObject contentObject = new JSONObject(data);
            // Reads the same client_ename key that parseBaseInfoResult stores as the name
            // spelling.
            accountEnglishName=contentObject.optString("client_ename");
        }catch (JSONException e){
            e.printStackTrace();
        }
        return accountEnglishName;
    }
}
