/*
 * Shows a holdings comparison panel whose rows come from the map passed to parseRuntimeParam. The
 * PK button opens a dialog, and a choice there sends a rank request for today's ratio. The reply
 * is parsed in receive and sent as a message to NewChicangPkHandler, which leads to displayResult
 * or displayPrompt on the thread that created the view. The switch states and the submitted choice
 * code are shared between the click path and the reply path, so a choice must be submitted before
 * its reply can be shown with the right lines.
 */
package com.evtanix.android.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import unnamed.ChicangPkDismissClickListener;
import unnamed.ChicangPkFirstToggleListener;
import unnamed.ChicangPkInitRunnable;
import unnamed.ChicangPkScrollTopRunnable;
import unnamed.ChicangPkSecondToggleListener;
import unnamed.ChicangPkSubmitFourClickListener;
import unnamed.ChicangPkSubmitOneClickListener;
import unnamed.ChicangPkSubmitThreeClickListener;
import unnamed.ChicangPkSubmitTwoClickListener;
import unnamed.ChicangPkThirdToggleListener;
import unnamed.ChicangPkTouchListener;
import unnamed.NewChicangPkHandler;

/**
 * Holdings PK, the page MyTradeCaptialPage opens (frame 2261) with its PK data (pkzyk total profit,
 * pkjrykb today's profit ratio in percent, pkStockName/pkstockYkb the best or worst stock and its
 * ratio). The options are those three lines, each with a switch (NewChicangPk's toggle listeners)
 * that keeps it in the result; "PK" opens the dialog of the four PK choices: 1 today's ratio,
 * 2 total profit, 3 the stock, 4 all lines switched on. A choice asks the rank as ChicangPk does
 * (2254/1310, getPercentileRank with today's ratio as a fraction; the code gives no other PK
 * request, so the choice only picks the lines shown with the rank, shown as a percentage like
 * ChicangPk's bar). While the request is out a mask takes the touches; the reply comes back
 * through NewChicangPkHandler: 1 the rank, 2 an empty prompt for a refused rank, 3 new options.
 * No layout holds this page yet; the code gives no labels for the options and the four choices,
 * so the ones below are the writer's.
 */
public class NewChicangPk extends RelativeLayout implements Component, NetWorkClinet, View.OnClickListener {

    /**
     * A host line and a url line separated by CRLF; %s takes today's ratio as a fraction, so a
     * ratio of "12.5" is sent as 0.125.
     */
    private static final String REQUESTGETORDER = "host=mammon\r\n" +
            "url=/getPercentileRank.php?profit=%s";
    /**
     * Dialog labels in button order; button i gets listener i of showDialog, and the fifth button,
     * past this array, takes the cancel string.
     */
    private static final String[] CHOICES = {"比今日盈亏", "比总盈亏", "比个股", "比全部"};

    /**
     * Starts empty so value() works before any map arrives; a new map replaces it whole rather
     * than being merged.
     */
    private HashMap<String, String> pkData = new HashMap<String, String>();
    /**
     * Null until parseRuntimeParam runs, and onForeground posts nothing while it is null.
     */
    private String[] options;
    /**
     * Switch state for option indices 0 to 2, all on from onFinishInflate; read when rows are
     * drawn and by displayResult for choice 4.
     */
    private final Map<Integer, Boolean> toggleStates = new HashMap<Integer, Boolean>();
    /**
     * Choice of the latest submission, copied into the rank message; a second submit before the
     * first reply overwrites it.
     */
    private int submittedCode;

    private ScrollView scrollView;
    private LinearLayout holder;
    private View contentView;
    private TextView resultView;
    private View maskView;
    private Dialog dialog;
    /**
     * Built during field initialisation, so its messages are handled on the thread that constructs
     * the view.
     */
    private final Handler handler = new NewChicangPkHandler(this);

    public NewChicangPk(Context context) {
        super(context);
    }

