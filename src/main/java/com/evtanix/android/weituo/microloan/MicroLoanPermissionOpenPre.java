/*
 * Sends the customer's risk-level query from its query button and turns a GBK JSON answer into a
 * page parameter and a three-button dialog. The answer's whole extend_return object is kept as a
 * string in pageParam, which is exposed through the static getPageParam. Its level_name goes to
 * the risk_level text and becomes the dialog's message. Both action buttons use one listener class
 * and differ only in the frame number passed in. Server text messages are shown in a one-button
 * dialog.
 */
package com.evtanix.android.weituo.microloan;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

import unnamed.DialogFactory;
import unnamed.PermissionOpenPreQueryListener;
import unnamed.PreActionListener;
import unnamed.PreCloseListener;
import unnamed.PreDismissListener;

/**
 * The step before the micro-loan permission is opened: its query button asks the customer's risk
 * level (2601/2050, dxb_cx_fxjb). The answer's extend_return, whose level_name the verification
 * page shows, becomes the page parameter; a dialog shows the level and offers the next step
 * (frame 3419 with that parameter), a new risk test (frame 2642) or closing.
 */
public class MicroLoanPermissionOpenPre extends MLinearLayout {

    private static final int FRAME_NEXT = 3419;
    private static final int FRAME_RETEST = 2642;

    private TextView levelView;
    /**
     * Null until an answer carrying extend_return arrives, and replaced by each later such answer;
     * an answer without it leaves the previous value in place.
     */
    private String pageParam;

    public MicroLoanPermissionOpenPre(Context context) {
        super(context);
    }

    public MicroLoanPermissionOpenPre(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int instanceIdOf(MicroLoanPermissionOpenPre pre) {
        return pre.getInstanceId();
    }

    public static String getPageParam(MicroLoanPermissionOpenPre pre) {
        return pre.pageParam;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        levelView = (TextView) findViewById(R.id.risk_level);
        // This page overrides neither onForeground nor request; the query is started from this
        // button's listener.
        findViewById(R.id.btn_query).setOnClickListener(new PermissionOpenPreQueryListener(this));
    }

    @Override
    public void handleResourceDataReply(StuffResourceStruct resource) {
        String content = null;
        try {
            // A charset failure is logged and leaves content null, which the next check treats
            // like an empty answer.
            content = new String(resource.getBuffer(), "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (content == null || "".equals(content)) {
            return;
        }
        JSONObject extendReturn = null;
        try {
            // Malformed JSON is logged and leaves extendReturn null, and a missing or non-object
            // extend_return also gives null; both cases return before pageParam changes.
            extendReturn = new JSONObject(content).optJSONObject("extend_return");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (extendReturn == null) {
            return;
        }
        // The whole object is stored as JSON text rather than only level_name.
        pageParam = extendReturn.toString();
        // optString gives an empty string when level_name is missing, so the view is cleared and
        // the dialog shows an empty message instead of failing.
        String levelName = extendReturn.optString("level_name");
        if (levelView != null) {
            levelView.setText(levelName);
        }
        showLevelDialog(levelName);
    }

    private void showLevelDialog(String levelName) {
        // Labels are passed left, centre, right. The cancel string goes to btn_left, which below
        // leads to frame 3419, and the OK string goes to btn_right, which gets the close listener.
        Dialog dialog = DialogFactory.createThreeButtonDialog(getContext(),
                getResources().getString(R.string.microloan_alert_dialog_title), levelName,
                getResources().getString(R.string.button_cancel), "重新评估",
                getResources().getString(R.string.button_ok));
        if (dialog == null) {
            return;
        }
        // Both action listeners share one class and are told apart only by the frame number they
        // are given: 3419 here, 2642 for the centre button.
        dialog.findViewById(R.id.btn_left).setOnClickListener(new PreActionListener(this, dialog, FRAME_NEXT));
        dialog.findViewById(R.id.btn_center).setOnClickListener(new PreActionListener(this, dialog, FRAME_RETEST));
        dialog.findViewById(R.id.btn_right).setOnClickListener(new PreCloseListener(this, dialog));
        dialog.show();
    }

    @Override
    public boolean handleTextDataReply(StuffTextStruct text) {
        if (text == null || text.getContent() == null) {
            return false;
        }
        Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(),
                getResources().getString(R.string.microloan_alert_dialog_title), text.getContent(),
                getResources().getString(R.string.button_ok));
        if (dialog == null) {
            // Without a dialog from the factory, the reply is reported as unhandled.
            return false;
        }
        dialog.findViewById(R.id.btn_left).setOnClickListener(new PreDismissListener(this, dialog));
        dialog.show();
        return true;
    }
}
