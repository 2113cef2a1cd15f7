/*
 * Answers the web view's certificate queries from activity state. Signatures come from
 * getAttachedSignInfo, while serial, DN and usid are read from the preference keys that
 * CertCallback writes after an import, built with the same formatCERName scoping by certificate
 * type. getLocalData and getPubKey always return null.
 */
package unnamed;

import com.zalravel.tzt.android.widget.webview.TztWebViewRequestListener;
import com.zalravel.zxsckh.android.app.MainActivity;

import java.util.HashMap;
import java.util.Map;

public class WebRequestListener implements TztWebViewRequestListener {
  final MainActivity activity;

  public WebRequestListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public String getSignature(String paramString1, String paramString2) {
    return activity.getAttachedSignInfo(paramString1, paramString2);
  }

  @Override
  public String getLocalData(String paramString) {
    return null;
  }

  @Override
  public Map<String, String> getSignatureAddParam(String paramString) {
    // Three fixed fields are sent with every signature, plus the stored DN, serial and card id for
    // the given type, read from preferences on each call.
    Map<String, String> returnMap = new HashMap<String, String>();
    returnMap.put("sign_type", "1");
    returnMap.put("jy_type", "1");
    returnMap.put("channel", "2");
    returnMap.put("cert_dn", activity.getDataFromSharedPreferences(activity.formatCERName("cert_dn", paramString)));
    returnMap.put("cert_sn", activity.getDataFromSharedPreferences(activity.formatCERName("cert_sn", paramString)));
    returnMap.put("usid", activity.getDataFromSharedPreferences(activity.formatCERName("usid", paramString)));
    return returnMap;
  }

  @Override
  public String getCertSN(String paramString) {
    return activity.getDataFromSharedPreferences(activity.formatCERName("cert_sn", paramString));
  }

  @Override
  public String getCertDN(String paramString) {
    return activity.getDataFromSharedPreferences(activity.formatCERName("cert_dn", paramString));
  }

  @Override
  public String getPubKey(String paramString) {
    return null;
  }
}
