/*
 * Handles a web page's account-info request: it records the page's "target" field, then starts an
 * authorization request whose replies come back through a handler bound to the main looper.
 * showAuthDialog builds a consent dialog whose confirm button starts disabled and whose checkbox
 * and button listeners all receive this instance. jumpDYJR turns a JSON string into an
 * RSA-encrypted, hex-encoded query parameter and adds an MD5 check value. It then asks the
 * middleware to open the resulting URL in a frame.
 */
package com.evtanix.android.component.webjs;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UserInfoAuthManager;
import unnamed.AccountInfoHandler;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import unnamed.DyjrAuthCancelClickListener;
import unnamed.DyjrAuthConfirmClickListener;
import unnamed.ButtonToggleListener;
import unnamed.DialogFactory;
import unnamed.LogUtils;
import unnamed.RsaPublicKeyHolder;

public class GetAccountInfo extends BaseJavaScriptInterface {

    public String accountName;

    public String documentNum;

    public String target;

    public String documentType;

    private static final String TARGET = "target";

    public JSONObject jsonObject;


    private String dyjrUrl = "https://203.0.113.51:38021/pers/mobile/portal/index.do";


    /**
     * Built on the main looper, so anything the auth manager sends through this handler is
     * processed on the UI thread.
     */
    private Handler mHandler = new AccountInfoHandler(this, Looper.getMainLooper());


    @Override
    public void onEventAction(WebView webView, String eventName, String eventContent) {
        super.onEventAction(webView, eventName, eventContent);
        // If the payload is not valid JSON, target keeps its previous value and the auth request
        // below still runs.
        try {
            JSONObject json = new JSONObject(eventContent);
            target = json.optString(TARGET);
        } catch (JSONException e) {
            // 参数不是合法JSON时忽略
        }
        // A new manager is created for each event, and it is given mHandler before requestAuth so
        // its result has a way back to this object.
        UserInfoAuthManager authManager = new UserInfoAuthManager();
        authManager.setHandler(mHandler);
        authManager.requestAuth();
    }

    public final void showAuthDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(MiddlewareProxy.getHexin());
        View contentView = layoutInflater.inflate(R.layout.page_auth_dialog, null);
        Dialog dialog = DialogFactory.createTwoButtonViewDialogEx(MiddlewareProxy.getHexin(),
                "服务授权", contentView, "取消", "授权", true);

        // The confirm button starts disabled and styled as unchecked; the checkbox listener
        // created below is handed this same button.
        Button authButton = (Button) dialog.findViewById(R.id.authed_auth);
        authButton.setBackgroundResource(R.drawable.auth_button_check_bg);
        authButton.setEnabled(false);
        authButton.setTextColor(MiddlewareProxy.getHexin().getResources().getColor(R.color.accout_personal_tips_color_dark));
        CheckBox box = (CheckBox) dialog.findViewById(R.id.official_auth_check_png);
        box.setOnCheckedChangeListener(new ButtonToggleListener(this, authButton));

        authButton.setOnClickListener(new DyjrAuthConfirmClickListener(this, dialog));
        Button cancel = (Button) dialog.findViewById(R.id.auth_no_pass);
        cancel.setOnClickListener(new DyjrAuthCancelClickListener(this, dialog));
        // Neither the back key nor a touch outside closes the dialog; both button listeners are
        // given the dialog reference.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public final void jumpDYJR(String jsonObject) {
        // The input is encrypted to Base64, then decoded back to raw cipher bytes and hex-encoded.
        // If encryption fails, rsaEncode returns "", decoding yields an empty array, and
        // bytesToHexString returns null, so the method stops without navigating.
        String encodeData = rsaEncode(jsonObject.getBytes(), "jtmh_pubkey.dat");
        String hexData = bytesToHexString(Base64.decode(encodeData,
                Base64.DEFAULT));
        if (hexData == null) {
            return;
        }
        // The MAC input joins the parameter names and values in the same order as the query, then
        // a fixed suffix. For example, data "ab" gives "from06dataab" plus the suffix, which is
        // hashed to 32 lowercase hex characters.
        String mac = "from" + "06" + "data" + hexData + "MAC_KEY_PLACEHOLDER";
        mac = getMd5(mac);
        String url = dyjrUrl + "?from=" + "06" + "&data=" + hexData + "&mac=" + mac;

        // The finished URL is wrapped in a goto param and dispatched through the middleware
        // executor.
        EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, 5002);
        actionRequest.setParam(new EQGotoParam(19, url));
        MiddlewareProxy.executorAction(actionRequest);
    }

    /**
     * RSA加密
     */
    private String rsaEncode(byte[] plainData, String remoteRSAPublishKey) {
        // The result is Base64 of all cipher blocks joined in order. Null input or any exception
        // yields "", which callers must treat as failure.
        if (plainData == null) {
            return "";
        }
        try {
            RsaPublicKeyHolder publicKeyHolder = new RsaPublicKeyHolder(remoteRSAPublishKey);
            Cipher cipher = publicKeyHolder.createCipher();
            // 最大加密byte
            int dataMax = RsaPublicKeyHolder.maxEncryptBlock;
            // 待加密的byte
            int dataLen = plainData.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // RSA encrypts a bounded amount per operation, so the plaintext is cut into chunks of
            // at most maxEncryptBlock bytes, each encrypted separately. If the limit were 117, 250
            // bytes would become chunks of 117, 117 and 16, giving three cipher blocks.
            for (int i = 0; dataLen - i > 0; i += dataMax) {
                byte[] cache;
                if (dataLen - i > dataMax) {
                    cache = cipher.doFinal(plainData, i, dataMax);
                } else {
                    cache = cipher.doFinal(plainData, i, dataLen - i);
                }
                out.write(cache);
            }
            byte[] encryptedData = out.toByteArray();
            out.close();
            // Base64.DEFAULT inserts line breaks into long output; jumpDYJR decodes with the same
            // flag, so they are accepted.
            return Base64.encodeToString(encryptedData, Base64.DEFAULT);
        } catch (Exception e) {
            LogUtils.logDebug("rsaEncode", e.getMessage());
            return "";
        }
    }

    /**
     * bytes to hex
     */
    public static String bytesToHexString(byte[] bytes) {
        // Returns null, not "", for a null or empty array; otherwise each byte becomes two
        // lowercase hex digits, so {0x0A, 0xFF} gives "0aff".
        String result = null;
        StringBuilder sb = new StringBuilder("");
        if ((bytes != null) && (bytes.length > 0)) {
            for (int i = 0; i < bytes.length; i++) {
                // The mask turns a negative byte such as -1 into 255, so toHexString gives "ff"
                // rather than "ffffffff"; values below 16 get a leading 0.
                int num = bytes[i] & 0xff; // byte to int
                String hexStr = Integer.toHexString(num);
                if (hexStr.length() < 2) {
                    sb.append(0);
                }
                sb.append(hexStr);
            }
            result = sb.toString();
        }
        return result;
    }

    public String getMd5(String string) {
        // Null or empty input returns "" without hashing, and so does a missing MD5 algorithm.
        // Otherwise the result is 32 lowercase hex characters computed over the platform-default
        // byte encoding.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        String md5 = "";
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            byte[] bytes = digester.digest(string.getBytes());
            for (byte b : bytes) {
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                md5 += hex;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }
}
