/*
 * Handles the server's answer to a certificate request. It logs every returned field, then takes
 * the certificate text, imports it through activity.helper and saves its serial, DN and card id in
 * shared preferences under keys scoped by the certificate type. An errorNo below zero, an empty
 * certificate or a failed import sends the flow to failUrl instead. Both OnAns and OnError set
 * m_sNextStepUrl before posting runnable_AfterReqCert to the UI thread.
 */
package unnamed;

import TelneTia.CallBackInterface;
import TelneTia.HS2013;
import TelneTia.NameValue;

import android.util.Log;

import com.koalii.android.client.KiiSecClientException;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class CertCallback implements CallBackInterface {
  /**
   * All state this callback touches lives on owner.activity; the listener itself only supplies
   * that reference.
   */
  final CertRequestListener owner;
  private final String failUrl;
  private final String certType;
  private final String cardId;
  private final String successUrl;

  CertCallback(CertRequestListener owner, String failUrl, String certType,
      String cardId, String successUrl) {
    this.owner = owner;
    this.failUrl = failUrl;
    this.certType = certType;
    this.cardId = cardId;
    this.successUrl = successUrl;
  }

  @Override
  public void OnAns(Object context, HS2013 request,
      HS2013 answer) {
    // Each field is dumped as name=value before any check, so failed answers are logged too.
    Set entries = answer.mHS2013.entrySet();
    for (Iterator entryIterator = entries.iterator(); entryIterator.hasNext();) {
      NameValue nameValue = (NameValue) ((Map.Entry) entryIterator.next()).getValue();
      Log.e("DealData", String.valueOf(nameValue.Name) + "="
          + new String(nameValue.Value));
    }
    // A negative errorNo is a failure: the server's ErrorMessage is shown and the flow goes to
    // failUrl. Zero or above falls through to the certificate branch.
    if (answer.GetInt("errorNo") < 0) {
      owner.activity.startDialog(1, 0, "",
          answer.GetString("ErrorMessage"));
      owner.activity.m_sNextStepUrl = this.failUrl;
      owner.activity.runOnUiThread(owner.activity.runnable_AfterReqCert);
    } else {
      // The certificate comes from "grid", falling back to "grid0" when grid is null or empty.
      String sCert = answer.GetString("grid");

      if (sCert == null || sCert.length() <= 0) {
        sCert = answer.GetString("grid0");
      }
      String sCert_sn = answer.GetString("cert_sn");
      String ssub_dn = answer.GetString("cert_dn");
      if (sCert != null && sCert.length() > 0) {
        owner.activity.getDataFromSharedPreferences(owner.activity.formatCERName(
            "KeyStorePwd", this.certType));

        String cert = cardId;
        // 截取 PEM 中 BEGIN/END 之间的证书内容
        int begin_num = sCert.indexOf("Customers");
        // Text is cut only when "Customers" appears, and the search for the markers starts there.
        // Example: for "...Customers...-----BEGIN CERTIFICATE-----\nMIIB\n-----END
        // CERTIFICATE-----", Cer_begin is the index just past the 27-character BEGIN marker and
        // the slice is "\nMIIB\n".
        if (begin_num >= 0) {
          String SearchString = "-----BEGIN CERTIFICATE-----";
          String strtem = sCert.substring(begin_num, sCert.length());
          int Cer_begin = strtem.indexOf(SearchString)
              + SearchString.length();
          int Cer_end = strtem.indexOf("-----END CERTIFICATE-----");
          String Cert = strtem.substring(Cer_begin, Cer_end);
          sCert = Cert;
        }
        // Line breaks and spaces are stripped so importCert gets one unbroken string, the same
        // cleanup applied to the P10.
        sCert = sCert.replace("\r\n", "");
        sCert = sCert.replace("\n", "");
        sCert = sCert.replace(" ", "");
        try {
          // The preferences are written only after importCert returns, so a failed import leaves
          // any earlier serial, DN and id in place.
          owner.activity.helper.importCert(sCert);
          owner.activity.onSaveDataToSharedPreferences(
              owner.activity.formatCERName("cert_sn", this.certType), sCert_sn);
          owner.activity.onSaveDataToSharedPreferences(
              owner.activity.formatCERName("cert_dn", this.certType), ssub_dn);
          owner.activity.onSaveDataToSharedPreferences(
              owner.activity.formatCERName("usid", this.certType), cert);
          // Clearing the P10 marks the pending request as consumed once its certificate is stored.
          owner.activity.m_sStrP10 = "";
          owner.activity.m_sNextStepUrl = successUrl;
        } catch (KiiSecClientException e) {
          owner.activity.m_sNextStepUrl = this.failUrl;
          owner.activity.startDialog(1, 0, "", "导入证书失败");
        }
      } else {
        owner.activity.startDialog(1, 0, "", answer.GetString("ErrorMessage"));
        owner.activity.m_sNextStepUrl = this.failUrl;
      }
      // Success, empty certificate and import failure all reach this single post, each having set
      // its own next-step URL.
      owner.activity.runOnUiThread(owner.activity.runnable_AfterReqCert);
    }
    // The progress indicator is stopped after either branch, provided a progress listener is
    // attached.
    if (owner.activity.m_vTztWebView.getTztWebViewProgressListener() != null) {
      owner.activity.m_vTztWebView.getTztWebViewProgressListener().StopProgress();
    }
  }

  @Override
  public void OnError(Object context, HS2013 request,
      String errorMessage) {
    // Unlike OnAns, no dialog is shown and progress is not stopped; only the failure URL is set
    // and the next step posted.
    owner.activity.m_sNextStepUrl = failUrl;
    owner.activity.runOnUiThread(owner.activity.runnable_AfterReqCert);
  }
}
