/*
 * Parses the scheme-specific part of an incoming URI into a key-value map and works out where the
 * request came from. A static factory builds an instance and skips the first two characters of the
 * input. It splits the rest into items with either the default "&"/"=" separators or the
 * jump-style "//&"/"//=" separators, and URL-decodes each value. It then sets an access-source
 * code from which keys are present. Callers read single values through getParamValue, the source
 * through getAccessFrom, and a trimmed copy of the map through getStatLogMap.
 */
package com.evtanix.plat.android;

import android.text.TextUtils;

import com.evtanix.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class InfoFromScheme {

    static final String AMIHEXIN = "amihexin";
    public static final String ACTION = "action";
    public static final String FRAMEID = "frameId";
    public static final String MARKETID = "marketId";
    public static final String STOCKCODE = "stockcode";
    public static final String QSID = "qsid";
    public static final String ZJZH = "zjzh";
    public static final String PACKAGENAME = "packageName";
    public static final String VALUE_NULL = "";
    public static final String NEEDBACK = "needBack";
    public static final String SCHEME_FONTZOOM_YES = "yes";
    public static final String SCHEME_FONTZOOM_NO = "no";

    static final String KEY_TITLE = "title";
    static final String KEY_FONTZOOM = "fontzoom";
    private static final String SPLIT_DEFAULT = "&";
    private static final String SPLIT_VALUE_DEFAULT = "=";

    public static final String FLAG_JUMP_NEEDBACK = "1";
    private static final String KEY_BACKWASH_HXAPP = "backwash_hxapp";
    private static final String KEY_BACKWASH_USERID = "backwash_userid";
    private static final String KEY_BACKWASH_ID = "backwash_id";
    private static final String KEY_BACKWASH_SOURCE = "backwash_source";
    public static final String URL = "url";
    public static final String WEBOPERATION = "webOperation";
    public static final String COMMAND = "command";
    public static final String VALUE_ZERO = "0";

    public static final String NAVIID = "naviId";
    public static final String ORDERNUM = "orderNum";
    public static final String VERIFYCODE = "verifyCode";
    public static final String WTID = "wtid";
    public static final String NAME = "name";
    public static final String PRICE = "price";

    static final String SPLIT_JUMP = "//&";
    static final String SPLIT_VALUE_JUMP = "//=";

    static final String BACKWASH = "backwash";
    private HashMap<String, String> mParamsMap = new HashMap<String, String>();
    public static final String CHARSET_UTF8 = "UTF-8";
    private String mSplitChar;
    private String mSchemeSpecificPart;

    static final int ACCESS_ZXSHARE = 0x001;
    static final int ACCESS_JUMP = 0x002;
    /**
     * Static, so its value is shared by every instance; selectAccessFrom clears it whenever a
     * share or jump source is recognised, and nothing in this class sets it to true.
     */
    public static boolean mIsGoToHome = false;
    /**
     * Stays at -1 when selectAccessFrom matches neither source, so -1 means the parameters are
     * neither a share request nor a jump request.
     */
    private int mAccessFrom;

    private static final String RSA_ADD = "+";
    private static final String RSA_SPACE = " ";

    private InfoFromScheme(String schemeSpecificPart, String splitChar) {

        this.mSchemeSpecificPart = schemeSpecificPart;
        this.mSplitChar = splitChar;
        this.mAccessFrom = -1;

    }

    /**
     * Returns null for empty input or when parsing yields no pairs, so a non-null result always
     * holds at least one parameter.
     */
    static InfoFromScheme transformInfoFromScheme(String schemeSpecificPart, String splitChar) {

        if (!TextUtils.isEmpty(schemeSpecificPart)) {
            InfoFromScheme infoFromScheme = new InfoFromScheme(schemeSpecificPart, splitChar);
            infoFromScheme.parseSchemeToParamsMap();
            if (infoFromScheme.mParamsMap.size() > 0) {
                return infoFromScheme;
            }

        }
        return null;
    }

    static InfoFromScheme transformInfoFromScheme(String schemeSpecificPart) {

        return transformInfoFromScheme(schemeSpecificPart, SPLIT_DEFAULT);
    }

    String getParamValue(String key) {

        return mParamsMap.get(key);
    }

    private void parseSchemeToParamsMap() {

        if (TextUtils.isEmpty(mSplitChar) || TextUtils.isEmpty(mSchemeSpecificPart)) {
            return;
        }
        // Inputs shorter than four characters are dropped before the two-character prefix is
        // removed, so "//a" yields no pairs and the factory returns null.
        if (mSchemeSpecificPart.length() < 4) {
            return;
        }
        // The first two characters, such as a leading "//", are skipped before splitting;
        // String.split treats the separator as a regular expression.
        String[] paramsArray = mSchemeSpecificPart.substring(2).split(mSplitChar);
        int paramsNum = paramsArray.length;
        if (paramsNum == 0) {
            return;
        }
        // The "//=" pair separator is used only when the "//&" item separator was passed in; any
        // other item separator is paired with "=".
        if (SPLIT_JUMP.equals(mSplitChar)) {
            mParamsMap = createMap(paramsArray, SPLIT_VALUE_JUMP);
        } else {
            mParamsMap = createMap(paramsArray, SPLIT_VALUE_DEFAULT);
        }
        selectAccessFrom(mParamsMap);
    }

    /**
     * Items without the pair separator are skipped, and a later duplicate key overwrites an
     * earlier one. For example, "a=1&b&a=" gives only key "a", mapped to the empty string, because
     * the last "a=" has nothing after its separator.
     */
    private HashMap<String, String> createMap(String[] paramsArray, String valueSplitChar) {

        HashMap<String, String> paramsMap = new HashMap<String, String>();
        for (String param : paramsArray) {
            int pos = param.indexOf(valueSplitChar);
            if (pos != -1) {
                String key = param.substring(0, pos);
                if (pos + valueSplitChar.length() < param.length()) {
                    String value = param.substring(pos + valueSplitChar.length(), param.length());
                    try {
                        //得到的value值，可能是带有utf-8编码格式，此处进行统一解码，方便后续的使用
                        value = URLDecoder.decode(value, CHARSET_UTF8);
                        //对backwash_userid进行特殊处理
                        if (KEY_BACKWASH_USERID.equals(key)) {
                            value = value.replace(RSA_SPACE, RSA_ADD);
                        }
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        // 对backwash_userid参数做独立处理
                        if (KEY_BACKWASH_USERID.equals(key)) {
                            paramsMap.put(key, VALUE_ZERO);
                        } else {
                            paramsMap.put(key, VALUE_NULL);
                        }
                        Log.printStackTrace(e);
                        continue;
                    }
                    paramsMap.put(key, value);
                } else {
                    // 对backwash_userid参数做独立处理
                    if (KEY_BACKWASH_USERID.equals(key)) {
                        paramsMap.put(key, VALUE_ZERO);
                    } else {
                        paramsMap.put(key, VALUE_NULL);
                    }
                }
            }
        }
        return paramsMap;
    }

    int getAccessFrom() {

        return mAccessFrom;
    }

    private void setAccessFrom(int accessFrom) {

        this.mAccessFrom = accessFrom;
    }

    /**
     * The share check runs first and needs all five keys, so parameters that have those keys and
     * also "command" count as a share request; "command" alone marks a jump request.
     */
    private void selectAccessFrom(HashMap<String, String> params) {

        if (params.containsKey(KEY_BACKWASH_HXAPP)
            && params.containsKey(KEY_BACKWASH_USERID)
            && params.containsKey(KEY_BACKWASH_ID)
            && params.containsKey(KEY_BACKWASH_SOURCE)
            && params.containsKey(URL)) {
            setAccessFrom(ACCESS_ZXSHARE);
            mIsGoToHome = false;
        } else if (params.containsKey(COMMAND)) {
            setAccessFrom(ACCESS_JUMP);
            mIsGoToHome = false;
        }
    }

    public static final String COMMAND_GOTOWT = "gotoWT";
    public static final String COMMAND_GOTOWT_US = "gotoWTUS";
    public static final String COMMAND_GOTOWT_HK = "gotoWTHK";
    public static final String COMMAND_GOTOWT_A = "gotoWTA";
    public static final String COMMAND_GOTOWT_MONI_RZRQ = "gotoWTMoniRZRQ";
    public static final String COMMAND_GOTOWT_MONI = "gotoWTMoni";
    public static final String COMMAND_GOTOWT_RZRQ = "gotoWTRZRQ";

    public static final String FORMAT_USERID = "&client_userid=%s&title=%s&fontzoom=%s";

    /**
     * Copies the parsed map before removing url, title and fontzoom, so mParamsMap itself is left
     * unchanged for later getParamValue calls.
     */
    HashMap<String, String> getStatLogMap() {

        HashMap<String, String> params = new HashMap<String, String>();
        if (mParamsMap == null) {
            return null;
        }
        params.putAll(mParamsMap);
        params.remove(URL);
        params.remove(KEY_TITLE);
        params.remove(KEY_FONTZOOM);
        return params;
    }

}
