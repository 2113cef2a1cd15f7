package com.evtanix.android.weituo.hkustrade.helper;

import android.text.TextUtils;

public class TextHelper {
  private final static String INVALID_STR = "";

  public static String getValueAsInfo(String str) {
    return getValue(str, "--");
  }

  public static String getValue(String str, String value) {
    // Null and empty strings both fall back to value.
    return TextUtils.isEmpty(str) ? value : str;
  }

  public static String getValueAsArry(String[] info){
    // Only the first element is read; a null array, an empty array or a null first element all
    // give INVALID_STR.
    return (info != null && info.length > 0 && info[0] != null) ? info[0] : INVALID_STR;
  }

  /**
   * Puts the stock code into a url template in place of its %s, as the other stock url templates
   * take it. A null url or code leaves the url unchanged.
   */
  public static String replaceStockCode(String url, String stockCode) {
    if (url == null || stockCode == null) {
      return url;
    }
    return url.replace("%s", stockCode);
  }


  /**
   * Appends a "key=value" param to a url, after "?" when the url has no query yet and after "&"
   * otherwise. A null or empty param, or a null url, leaves the url unchanged.
   */
  public static String appendParam(String url, String param) {
    if (url == null || TextUtils.isEmpty(param)) {
      return url;
    }
    return url + (url.contains("?") ? "&" : "?") + param;
  }

}
