/*
 * Asks the customer's risk level whenever the page comes to the front and shows the level_name
 * found in the answer's extend_return. When an answer yields no level, a one-button dialog says
 * so, and server text messages go into the same kind of dialog. The query and the GBK/JSON parsing
 * are static and package-visible. MicroLoanRiskAndSign sends the same request under its own
 * instance id and reads the answer through the same helper. The text view is looked up at
 * inflation, and the reply handler checks it for null before use.
 */
package com.evtanix.android.weituo.microloan;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

import unnamed.DialogFactory;
import unnamed.FxdjCloseListener;
import unnamed.FxdjDismissListener;

/**
 * 风险等级 of the micro-loan permission opening: on coming to the front it asks the customer's
 * risk level with the request the permission-open step uses (2601/2050, dxb_cx_fxjb) and shows
 * the answer's level_name; an answer without a level, and the server's messages, are shown in a
 * one-button dialog.
 */
public class MicroLoanPermissionOpenFXDJ extends MLinearLayout {

    private TextView levelView;

    public MicroLoanPermissionOpenFXDJ(Context context) {
        super(context);
    }

    public MicroLoanPermissionOpenFXDJ(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Null when the inflated layout has no risk_level view; handleResourceDataReply checks for
        // that instead of failing.
        levelView = (TextView) findViewById(R.id.risk_level);
    }

    @Override
    public void onForeground() {
        // The parent's foreground handling runs first, then the query is sent again on every
        // return to the front, so the shown level follows the latest answer.
        super.onForeground();
        request();
    }

    @Override
    public void request() {
        requestRiskLevel(getInstanceId());
    }

    /** the customer's risk-level query (2601/2050, dxb_cx_fxjb), also MicroLoanRiskAndSign's */
    static void requestRiskLevel(int instanceId) {
        // The caller's own instance id is passed, so each page that uses this query asks under its
        // own id.
        MiddlewareProxy.requestInBackGround(2601, 2050, instanceId, 1245184,
                "wt_url=cmd*dxb_cx_fxjb|&cmd=cmd_generic_dt", false);
    }

    /** the answer's extend_return (GBK JSON), or null when the answer holds none */
    static JSONObject extendReturnOf(StuffResourceStruct resource) {
        String content = null;
        try {
            // A charset failure is only logged, leaving content null, so the method returns null
            // instead of throwing.
            content = new String(resource.getBuffer(), "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        JSONObject extendReturn = null;
        // An empty or undecodable buffer skips parsing: a zero-length buffer gives "" and the
        // method returns null.
        if (content != null && !"".equals(content)) {
            try {
                // optJSONObject gives null when extend_return is absent or is not an object, and
                // malformed JSON is logged and also ends in null, so callers need to check only
                // for null.
                extendReturn = new JSONObject(content).optJSONObject("extend_return");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return extendReturn;
    }

    @Override
    public void handleResourceDataReply(StuffResourceStruct resource) {
        JSONObject extendReturn = extendReturnOf(resource);
        // optString yields an empty string for a missing level_name, so a missing extend_return
        // and a missing level both reach the dialog branch.
        String levelName = extendReturn == null ? "" : extendReturn.optString("level_name");
        if (levelName.length() > 0) {
            if (levelView != null) {
                levelView.setText(levelName);
            }
        } else {
            Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(),
                    getResources().getString(R.string.microloan_alert_dialog_title), "未查询到您的风险等级",
                    getResources().getString(R.string.button_ok));
            if (dialog != null) {
                // The single button is btn_left in the dialog's layout. It gets FxdjCloseListener
                // here, while text replies attach FxdjDismissListener to the same button.
                dialog.findViewById(R.id.btn_left).setOnClickListener(new FxdjCloseListener(this, dialog));
                dialog.show();
            }
        }
    }

    @Override
    public boolean handleTextDataReply(StuffTextStruct text) {
        if (text == null || text.getContent() == null) {
            // False leaves a null reply or null content unhandled by this page; true is returned
            // only once a dialog has been shown.
            return false;
        }
        Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(),
                getResources().getString(R.string.microloan_alert_dialog_title), text.getContent(),
                getResources().getString(R.string.button_ok));
        if (dialog == null) {
            // Without a dialog from the factory, the reply is reported as unhandled.
            return false;
        }
        dialog.findViewById(R.id.btn_left).setOnClickListener(new FxdjDismissListener(this, dialog));
        dialog.show();
        return true;
    }
}
