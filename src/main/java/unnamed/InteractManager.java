/*
 * Turns a type-5 server reply (GBK JSON with jh_return "1") into a prompt dialog or an immediate
 * action. handleResponse uses parseResponse to fill a fresh ProtocolConfig and pairs it with the
 * request that cacheRequest stored under config.requestId. It then either runs actionYes at once
 * or sends message 0, so InteractHandler calls showDialog on the main looper. The dialog buttons,
 * the checkbox and CountdownRunnable call back in through handleAction and updateButtonState, and
 * they share the config, countdown and checkBox fields. handleAction can log out, jump to a menu
 * entry or frame, or resend the cached request with a new flag.
 */
package unnamed;

import com.evtanix.common.net.protocol.RequestInfo;

import com.evtanix.util.Base64;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.plat.android.R;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.ProtocolPage;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractManager {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile InteractManager instance = null;
    /**
     * The current dialog. showDialog dismisses and replaces it each time, and buildProtocolRequest
     * passes it into ProtocolPage.DialogParams.
     */
    Dialog dialog;
    /**
     * The left button (btn_left), wired to actionYes. CountdownRunnable and updateButtonState
     * drive its label and enabled state.
     */
    Button confirmButton;
    /**
     * The protocol checkbox. updateButtonState reads it even when show_check is empty and its row
     * stays hidden.
     */
    CheckBox checkBox;
    private Context context;
    /**
     * Seconds left before confirm can be enabled. parseResponse sets it from time_num and
     * CountdownRunnable decrements it; CheckedChangeListener acts only when it is 0.
     */
    int countdown = 0;
    /**
     * The response receiver saved by handleResponse. When it implements RequestInterceptor, it
     * rewrites menu jumps and retry requests before they are sent.
     */
    private NetWorkClinet callback;
    /**
     * The request that produced the current response, looked up in requestMap. It is null when no
     * entry matched, and try_again does nothing in that case.
     */
    private RequestInfo currentRequest;
    /**
     * Settings of the last accepted reply. It is null until the first reply arrives, which is why
     * the button listeners check it.
     */
    ProtocolConfig config;
    /**
     * Cached requests keyed by page id, and also by frame id for type 1245184. It is emptied after
     * each accepted response and whenever it holds more than 10 keys.
     */
    private SparseArray<RequestInfo> requestMap = new SparseArray<>();
    /**
     * Pairs decoded from spclextend, passed to frame jumps in handleMenuJump. They are cleared at
     * the start of each accepted parse.
     */
    private HashMap<String, String> extraParams = new HashMap<>();
    /**
     * Bound to the main looper, so showDialog and each countdown tick run on the UI thread
     * whatever thread calls handleResponse.
     */
    Handler handler = new InteractHandler(this, Looper.getMainLooper());
    /**
     * A single tick instance that reposts itself every second while countdown is above zero.
     */
    private Runnable countdownTask = new CountdownRunnable(this);
    /**
     * Id of the last accepted response. It selects the [id] section of the cached request text and
     * is sent again with retries.
     */
    private int requestId;

    private InteractManager() {
    }

    /**
     * Package-level bridge that lets CheckedChangeListener and CountdownRunnable reach the private
     * updateButtonState.
     */
    static void updateButtonState(InteractManager interactmanager, boolean z) {
        interactmanager.updateButtonState(z);
    }

    /**
     * Lazy creation with double-checked locking. The unlocked check skips synchronising once the
     * instance exists, and the locked check stops two threads from both creating one.
     */
    public static InteractManager getInstance() {
        if (instance == null) {
            synchronized (InteractManager.class) {
                if (instance == null) {
                    instance = new InteractManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only when the reply is type 5 and parseResponse accepts it. On false the caller
     * knows the reply was not consumed, and context, requestId and callback keep their old values.
     */
    public boolean handleResponse(StuffResourceStruct binaryResponse, NetWorkClinet requestReceiver) {
        if (binaryResponse.getType() != 5) {
            return false;
        }
        byte[] data = binaryResponse.getBuffer();
        boolean z = false;
        // A null buffer makes the String constructor throw NullPointerException. It is caught
        // here, so z stays false and the method returns false.
        try {
            z = parseResponse(new String(data, "GBK"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NullPointerException e2) {
            e2.printStackTrace();
        }
        if (!z) {
            return false;
        }
        RefreshDispatcher.getInstance().dispatchUpdate(1);
        this.context = MiddlewareProxy.getHexin();
        this.requestId = binaryResponse.getRequestId();
        this.callback = requestReceiver;
        // This lookup must run before clearRequestCache on the next line, or it would always miss.
        // A reply without requestid looks up key 0.
        this.currentRequest = this.requestMap.get(this.config.requestId);
        clearRequestCache();
        // When jh_type is "1" and action_yes is non-empty, the action runs directly and no dialog
        // appears. Otherwise message 0 makes the dialog build on the main looper.
        if ("1".equals(this.config.jhType) && !TextUtils.isEmpty(this.config.actionYes)) {
            handleAction(this.config.actionYes);
        } else {
            this.handler.sendEmptyMessage(0);
        }
        return true;
    }

    /**
     * Stores one holder under each page id it reports. The size check runs before adding: 11 keys
     * are wiped first, while 10 keys are kept, so the map can grow past 11 in one call. A holder
     * whose page ids are null is not stored at all, not even under its frame id.
     */
    public void cacheRequest(RequestInfo holder) {
        if (requestMap.size() > 10) {
            clearRequestCache();
        }
        Vector<Integer> m = holder.getPageIds();
        if (m != null) {
            Iterator it = m.iterator();
            while (it.hasNext()) {
                Integer num = (Integer) it.next();
                requestMap.put(num.intValue(), holder);
            }
            // Type 1245184 requests are also keyed by frame id, so a reply whose requestid equals
            // that frame id still finds them.
            if (1245184 == holder.getType()) {
                requestMap.put(holder.getFrameId(), holder);
            }
            LogUtils.logError("InteractManager", "map size = " + requestMap.size());
        }
    }

    private void clearRequestCache() {
        requestMap.clear();
    }

    /**
     * Needs context and config, which handleResponse sets before posting; with a null context
     * nothing happens. show_yesno "2" gives three buttons, "1" gives no and yes, and any other
     * value gives yes only.
     */
    final void showDialog() {
        if (context != null) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if ("2".equals(config.showYesNo)) {
                dialog = DialogFactory.createInteractDialog(context, config.caption, createContentView(config.retMessage),
                        config.noText, config.midText, config.yesText);
            } else if ("1".equals(config.showYesNo)) {
                dialog = DialogFactory.createInteractDialog(context, config.caption, createContentView(config.retMessage),
                        config.noText, null, config.yesText);
            } else {
                dialog = DialogFactory.createInteractDialog(context, config.caption, createContentView(config.retMessage),
                        null, null, config.yesText);
            }
            if (dialog != null) {
                applyDialogOptions(dialog);
                // btn_left is the confirm button. All three buttons get listeners, and each runs
                // its action and then dismisses the dialog.
                confirmButton = (Button) dialog.findViewById(R.id.btn_left);
                confirmButton.setOnClickListener(new ActionYesClickListener(this));
                ((Button) dialog.findViewById(R.id.btn_center)).setOnClickListener(new ActionMidClickListener(this));
                ((Button) dialog.findViewById(R.id.btn_right)).setOnClickListener(new ActionNoClickListener(this));
                LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.check_box_view);
                checkBox = (CheckBox) dialog.findViewById(R.id.protocol_check);
                TextView textView = (TextView) dialog.findViewById(R.id.protocol_text);
                // The listener is attached before setChecked. If the initial state differs from
                // the layout's, updateButtonState runs when no countdown is pending. With an empty
                // show_check the row stays hidden, but the box still gates the confirm button.
                if (!TextUtils.isEmpty(this.config.showCheck)) {
                    setupProtocolText(textView, this.config.showCheck);
                    checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this));
                    checkBox.setChecked(this.config.checkedStatus);
                    linearLayout.setVisibility(View.VISIBLE);
                }
                LinearLayout linearLayout2 = (LinearLayout) dialog.findViewById(R.id.must_protocol_layout);
                TextView textView2 = (TextView) dialog.findViewById(R.id.tips);
                // While mustClickProtocol is true, updateButtonState keeps confirm disabled, so
                // the tips row explains why.
                if (this.config.mustClickProtocol) {
                    linearLayout2.setVisibility(View.VISIBLE);
                    textView2.setText(this.config.mustClickTips);
                }
                if (this.config.timeNum > 0) {
                    // The first tick runs at once and disables confirm, because countdown still
                    // equals timeNum.
                    handler.post(countdownTask);
                }
                // A TipDialog is queued in PopupQueue with page id 1 instead of being shown here.
                // Other dialogs show only when the context is an Activity that is not finishing,
                // and are not shown otherwise.
                if (dialog instanceof TipDialog) {
                    dialog.setOnDismissListener(new PopupQueueNextDismissListener(this));
                    ((TipDialog) dialog).setPageId(1);
                    PopupQueue.getInstance().enqueue((TipDialog) dialog);
                } else if (this.context instanceof Activity) {
                    Activity activity = (Activity) this.context;
                    if (!activity.isFinishing()) {
                        dialog.show();
                    }
                }
            }
        }
    }

    /**
     * msg_type "1" renders the string as inline HTML, "2" loads it as a URL, and any other value
     * shows it as plain text. In each case the view not in use is hidden.
     */
    private View createContentView(String str) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.msg_dialog, null);
        TextView textView = (TextView) inflate.findViewById(R.id.message);
        textView.setTextColor(ThemeManager.getColor(context, R.color.dialog_content_text_color));
        WebView webView = (WebView) inflate.findViewById(R.id.message_web);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        if ("1".equals(this.config.msgType)) {
            textView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // With null base and history URLs, the string itself is the whole page.
            webView.loadDataWithBaseURL(null, str, "text/html", "utf-8", null);
        } else if ("2".equals(this.config.msgType)) {
            textView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(str);
        } else {
            textView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            textView.setText(str);
        }
        return inflate;
    }

    /**
     * show_check is split on ';' into segments and protflag on ',' into flags, which pair with
     * segments by position. A segment holding both 《 and 》 adds its lead-in as plain text and the
     * rest, from 《 on, as a clickable span. Example: "Read 《A》;and 《B》" with flags "x,y" gives
     * "Read ", span 《A》 (x), "and ", span 《B》 (y). If the counts differ, every span gets an empty
     * flag. A segment without the marks replaces the text built so far.
     */
    private void setupProtocolText(TextView textView, String str) {
        String[] split = HexinUtils.split(this.config.protFlag, ",");
        String[] split2 = HexinUtils.split(str, ";");
        for (int i = 0; i < split2.length; i++) {
            String str2 = split2[i];
            if (str2.contains("《") && str2.contains("》")) {
                textView.append(HexinUtils.hxSubstring(str2, 0, str2.indexOf("《")));
                String substring = str2.substring(str2.indexOf("《"));
                if (split == null || split.length != split2.length) {
                    textView.append(buildProtocolSpan(substring, ""));
                } else {
                    textView.append(buildProtocolSpan(substring, split[i]));
                }
            } else {
                textView.setText(str2);
            }
        }
        textView.setOnLongClickListener(new LongClickListener(this));
        // LinkMovementMethod is what routes taps on the TextView to its ClickableSpans; without it
        // the spans would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The span covers the whole segment. An empty flag selects colour emo_8_1, otherwise emo_1_1
     * is used. The span carries the protocol-page action and a CheckStateCallback.
     */
    private SpannableString buildProtocolSpan(String str, String str2) {
        SpannableString spannableString = new SpannableString(str);
        CheckableClickableSpan clickableSpan = new CheckableClickableSpan(TextUtils.isEmpty(str2) ? ThemeManager.getColor(context, R.color.emo_8_1) : ThemeManager.getColor(context, R.color.emo_1_1),
                buildProtocolRequest(str, str2));
        clickableSpan.setCheckStateListener(new CheckStateCallback(this));
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Builds a goto action to frame 6000 whose param (type 70) holds the dialog, the title without
     * 《》 and the flag. showDialog assigns dialog before this runs, so the param holds the new
     * dialog.
     */
    private EQGotoFrameAction buildProtocolRequest(String str, String str2) {
        EQGotoFrameAction actionRequest2 = new EQGotoFrameAction(0, 6000);
        actionRequest2.setParam(new EQGotoParam(70, new ProtocolPage.DialogParams(dialog, stripTitleMarks(str), str2)));
        return actionRequest2;
    }

    /**
     * Example: "《Risk notice》" becomes "Risk notice", and null or empty input becomes "".
     */
    private String stripTitleMarks(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "";
        } else if (str.contains("《") || str.contains("》")) {
            str = str.replace("《", "").replace("》", "");
        }
        return str;
    }

    /**
     * Confirm becomes usable only when z2 is true, the box is checked and no protocol click is
     * required. Then the label drops any countdown suffix and takes colour emo_1_1. Otherwise only
     * the colour turns gray, so a suffix such as "(2)" stays.
     */
    private void updateButtonState(boolean z2) {
        confirmButton.setEnabled(z2 && checkBox.isChecked() && !config.mustClickProtocol);
        confirmButton.setClickable(z2 && checkBox.isChecked() && !config.mustClickProtocol);
        if (z2 && checkBox.isChecked() && !config.mustClickProtocol) {
            confirmButton.setText(config.yesText);
            confirmButton.setTextColor(ThemeManager.getColor(context, R.color.emo_1_1));
            return;
        }
        confirmButton.setTextColor(Color.GRAY);
    }

    private void applyDialogOptions(Dialog dialog) {
        // With show_modal "1", neither the back key nor a touch outside closes the dialog, so only
        // the buttons do.
        if ("1".equals(config.showModal)) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Action strings are comma lists: "logout", "logout,<v>", "menu_jump,<v>" and
     * "try_again,<flag>". Any other shape is ignored. try_again needs a non-empty flag and a
     * cached currentRequest, and any exception while rebuilding the request is logged and dropped.
     */
    final void handleAction(String actionString) {
        String[] split = HexinUtils.split(actionString, ",");
        if (split != null && split.length >= 1) {
            String str = split[0];
            if (split.length == 1 && "logout".equals(str)) {
                LogUtils.logError("InteractManager", "logout");
                handleLogout("");
            } else if (split.length == 2) {
                if ("menu_jump".equals(str)) {
                    LogUtils.logError("InteractManager", "reality jump deal");
                    handleMenuJump(split[1]);
                } else if ("try_again".equals(str)) {
                    if (!TextUtils.isEmpty(split[1]) && currentRequest != null) {
                        try {
                            RequestParam findRequestPart = findRequestPart(currentRequest.getRequestText(), requestId);
                            // For type 1245184 the flag goes into the wt_url extra param. With
                            // flag 2, "u%7Cflag*1" becomes "u%7Cflag*2" and "u" becomes
                            // "u%7Cflag*2". A url already holding "%7Cflag*2" is left as is. The
                            // request is then resent with ids 3640 and 2050.
                            if (currentRequest.getType() == 1245184) {
                                HashMap paramMap = findRequestPart.getExtraParams();
                                if (paramMap != null) {
                                    String str2 = (String) paramMap.get("wt_url");
                                    // Replace any previous flag suffix with the new one
                                    if (!TextUtils.isEmpty(str2) && !str2.contains("%7Cflag*" + split[1])) {
                                        if (str2.contains("%7Cflag*")) {
                                            str2 = HexinUtils.hxSubstring(str2, 0, str2.lastIndexOf("%7Cflag*"));
                                        }
                                        paramMap.put("wt_url", str2 + "%7Cflag*" + split[1]);
                                    }
                                }
                                MiddlewareProxy.request(3640, 2050, requestId, 1245184, findRequestPart.build());
                            } else {
                                // Any other request carries the flag as control 36721 and may be
                                // rewritten by the interceptor. It is then resent to its original
                                // frame with config.requestId and the response id.
                                findRequestPart.putCtrl(36721, split[1]);
                                if (!(callback == null || !(callback instanceof RequestInterceptor))) {
                                    findRequestPart = ((RequestInterceptor) callback).transformRequest(findRequestPart);
                                }
                                LogUtils.logError("InteractManager", "request str = " + findRequestPart.build());
                                MiddlewareProxy.request(currentRequest.getFrameId(), config.requestId, requestId, findRequestPart.build());
                            }
                        } catch (Exception e) {
                            LogUtils.logError("InteractManager", "requestText pares exception");
                            e.printStackTrace();
                        }
                    }
                } else if ("logout".equals(str)) {
                    LogUtils.logError("InteractManager", "logout");
                    handleLogout(split[1]);
                }
            }
        }
    }

    /**
     * The value after ':' (with every 'A' removed and trimmed) is first matched against the
     * simplemainpage_menu names and handed to ZxsckhNavigator on a match. Otherwise it must be a
     * frame id: "x:A2790" jumps to frame 2790, carrying extraParams. A non-numeric value throws
     * NumberFormatException, which is caught, so nothing happens.
     */
    private void handleMenuJump(String str) {
        int parseInt;
        try {
            String extractTrimmedValue = extractTrimmedValue(str);
            String[] stringArray = HexinApplication.getInstance().getResources().getStringArray(R.array.simplemainpage_menu);
            int length = stringArray.length;
            for (int i = 0; i < length; i++) {
                if (stringArray[i].equals(extractTrimmedValue)) {
                    ZxsckhNavigator.getInstance().onCallback(extractTrimmedValue, null);
                    return;
                }
            }
            parseInt = Integer.parseInt(extractTrimmedValue);
            EQGotoFrameAction actionRequest2 = new EQGotoFrameAction(0, parseInt);
            actionRequest2.setParam(new EQGotoParam(71, new RequestData(extraParams, 0, "")));
            EQGotoFrameAction request = actionRequest2;
            if (!(callback == null || !(callback instanceof RequestInterceptor))) {
                request = ((RequestInterceptor) callback).transformRequest(actionRequest2);
            }
            MiddlewareProxy.executorAction(request);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 2602 is used when the value is missing or not a number. A bare "logout" passes "", which
     * fails to parse and falls back to 2602. Nothing happens when AccountManager.getInstance
     * returns null.
     */
    private void handleLogout(String str) {
        int parseInt = 2602;
        try {
            parseInt = Integer.parseInt(extractTrimmedValue(str));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        AccountManager instance = AccountManager.getInstance();
        if (instance != null) {
            instance.logoutWithAction(parseInt);
        }
    }

    /**
     * Accepts only JSON whose jh_return is "1"; only then are extraParams, currentRequest and
     * config reset, so a rejected reply keeps the previous state. Absent keys keep the
     * ProtocolConfig defaults. Malformed JSON throws in the JSONObject constructor and returns
     * false before anything changes.
     */
    private boolean parseResponse(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        LogUtils.logError("InteractManager", "return data = " + str);
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (!jSONObject.has("jh_return") || !"1".equals(jSONObject.optString("jh_return"))) {
                return false;
            }
            extraParams.clear();
            currentRequest = null;
            config = new ProtocolConfig();
            if (jSONObject.has("jh_type")) {
                config.jhType = jSONObject.optString("jh_type");
            }
            if (jSONObject.has("show_modal")) {
                config.showModal = jSONObject.optString("show_modal");
            }
            if (jSONObject.has("caption") && !TextUtils.isEmpty(jSONObject.optString("caption"))) {
                config.caption = jSONObject.optString("caption");
            }
            if (jSONObject.has("retmsg")) {
                // With big_msg "1", the message text is encoded and goes through decodeContent.
                if (jSONObject.has("big_msg") && "1".equals(jSONObject.optString("big_msg"))) {
                    config.retMessage = decodeContent(jSONObject.optString("retmsg"));
                } else {
                    config.retMessage = jSONObject.optString("retmsg");
                }
            }
            // A time_num that isDigital rejects is ignored; otherwise it seeds both timeNum and
            // countdown.
            if (jSONObject.has("time_num") && HexinUtils.isDigital(jSONObject.optString("time_num"))) {
                config.timeNum = Integer.parseInt(jSONObject.optString("time_num"));
                countdown = config.timeNum;
            }
            if (jSONObject.has("show_check")) {
                config.showCheck = jSONObject.optString("show_check");
            }
            if (jSONObject.has("protflag")) {
                config.protFlag = jSONObject.optString("protflag");
            }
            if (jSONObject.has("msg_type")) {
                config.msgType = jSONObject.optString("msg_type");
            }
            if (jSONObject.has("show_yesno")) {
                config.showYesNo = jSONObject.optString("show_yesno");
            }
            if (jSONObject.has("yes_text")) {
                config.yesText = jSONObject.optString("yes_text");
            }
            if (jSONObject.has("mid_text")) {
                config.midText = jSONObject.optString("mid_text");
            }
            if (jSONObject.has("no_text")) {
                config.noText = jSONObject.optString("no_text");
            }
            if (jSONObject.has("action_yes")) {
                config.actionYes = jSONObject.optString("action_yes");
            }
            if (jSONObject.has("action_mid")) {
                config.actionMid = jSONObject.optString("action_mid");
            }
            if (jSONObject.has("action_no")) {
                config.actionNo = jSONObject.optString("action_no");
            }
            if (jSONObject.has("requestid") && HexinUtils.isDigital(jSONObject.optString("requestid"))) {
                config.requestId = Integer.parseInt(jSONObject.optString("requestid"));
            }
            if (jSONObject.has("check_status")) {
                // The flag is inverted: "1" means the box starts unchecked, and any other value
                // means checked.
                config.checkedStatus = !"1".equals(jSONObject.optString("check_status"));
            }
            if (jSONObject.has("must_click_protocol_tips")) {
                // An empty tips string turns the requirement off. A non-empty one turns it on and
                // becomes the tip text shown.
                if (TextUtils.isEmpty(jSONObject.optString("must_click_protocol_tips"))) {
                    config.mustClickProtocol = false;
                } else {
                    config.mustClickProtocol = true;
                    config.mustClickTips = jSONObject.optString("must_click_protocol_tips");
                }
            }
            if (jSONObject.has("spclextend")) {
                parseExtraParams(jSONObject.optString("spclextend"));
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The decoded text is split on '^', and each item splits at its first '=', so values may
     * contain '='. Items without '=' are dropped, and a repeated key keeps its last value.
     * Example: "a=1^b=x=y" gives a→"1" and b→"x=y".
     */
    private void parseExtraParams(String str) {
        String[] split = HexinUtils.split(decodeContent(str), "^");
        if (split != null) {
            for (String str2 : split) {
                if (str2.contains("=")) {
                    String substring = str2.substring(0, str2.indexOf("="));
                    String substring2 = str2.substring(str2.indexOf("=") + 1);
                    extraParams.put(substring, substring2);
                }
            }
        }
    }

    // Restores URL-escaped '=', '/' and '+' before decoding the bytes as GB2312 text
    public static String decodeContent(String str) {
        // Null or empty input is returned unchanged, without decoding.
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        String replaceIfContains = replaceIfContains(str, "%3D", "=");
        byte[] bytes = Base64.decode(replaceIfContains(replaceIfContains(replaceIfContains(replaceIfContains(replaceIfContains(replaceIfContains, "%3d",
                "="), "%2F", "/"), "%2f", "/"), "%2B", "+"), "%2b", "+"), 0);
        try {
            return new String(bytes, "gb2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An unsupported charset yields an empty string rather than an exception.
            return "";
        }
    }

    private static String replaceIfContains(String str, String str2, String str3) {
        return str.contains(str2) ? str.replace(str2, str3) : str;
    }

    /**
     * Needs exactly one ':'-separated pair, otherwise it returns "". Every 'A' in the value is
     * removed, not only a leading one, and the result is trimmed: "k: A12 " gives "12".
     */
    private String extractTrimmedValue(String str) {
        String[] split = HexinUtils.split(str, ":");
        return (split == null || split.length != 2 || split[1] == null) ?
                "" : split[1].replace("A", "").trim();
    }

    /**
     * The text is split at '[' into sections such as "5]\nid=…\n…". Only the section whose bracket
     * number equals requestId is parsed, and only if it has at least three lines. Its second
     * line's value must also equal config.requestId, unless the cached request is type 1245184;
     * currentRequest must be non-null, which handleAction checks. Any "HDInfo=" in the text raises
     * the header count from 3 to 4. With no match an empty RequestParam is returned.
     */
    public RequestParam findRequestPart(String str, int requestId) {
        RequestParam requestParam = new RequestParam();
        if (!TextUtils.isEmpty(str) && str.contains("[") && str.contains("]")) {
            String[] split = HexinUtils.split(str, "[");
            int length = split.length;
            for (int i = 0; i < length; i++) {
                String str2 = split[i];
                if (str2.contains("]")) {
                    String substring = str2.substring(0, str2.indexOf("]"));
                    if (HexinUtils.isDigital(substring) && Integer.parseInt(substring) == requestId) {
                        String[] split2 = HexinUtils.split(str2.replace("\r\n", "\n"), "\n");
                        if (split2.length < 3) {
                            return requestParam;
                        }
                        String extractEqualsValue = extractEqualsValue(split2[1]);
                        if (HexinUtils.isDigital(extractEqualsValue) && (Integer.parseInt(extractEqualsValue) == config.requestId || currentRequest.getType() == 1245184)) {
                            if (str.contains("HDInfo=")) {
                                parseControls(requestParam, split2, 4);
                            } else {
                                parseControls(requestParam, split2, 3);
                            }
                        }
                    }
                }
            }
        }
        return requestParam;
    }

    /**
     * Reads ctrlcount N (0 when missing or unparsable) and fills N control ids and values from the
     * ctrlid_i and ctrlvalue_i lines. The remaining lines become key/value extras. The number of
     * extra slots is lines − 2N − header count, and the header count drops by one when N is 0.
     * Example: "5]", "id=7", "ctrlcount=1", "ctrlid_0=36721", "ctrlvalue_0=x", "a=1" with i=3
     * gives 6−2−3=1 slot, holding a=1.
     */
    private void parseControls(RequestParam requestParam, String[] strArr, int i) {
        int parseInt;
        int i2;
        if (strArr != null) {
            int length = strArr.length;
            int i3 = 0;
            while (true) {
                if (i3 >= length) {
                    parseInt = 0;
                    break;
                }
                String str = strArr[i3];
                if (str.startsWith("ctrlcount")) {
                    try {
                        parseInt = Integer.parseInt(extractEqualsValue(str));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        parseInt = 0;
                    }
                    break;
                } else {
                    i3++;
                }
            }
            if (parseInt == 0) {
                i2 = i - 1;
            } else {
                i2 = i;
            }
            int length2 = (strArr.length - (parseInt * 2)) - i2;
            int[] iArr = new int[parseInt];
            String[] strArr3 = new String[parseInt];
            String[] keys = new String[length2];
            String[] values = new String[length2];
            int length3 = length2;
            for (String str2 : strArr) {
                if (!str2.startsWith("ctrlcount") && !str2.startsWith("id=") && !str2.endsWith("]") &&
                        !str2.startsWith("HDInfo=")) {
                    for (int i4 = 0; i4 < parseInt; i4++) {
                        if (str2.startsWith("ctrlid_" + i4)) {
                            try {
                                // An id that does not parse leaves that control id at 0.
                                iArr[i4] = Integer.parseInt(extractEqualsValue(str2));
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                        if (str2.startsWith("ctrlvalue_" + i4)) {
                            strArr3[i4] = extractEqualsValue(str2);
                        }
                    }
                    if (!(str2.startsWith("ctrlid_") || str2.startsWith("ctrlvalue_"))) {
                        if (length3 > 0) {
                            // Extras fill from the last slot backwards, so they end up reversed:
                            // "a=1" then "b=2" gives keys [b, a]. Lines beyond the slot count are
                            // dropped.
                            length3--;
                            keys[length3] = extractKey(str2);
                            values[length3] = extractEqualsValue(str2);
                        }
                    }
                }
            }
            requestParam.setCtrls(iArr, strArr3);
            requestParam.setExtraParams(keys, values);
        }
    }

    private String extractKey(String str) {
        String[] split = HexinUtils.split(str, "=");
        return (split == null || split.length != 2) ? "" : split[0];
    }

    /**
     * Like extractKey, it returns "" unless the line splits on '=' into exactly two parts; "k=v"
     * gives "v".
     */
    private String extractEqualsValue(String str) {
        String[] split = HexinUtils.split(str, "=");
        return (split == null || split.length != 2) ? "" : split[1];
    }

    public int getRequestId() {
        return requestId;
    }

    public RequestInfo getCurrentRequest() {
        return currentRequest;
    }

    /**
     * Holds one reply's settings, with a new instance for each accepted reply. Strings default to
     * null, and timeNum and requestId default to 0.
     */
    class ProtocolConfig {
        private String showModal;
        private String caption;
        private String retMessage;
        private String msgType;
        private String showYesNo;
        private String jhType;
        /**
         * Also the base of the countdown label, for example "OK(3)".
         */
        String yesText;
        private String midText;
        private String noText;
        String actionYes;
        String actionMid;
        String actionNo;
        /**
         * Countdown length in 1000 ms ticks; with 0 no countdown runs.
         */
        int timeNum;
        private String showCheck;
        private String protFlag;
        private String mustClickTips;
        /**
         * Key into requestMap, and the id sent when a retry is resent.
         */
        private int requestId;
        /**
         * Set while parsing and later by CheckStateCallback. While it is true, confirm stays
         * disabled.
         */
        boolean mustClickProtocol = false;
        /**
         * Initial checkbox state, true unless check_status is "1". CheckStateCallback resets the
         * box to this value.
         */
        boolean checkedStatus = true;

        private ProtocolConfig() {
        }
    }
}
