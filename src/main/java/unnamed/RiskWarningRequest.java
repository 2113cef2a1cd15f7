/*
 * Schedules a risk level query after a delay, parses the JSON reply, and posts one or more prompt
 * dialogs to the UI thread; their buttons and dismiss listeners call back into this object.
 * request() schedules a RiskLevelRequestTask on the shared thread pool, and that task calls
 * sendRequest() to get an instance id for its middleware request. receive() decodes a resource
 * reply as GBK, passes it to parseResponse(), and always finishes with cancelRequest().
 * parseResponse() may set hasRiskTip, which the retry dialog and its dismiss listener read later,
 * and several dialog paths end in sendConfirmAction().
 */
package unnamed;

import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.data.StuffBaseStruct;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class RiskWarningRequest extends NetWorkClientTask {
    /**
     * Activity captured at construction. It is the Context for every resource lookup and dialog,
     * and the target of runOnUiThread.
     */
    private Activity activity;
    private long delayMillis;
    /**
     * Unit paired with delayMillis; the constructor fixes it to milliseconds.
     */
    private TimeUnit delayUnit;
    /**
     * This class only ever sets the flag to true, so once a reply sets it, it stays set. It blocks
     * the id-card dialog, switches the retry dialog's right label, and stops
     * RetryOnDismissListener from confirming.
     */
    boolean hasRiskTip;
    /**
     * Future of the pending request task. request() cancels the old one before storing a new one,
     * and cancelRequest() sets it back to null.
     */
    private ScheduledFuture<?> scheduledTask;

    public RiskWarningRequest() {
        this.delayMillis = 2000;
        this.scheduledTask = null;
        this.delayUnit = TimeUnit.MILLISECONDS;
        this.activity = MiddlewareProxy.getUiManager().getActivity();
        // Replaces the 2000 default set above, so the integer resource alone decides the delay
        // before the request task runs.
        this.delayMillis = (long) HexinApplication.getInstance().getResources().getInteger(2131623980);
    }

    /**
     * Package-visible so the listeners and runnables in this package reach resources through the
     * same Activity.
     */
    final Context getContext() {
        return this.activity;
    }

    private Activity getActivity() {
        return this.activity;
    }

    /**
     * Allocates an instance id for this object and returns it for use in a middleware request. If
     * the queue is full, the QueueFullException is printed and -1 is returned.
     */
    public int sendRequest() {
        int instanceid = -1;
        try {
            instanceid = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceid;
    }

    /**
     * Because the old future is cancelled first, repeated calls collapse into one run: only the
     * latest schedule survives, and it fires delayMillis after the last call.
     */
    @Override
    public void request() {
        Runnable task = new RiskLevelRequestTask(this);
        HexinThreadPool.cancelTaskFuture(this.scheduledTask, true);
        this.scheduledTask = HexinThreadPool.getThreadPool().schedule(task, this.delayMillis, this.delayUnit);
    }

    /**
     * Only a StuffResourceStruct carries a body that gets parsed; any other struct skips parsing.
     * cancelRequest() runs in every case, so one reply ends this object's registration and its
     * pending task.
     */
    @Override
    public void receive(StuffBaseStruct request) {
        byte[] bytes;
        if (request instanceof StuffResourceStruct) {
            bytes = ((StuffResourceStruct) request).getBuffer();
            try {
                // A null buffer makes the String constructor throw NullPointerException; it is
                // caught and printed, and no dialog is shown.
                parseResponse(new String(bytes, "GBK"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NullPointerException e2) {
                e2.printStackTrace();
            }
        }
        cancelRequest();
    }

    /**
     * Null or empty input is ignored. Otherwise the method reads the extend_return fields, posts
     * the chosen dialogs to the UI thread, and may set hasRiskTip and the runtime risk-level flag.
     */
    public void parseResponse(String result) {
        if (result != null && !"".equals(result)) {
            String riskFlag = null;
            String riskTip = null;
            String validFlag = null;
            String gqFlag = null;
            String riskLevel = null;
            String tradeFlag = null;
            String idCardStateFlag = null;
            try {
                // optString returns an empty string for an absent key, so after a successful parse
                // none of these values is null. They all stay null only when the text or its
                // extend_return object fails to parse.
                JSONObject json = new JSONObject(result).getJSONObject("extend_return");
                riskLevel = json.optString("jj_fxjb");
                gqFlag = json.optString("gqbz");
                validFlag = json.optString("valid_flag");
                riskTip = json.optString("msg");
                riskFlag = json.optString("zjgqbz");
                tradeFlag = json.optString("jysj");
                idCardStateFlag = json.optString("idcard_state");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Set before the dialogs are chosen, so a reply carrying tradeFlag 1 already
            // suppresses this reply's id-card dialog.
            if ("1".equals(tradeFlag)) {
                this.hasRiskTip = true;
            }
            // An empty or missing msg falls back to a string resource, so every dialog below gets
            // some text.
            if (TextUtils.isEmpty(riskTip)) {
                riskTip = getContext().getResources().getString(2131168062);
            }
            // For example, a reply whose riskLevel is absent, or whose gqFlag is 1, or whose
            // validFlag is 0 goes to the tip chooser. A reply with riskLevel 3, gqFlag 2 and
            // validFlag 1 instead posts the evaluation dialog and marks the risk level as right.
            if (riskLevel == null || "".equals(riskLevel) || "1".equals(gqFlag) || "0".equals(validFlag)) {
                getActivity().runOnUiThread(new RiskTipDisplayRunnable(this, riskTip));
            } else {
                if ("2".equals(gqFlag)) {
                    getActivity().runOnUiThread(new ShowRiskEvalTipRunnable(this, riskTip));
                }
                // Reached for any non-empty riskLevel that the checks above let through, whether
                // or not the evaluation dialog was posted.
                MiddlewareProxy.getmRuntimeDataManager().setRiskLevelRight(true);
            }
            boolean isCardState = false;
            // The id-card dialog shows riskFlag, not riskTip, and appears only while hasRiskTip is
            // false; isCardState then keeps the info dialog below from also showing riskFlag.
            if ("1".equals(idCardStateFlag) && !this.hasRiskTip) {
                getActivity().runOnUiThread(new ShowConfirmTipRunnable(this, riskFlag));
                isCardState = true;
            }
            // riskFlag therefore appears in at most one dialog, though that dialog can stack on
            // top of the tip or evaluation dialog posted above.
            if (!(TextUtils.isEmpty(riskFlag) || isCardState)) {
                getActivity().runOnUiThread(new ShowWarningRunnable(this, riskFlag));
            }
        }
    }

    /**
     * With the fxcp_no_is_login_out setting at 0, the CloseAndRetryListener button removes the
     * dismiss listener and confirms directly, so it confirms once. Any other dismissal confirms
     * through DismissRetryListener. With the setting at 1, neither path confirms. The other button
     * removes the listener and goes to the login frame.
     */
    public void showLogoutDialog(String riskTip) {
        int loginOutFlag = MiddlewareProxy.getFunctionManager().getInt("fxcp_no_is_login_out", 0);
        Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), "提示", riskTip, "取消", "确定");
        dialog.findViewById(2131559040).setOnClickListener(new LoginCancelActionListener(this, dialog));
        dialog.findViewById(2131559036).setOnClickListener(new CloseAndRetryListener(this, dialog, loginOutFlag));
        dialog.setOnDismissListener(new DismissRetryListener(this, loginOutFlag));
        dialog.show();
    }

    /**
     * Both buttons remove the dismiss listener before dismissing, so the no-op listener only sees
     * other dismissals. One button jumps to the login frame; the other just closes.
     */
    public void showQuitDialog(String riskTip) {
        Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), "提示", riskTip, "取消", "确定");
        dialog.findViewById(2131559040).setOnClickListener(new QuitActionListener(this, dialog));
        dialog.findViewById(2131559036).setOnClickListener(new ClearDismissAndDismissListener(this, dialog));
        dialog.setOnDismissListener(new NoopDismissListener(this));
        dialog.show();
    }

    /**
     * Labels come from string resources, and the right label switches when hasRiskTip is set. One
     * button only dismisses, which leaves RetryOnDismissListener to confirm unless hasRiskTip is
     * set. The other button removes that listener and jumps to a trade frame instead.
     */
    public void showRetryDialog(String riskTip) {
        String lcancelStr = getContext().getResources().getString(2131168060);
        String lstr = getContext().getResources().getString(2131168058);
        String rstr = getContext().getResources().getString(2131168059);
        if (this.hasRiskTip) {
            rstr = getContext().getResources().getString(2131168063);
        }
        Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), lcancelStr, riskTip, lstr, rstr);
        ((Button) dialog.findViewById(2131559036)).setTextColor(getContext().getResources().getColor(2131493639));
        ((Button) dialog.findViewById(2131559040)).setTextColor(getContext().getResources().getColor(2131493841));
        dialog.findViewById(2131559040).setOnClickListener(new SimpleDismissClickListener(this, dialog));
        dialog.findViewById(2131559036).setOnClickListener(new TradeActionClickListener(this, dialog));
        dialog.setOnDismissListener(new RetryOnDismissListener(this));
        dialog.show();
    }

    /**
     * No dismiss listener is installed, so closing by any other means triggers nothing. One button
     * just closes; the other closes and goes to the login frame.
     */
    final void showRiskAssessDialog(String riskTip) {
        String lAssessStr = getContext().getResources().getString(2131166996);
        String rCancelStr = getContext().getResources().getString(2131166995);
        Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), "风险测评提示", riskTip, lAssessStr, rCancelStr);
        ((Button) dialog.findViewById(2131559036)).setTextColor(getContext().getResources().getColor(2131493639));
        ((Button) dialog.findViewById(2131559040)).setTextColor(getContext().getResources().getColor(2131493841));
        dialog.findViewById(2131559040).setOnClickListener(new RiskWarningConfirmListener(this, dialog));
        dialog.findViewById(2131559036).setOnClickListener(new ConfirmLoginActionListener(this, dialog));
        dialog.show();
    }

    /**
     * Single-button tip whose button just closes the dialog, with no follow-up request or
     * navigation.
     */
    public void showConfirmDialog(String riskTip) {
        Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), "提示", riskTip, "确定");
        dialog.findViewById(2131559040).setOnClickListener(new RiskTipOkListener(this, dialog));
        dialog.show();
    }

    /**
     * Same shape as showConfirmDialog; parseResponse reaches it through ShowWarningRunnable with
     * riskFlag as the text.
     */
    public void showInfoDialog(String riskTip) {
        Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), "提示", riskTip, "确定");
        dialog.findViewById(2131559040).setOnClickListener(new RiskTipCancelListener(this, dialog));
        dialog.show();
    }

    /**
     * Reached with riskFlag from the id-card branch. ReloadOnDismissListener confirms on any
     * dismissal it still sees.
     */
    public void showDismissRetryDialog(String riskTip) {
        Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), "提示", riskTip, "确定");
        dialog.findViewById(2131559040).setOnClickListener(new RiskRetryDismissClickListener(this, dialog));
        dialog.setOnDismissListener(new ReloadOnDismissListener(this, dialog));
        dialog.show();
    }

    /**
     * Built like showRiskAssessDialog with different labels and colour and no dismiss listener.
     * One button only closes; the other closes and jumps to a frame chosen by a different pair of
     * integer resources.
     */
    final void showRiskEvalDialog(String riskTip) {
        String lAssessStr = getContext().getResources().getString(2131168056);
        String rCancelStr = getContext().getResources().getString(2131168057);
        Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), "提示", riskTip, lAssessStr, rCancelStr);
        ((Button) dialog.findViewById(2131559036)).setTextColor(getContext().getResources().getColor(2131493832));
        ((Button) dialog.findViewById(2131559040)).setTextColor(getContext().getResources().getColor(2131493841));
        dialog.findViewById(2131559040).setOnClickListener(new SubmitDismissListener(this, dialog));
        dialog.findViewById(2131559036).setOnClickListener(new TradeActionOnClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Sends a fixed middleware request first, then a goto action for frame 2602 with parameter
     * 2021. Callers include the logout, retry and dismiss-retry dialog paths.
     */
    public void sendConfirmAction() {
        MiddlewareProxy.request(2602, 20307, 10000, 1310720, "");
        EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
        action.setParam(new EQGotoParam(0, Integer.valueOf(2021)));
        MiddlewareProxy.executorAction(action);
    }

    /**
     * Releases the instance id, cancels any pending task, and nulls the handle so a later
     * request() starts fresh.
     */
    public void cancelRequest() {
        InstanceIdManager.releaseInstanceId(this);
        HexinThreadPool.cancelTaskFuture(this.scheduledTask, true);
        this.scheduledTask = null;
    }
}
