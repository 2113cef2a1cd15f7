/*
 * Drives certificate enrolment for the web view. onRequestCER goes straight to the success URL
 * when a key-store password is stored for the certificate type and a signature can be produced.
 * Otherwise onCreateP10 saves a key-store entry, builds a P10 for the DN that getCerDN gives for
 * the card id, and sendCertRequest posts it as request 40901 with a CertCallback to handle the
 * answer. The P10 waits in activity.m_sStrP10 between creation and sending, so those two calls
 * must run in that order. Results go back through m_sNextStepUrl and runnable_AfterReqCert.
 */
package unnamed;

import TelneTia.Request;

import android.widget.Toast;

import com.koalii.android.client.KiiSecClientException;
import com.zalravel.tzt.android.base.TztResourceInitData;
import com.zalravel.tzt.android.widget.webview.TztWebViewCERRequestListener;
import com.zalravel.zxsckh.android.app.MainActivity;

import java.util.Map;

public class CertRequestListener implements TztWebViewCERRequestListener {
  /**
   * Step counter, card id, P10 and next URL are all shared through this activity.
   */
  final MainActivity activity;

  public CertRequestListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRequestCER(int paramInt, String paramString,
      Map<String, String> paramMap) {
    // Resetting the step to 0 keeps it at or above the zero threshold that CloseAndLoadRunnable
    // checks before loading.
    activity.m_nCurCERStep = 0;
    // Keys are lowercased literals, so the map must hold lower-case keys, e.g. "cardid".
    String sCardID = paramMap.get("CardId".toLowerCase());
    activity.m_sCardID = sCardID;
    String surlfalse = paramMap.get("urlfalse");
    String surltrue = paramMap.get("urltrue");
    String stempVal = paramMap.get("tztcerttype");
    // A missing or empty tztcerttype defaults to "0", so preference keys are always scoped to some
    // type.
    if (stempVal == null || stempVal.length() <= 0) {
      stempVal = "0";
    }
    String sKeyStorePwd = activity.getDataFromSharedPreferences(activity.formatCERName("KeyStorePwd", stempVal));
    // 已有证书且能签名时直接进入下一步，否则重新生成 P10 申请证书
    if (sKeyStorePwd == null
        || sKeyStorePwd.length() <= 0
        || activity.pTztWebViewRequestListener.getSignature(
            new StringBuilder().append(paramInt).toString(), stempVal) == null
        || activity.pTztWebViewRequestListener.getSignature(
            new StringBuilder().append(paramInt).toString(), stempVal).length() <= 0) {
      // A missing password or a null or empty signature leads here, and the same map is passed on
      // unchanged.
      onCreateP10(paramInt, paramString, paramMap);
    } else {
      // An existing usable certificate skips the server round trip entirely.
      activity.m_sNextStepUrl = surltrue;
      activity.runOnUiThread(activity.runnable_AfterReqCert);
    }
  }

  @Override
  public void onCreateP10(int paramInt, String paramString, Map<String, String> paramMap) {
    activity.m_nCurCERStep = 0;
    if (activity.m_vTztWebView.getTztWebViewProgressListener() != null) {
      activity.m_vTztWebView.getTztWebViewProgressListener().StartProgress();
    }
    String sCardID = paramMap.get("CardId".toLowerCase());
    activity.m_sCardID = sCardID;
    String surlfalse = paramMap.get("urlfalse");
    String surltrue = paramMap.get("urltrue");
    String stempVal = paramMap.get("tztcerttype");
    // The default is applied again because onCreateP10 can also be called directly through the
    // listener interface.
    if (stempVal == null || stempVal.length() <= 0) {
      stempVal = "0";
    }
    if (sCardID != null && sCardID.length() > 0) {
      // The stored password is the formatted key itself. It is saved before P10 creation, so it
      // remains even if the steps below fail.
      activity.onSaveDataToSharedPreferences(activity.formatCERName("KeyStorePwd", stempVal),
          activity.formatCERName("KeyStorePwd", stempVal));
      try {
        // init runs before createP10 on every attempt.
        activity.helper.init();
        activity.m_sStrP10 = activity.helper.createP10(activity.getCerDN(sCardID));
        // The P10 is flattened to a single line before it is placed in the request.
        activity.m_sStrP10 = activity.m_sStrP10.replace("\r\n", "");
        activity.m_sStrP10 = activity.m_sStrP10.replace("\n", "");
        activity.m_sStrP10 = activity.m_sStrP10.replace(" ", "");
        sendCertRequest(paramInt, paramString, paramMap);
      } catch (KiiSecClientException localKiiSecClientException) {
        activity.m_sNextStepUrl = surlfalse;
        activity.runOnUiThread(activity.runnable_AfterReqCert);
        Toast.makeText(activity.getApplicationContext(), "生成p10失败", Toast.LENGTH_SHORT).show();
      }
    } else {
      // An empty or missing card id stops here with a dialog, before any key material is made.
      activity.startDialog(1, 0, "", "身份证号不能为空！");
      activity.m_sNextStepUrl = surlfalse;
      activity.runOnUiThread(activity.runnable_AfterReqCert);
    }
  }

  /**
   * Reads activity.m_sStrP10, so it must follow a successful createP10. tztcerttype is passed to
   * CertCallback as read, without the "0" default.
   */
  public void sendCertRequest(int paramInt, String paramString, Map<String, String> paramMap) {
    String sCardID = paramMap.get("CardId".toLowerCase());
    String surlfalse = paramMap.get("urlfalse");
    String surltrue = paramMap.get("urltrue");
    String sCertType = paramMap.get("tztcerttype");
    String sFullName = paramMap.get("fullName".toLowerCase());
    String sMobileNo = paramMap.get("MobileNo".toLowerCase());
    // MOBILECODE is filled from the request only when it is null or empty, so an earlier value
    // wins.
    if (TztResourceInitData.MOBILECODE == null || TztResourceInitData.MOBILECODE.equals("")) {
      TztResourceInitData.MOBILECODE = sMobileNo;
    }
    if (activity.m_vTztWebView.getTztWebViewProgressListener() != null) {
      activity.m_vTztWebView.getTztWebViewProgressListener().StartProgress();
    }
    // The callback carries both URLs, the type and the card id so the answer handler can store
    // results and pick the next page.
    Request Req = new Request(activity.record.getLink(), 40901,
        new CertCallback(this, surlfalse, sCertType, sCardID, surltrue));
    Req.SetString("CardId", sCardID);
    Req.SetString("p10", activity.m_sStrP10);
    Req.SetString("dn", activity.getCerDN(sCardID));
    Req.SetString("tranid", activity.tranid);
    Req.SetString("fullname", sFullName);
    Req.SetString("mobileno", sMobileNo);
    // Common request data is added after the specific fields and before sending.
    activity.setReqCommData(Req);
    Req.SendReq();
  }
}