    public NewChicangPk(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The result text sits first in the vertical column, and buildOptions adds the option rows
        // below it.
        scrollView = new ScrollView(getContext());
        holder = new LinearLayout(getContext());
        holder.setOrientation(LinearLayout.VERTICAL);
        resultView = new TextView(getContext());
        resultView.setGravity(Gravity.CENTER);
        resultView.setTextSize(18);
        holder.addView(resultView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(holder);
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the scroll view so it lies on top and takes the touches while visible; it
        // stays GONE except while a request is out.
        maskView = new View(getContext());
        maskView.setBackgroundColor(0x66000000);
        maskView.setOnTouchListener(new ChicangPkTouchListener(this));
        maskView.setVisibility(View.GONE);
        addView(maskView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // One entry per option line that has a switch.
        for (int i = 0; i < 3; i++) {
            toggleStates.put(i, Boolean.TRUE);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void parseRuntimeParam(EQParam param) {
        // A null param or a value that is not a HashMap keeps the previous pkData, but the option
        // texts are still rebuilt from it.
        if (param != null && param.getValue() instanceof HashMap) {
            pkData = (HashMap<String, String>) param.getValue();
        }
        // A missing key leaves its label with nothing after it, and a stock name sent as the text
        // "null" gives the "--" line.
        options = new String[] {
                "总盈亏：" + value("pkzyk"),
                "今日盈亏比：" + value("pkjrykb") + "%",
                "null".equals(value("pkStockName")) ? "个股：--" : "个股：" + value("pkStockName") + " " + value("pkstockYkb") + "%"
        };
    }

    /**
     * Turns a missing key into "" so the concatenated option texts never read "null" for it.
     */
    private String value(String key) {
        String v = pkData.get(key);
        return v == null ? "" : v;
    }

    @Override
    public void onForeground() {
        // Colours are reapplied on each foreground, so a theme change shows when the page returns.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        resultView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        // Until parseRuntimeParam has run there is nothing to show.
        if (options != null) {
            post(new ChicangPkInitRunnable(this));
        }
    }

    /** One row per option: its text, and for the first three a switch keeping it in the result. */
    private void buildOptions(String[] items) {
        // Drops the old rows so that rebuilding does not stack a second set under the result.
        if (contentView != null) {
            holder.removeView(contentView);
        }
        options = items;
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.length; i++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView text = new TextView(getContext());
            text.setText(items[i]);
            text.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
            row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            // Only indices 0 to 2 get a switch; a missing state is drawn as off.
            if (i < 3) {
                ImageView icon = new ImageView(getContext());
                Boolean on = toggleStates.get(i);
                icon.setImageResource(on != null && on ? R.drawable.chicang_pk_toggle_on : R.drawable.chicang_pk_toggle_off);
                // Each index has its own listener class, which receives the icon it may redraw.
                icon.setOnClickListener(i == 0 ? new ChicangPkFirstToggleListener(this, icon)
                        : i == 1 ? new ChicangPkSecondToggleListener(this, icon) : new ChicangPkThirdToggleListener(this, icon));
                row.addView(icon);
            }
            content.addView(row);
        }
        Button pkButton = new Button(getContext());
        pkButton.setText("PK");
        // Only this button registers the page as its click listener, so every onClick opens the
        // dialog.
        pkButton.setOnClickListener(this);
        content.addView(pkButton);
        contentView = content;
        holder.addView(contentView);
    }

    @Override
    public void onClick(View v) {
        showDialog();
    }

    private void showDialog() {
        LinearLayout choices = new LinearLayout(getContext());
        choices.setOrientation(LinearLayout.VERTICAL);
        // Four submit listeners for choices 1 to 4, then one that dismisses the dialog.
        View.OnClickListener[] listeners = {
                new ChicangPkSubmitOneClickListener(this), new ChicangPkSubmitTwoClickListener(this),
                new ChicangPkSubmitThreeClickListener(this), new ChicangPkSubmitFourClickListener(this),
                new ChicangPkDismissClickListener(this)};
        for (int i = 0; i < listeners.length; i++) {
            Button button = new Button(getContext());
            button.setText(i < CHOICES.length ? CHOICES[i] : getResources().getString(R.string.button_cancel));
            button.setOnClickListener(listeners[i]);
            choices.addView(button);
        }
        // A new dialog is made on each tap; the field keeps only the latest, which getDialog and
        // onRemove reach.
        dialog = new Dialog(getContext());
        dialog.setTitle("PK");
        dialog.setContentView(choices);
        dialog.show();
    }

    /** Asks the rank of today's ratio; the code picks the lines shown with it. */
    private void submitPk(int code, HashMap<String, String> data) {
        // Stored before sending so that receive can tag the reply with it.
        submittedCode = code;
        String ratio = data.get("pkjrykb");
        // A missing or non-numeric ratio sends 0; "-3.2" gives -0.032.
        float jrykb = HexinUtils.isNumerical(ratio) ? Float.parseFloat(ratio) / 100 : 0f;
        String text = HexinUtils.formatString(REQUESTGETORDER, String.valueOf(jrykb));
        try {
            // If the queue is full, the exception comes before the mask is shown, so the page
            // stays usable and no request goes out.
            int nextId = QueueManagement.getId(this);
            // Shown before sending so touches stay blocked until displayResult or displayPrompt
            // hides it.
            maskView.setVisibility(View.VISIBLE);
            MiddlewareProxy.request(2254, 1310, nextId, text, false, false);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void request() {
    }

    @Override
    public void receive(StuffBaseStruct stuffStruct) {
        // Removed first so the slot is freed whatever the reply holds.
        QueueManagement.remove(this);
        // Any other struct type is treated as a failure, and the empty prompt still hides the
        // mask.
        if (!(stuffStruct instanceof StuffResourceStruct)) {
            sendEmptyPrompt();
            return;
        }
        try {
            // The body is JSON with "code" and, when code is 0, "profit".
            JSONObject object = new JSONObject(new String(((StuffResourceStruct) stuffStruct).getBuffer()));
            int code = object.getInt("code");
            Message msg = Message.obtain();
            if (code == 0) {
                // The cast truncates toward zero, so a profit of 87.9 gives rank 87 and the text
                // "87%".
                int rank = (int) object.getDouble("profit");
                msg.what = 1;
                msg.obj = rank + "%";
                msg.arg1 = rank;
                // Carries the choice to displayResult, which picks the lines to add.
                msg.arg2 = submittedCode;
            } else {
                // The code gives no text for a refused rank: the prompt is left empty.
                msg.what = 2;
                msg.obj = "";
                // The refusal code travels in arg1; displayPrompt does not read it.
                msg.arg1 = code;
            }
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON, or a missing "code" or "profit", also ends as an empty prompt, so
            // the mask is always hidden.
            sendEmptyPrompt();
        }
    }

    /**
     * Same what and obj as a refusal, without any code.
     */
    private void sendEmptyPrompt() {
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = "";
        handler.sendMessage(msg);
    }

    /** The rank with the lines the choice picks (for choice 4, the lines switched on). */
    private void displayResult(String result, int rank, int code) {
        // Hides the mask first, so touches reach the page again whatever follows.
        maskView.setVisibility(View.GONE);
        StringBuilder text = new StringBuilder(result);
        for (int i = 0; options != null && i < options.length && i < 3; i++) {
            Boolean on = toggleStates.get(i);
            if (code == (i == 0 ? 2 : i == 1 ? 1 : 3) || (code == 4 && on != null && on)) {
                text.append('\n').append(options[i]);
            }
        }
        resultView.setText(text);
        // Posted, so the runnable runs on a later turn of the view's message loop, after the new
        // text is set.
        post(new ChicangPkScrollTopRunnable(this));
    }

    private void displayPrompt(String prompt, int code) {
        maskView.setVisibility(View.GONE);
        // Every failure in this class sends an empty prompt, so a failure leaves the result blank.
        resultView.setText(prompt);
        post(new ChicangPkScrollTopRunnable(this));
    }

    /* Entries of the lifted listeners and of NewChicangPkHandler */

    public static Dialog getDialog(NewChicangPk pk) {
        // Null until the PK button has been tapped once.
        return pk.dialog;
    }

    public static Map<Integer, Boolean> getToggleStates(NewChicangPk pk) {
        // Returns the live map, so a listener's change is what buildOptions and displayResult read
        // next.
        return pk.toggleStates;
    }

    public static View getContentView(NewChicangPk pk) {
        return pk.contentView;
    }

    public static String[] getOptions(NewChicangPk pk) {
        return pk.options;
    }

    public static ScrollView getScrollView(NewChicangPk pk) {
        return pk.scrollView;
    }

    public static HashMap<String, String> getPkData(NewChicangPk pk) {
        return pk.pkData;
    }

    public static void showOptions(NewChicangPk pk, String[] options) {
        pk.buildOptions(options);
    }

    public static void submit(NewChicangPk pk, int code, HashMap<String, String> data) {
        pk.submitPk(code, data);
    }

    public static void showResult(NewChicangPk pk, String result, int rank, int code) {
        pk.displayResult(result, rank, code);
    }

    public static void showPrompt(NewChicangPk pk, String prompt, int code) {
        pk.displayPrompt(prompt, code);
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // Frees the queue slot and drops pending handler messages so no reply reaches a removed
        // view, then closes any dialog still open.
        QueueManagement.remove(this);
        handler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public int OnNotifyProcess(String notice) {
        // Returns 0 for every notice.
        return 0;
    }
}
