/*
 * Asks the customer's risk level whenever the page comes to the front, using
 * MicroLoanPermissionOpenFXDJ's shared request and parser. The result is kept as a RiskInfo and
 * shown in the risk_level text. The confirm button opens a dialog with the level name, or with an
 * empty message before any level has arrived, and its OK goes to RiskSignConfirmListener. The
 * static getRiskInfo and isSigned expose the level and the state of the check box. Server text
 * messages appear in a plain OK dialog.
 */
package com.evtanix.android.weituo.microloan;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

import org.json.JSONObject;

import unnamed.RiskSignConfirmListener;

/**
 * 小额贷款的风险揭示与签署：进入时用权限开通各步同一请求查询客户风险等级(2601/2050，dxb_cx_fxjb)，
 * 显示回包 extend_return 的 level_name；客户勾选即签署风险揭示。确定先弹窗，确认后
 * (RiskSignConfirmListener)高风险且未签署的去 3423，其余去 3417；未查到风险等级时不跳转。
 * 回包中标明高风险的字段在代码中没有写出，这里按代码中风险等级的命名(高风险/中高风险/...，见
 * JhlcContractSign)以 level_name 为"高风险"判定。
 */
public class MicroLoanRiskAndSign extends MLinearLayout implements View.OnClickListener {

    private static final String HIGH_RISK_NAME = "高风险";

    private TextView levelView;
    private CheckBox signBox;
    private RiskInfo riskInfo;

    public MicroLoanRiskAndSign(Context context) {
        super(context);
    }

    public MicroLoanRiskAndSign(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static RiskInfo getRiskInfo(MicroLoanRiskAndSign page) {
        return page.riskInfo;
    }

    public static boolean isSigned(MicroLoanRiskAndSign page) {
        // Reports false, not an error, when the layout has no cb_agreeBtn.
        return page.signBox != null && page.signBox.isChecked();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        levelView = (TextView) findViewById(R.id.risk_level);
        signBox = (CheckBox) findViewById(R.id.cb_agreeBtn);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onForeground() {
        super.onForeground();
        // Asked again on every return to the front, so riskInfo reflects the latest answer.
        request();
    }

    @Override
    public void request() {
        MicroLoanPermissionOpenFXDJ.requestRiskLevel(getInstanceId());
    }

    @Override
    public void handleResourceDataReply(StuffResourceStruct resource) {
        JSONObject extendReturn = MicroLoanPermissionOpenFXDJ.extendReturnOf(resource);
        if (extendReturn == null) {
            // An answer without extend_return keeps the earlier riskInfo, which stays null if no
            // level ever arrived.
            return;
        }
        // A missing level_name becomes an empty name, which isHighRisk treats as not high risk.
        riskInfo = new RiskInfo(extendReturn.optString("level_name"));
        if (levelView != null) {
            levelView.setText(riskInfo.levelName);
        }
    }

    @Override
    public boolean handleTextDataReply(StuffTextStruct text) {
        if (text == null || text.getContent() == null) {
            return false;
        }
        new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.microloan_alert_dialog_title))
                .setMessage(text.getContent()).setPositiveButton(getResources().getString(R.string.button_ok), null)
                .create().show();
        return true;
    }

    @Override
    public void onClick(View view) {
        // The dialog opens even before any level has arrived; its message is then empty.
        String message = riskInfo == null ? "" : riskInfo.levelName;
        new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.microloan_alert_dialog_title))
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.button_ok), new RiskSignConfirmListener(this))
                .setNegativeButton(getResources().getString(R.string.button_cancel), null).create().show();
    }

    /**
     * 客户风险等级
     */
    public static class RiskInfo {
        private final String levelName;

        public RiskInfo(String levelName) {
            this.levelName = levelName;
        }

        public String getLevelName() {
            return levelName;
        }

        public boolean isHighRisk() {
            // Only an exact match counts, so a name such as 中高风险 is not high risk; optString never
            // yields null here, so equals always gets a string.
            return HIGH_RISK_NAME.equals(levelName);
        }
    }
}
