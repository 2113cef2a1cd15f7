/*
 * Turns server "interact" responses into confirmation dialogs and runs the action the user picks.
 * A resource of type 5 is decoded from GBK JSON into an InteractParamInfo. Its requestid selects a
 * request cached earlier through putRequestInfo, and the main-thread handler then builds the
 * dialog. The dialog can hold plain text, HTML or a URL, a protocol checkbox with clickable 《》
 * links, and a countdown that keeps the confirm button disabled. Button clicks parse
 * comma-separated action strings that log out, jump to a menu, or resend the cached request with
 * the user's flag. All of this runs through one shared instance whose fields hold the latest
 * response, request, client and dialog views, so each new response replaces the previous one.
 */
package com.evtanix.android.weituo.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.ContentClickableSpan;
import com.evtanix.android.weituo.base.extend.ExtendModel;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.ProtocolPage;
import com.evtanix.android.xinan.XNUserInfoManager;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.common.net.protocol.RequestInfo;
import com.evtanix.common.util.SPHelper;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.param.TextParam;
import com.evtanix.plat.android.R;
import com.evtanix.util.Base64Weituo;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractManager {

    private static final String TAG = "InteractManager";

    /**
     * REQUEST_TAG_S and REQUEST_TAG_E wrap the instance id that starts each block of request text,
     * as in "[5]", and parseRequestText splits on them.
     */
    private static final String REQUEST_TAG_S = "[";

    private static final String REQUEST_TAG_E = "]";

    /**
     * Only responses whose jh_return equals this value are treated as interactive;
     * paresInteractData rejects every other response.
     */
    private static final String IS_INTERACT = "1";

    private static final String JSON_JH_RETURN = "jh_return";

    private static final String JSON_BASE64_MSG = "big_msg";

    private static final String JSON_SHOW_MODAL = "show_modal";

    private static final String JSON_MSG = "retmsg";

    private static final String JSON_TIME_NUM = "time_num";

    private static final String JSON_CAPTION = "caption";

    private static final String JSON_SHOW_CHECK = "show_check";

    private static final String JSON_CHECK_STATUS = "check_status";

    private static final String JSON_MSG_TYPE = "msg_type";

    private static final String JSON_SHOW_YESNO = "show_yesno";

    private static final String JSON_YES_TEXT = "yes_text";

    private static final String JSON_NO_TEXT = "no_text";

    private static final String JSON_ACTION_YES = "action_yes";

    private static final String JSON_ACTION_NO = "action_no";

    private static final String JSON_REQUEST_ID = "requestid";

    private static final String JSON_PROTFLAG = "protflag";

    private static final String JSON_SP_CL_EXTEND = "spclextend";

    private static final String INTERACT_SHOW_MODEL = "1";

    /**
     * A check_status of "1" makes the box start unchecked. Any other value, or no check_status at
     * all, leaves it checked.
     */
    private static final String CHECK_BOX_UNCHECKED = "1";

    private static final String TWO_BUTTON_DIALOG = "1";

    private static final String MSG_IS_ENCODE_BY_BASE64 = "1";

    private static final String MSG_TYPE_HTML = "1";

    private static final String MSG_TYPE_URL = "2";

    private static final String ACTION_MENU_JUMP = "menu_jump";

    private static final String ACTION_TRY_AGAIN = "try_again";

    private static final String ACTION_LOGOUT = "logout";

    /**
     * Separates the two parts of a jump target such as "p:A15"; getJumpId keeps the part after the
     * colon.
     */
    private static final String SPLIT_SYMBOL_COLON = ":";
    
    public static final String SPLIT_SYMBOL_SEMICOLON = ";";

    public static final String SPLIT_SYMBOL_COMMA = ",";

    private static final String ANDROID_FLAG = "A";

    private static final String REQUEST_PAGE_ID = "id=";

    private static final String REQUEST_HD_INFO = "HDInfo=";

    private static final String REQUEST_EQUAL = "=";

    /**
     * Lines of a request block are split on "\n" after every "\r\n" has been turned into "\n", so
     * both line endings parse the same way.
     */
    private static final String REQUEST_PARAM_SPLIT = "\n";

    private static final String REQUEST_ITEM_SPLIT = "\r\n";

    /**
     * A request block lists ctrlcount=N and then the pairs ctrlid_i and ctrlvalue_i for i from 0
     * to N-1. addParam reads these lines back into a TextParam.
     */
    private static final String REQUEST_PARAM_COUNT = "ctrlcount";

    private static final String REQUEST_PARAM_KEY = "ctrlid_";

    private static final String REQUEST_PARAM_VALUE = "ctrlvalue_";

    /**
     * Separates the key=value entries of the decoded spclextend string.
     */
    private static final String SPLIT_SYMBOL_CARET = "^";

    /**
     * Key under which the try_again flag is put into the resent TextParam for request types other
     * than 1245184.
     */
    private static final int FLAG_KEY = 36721;
    
    private static final int HANDLER_SHOW_DIALOG = 0;
    
    /**
     * putRequestInfo clears the whole cache once it holds more than this many keys. Entries are
     * not evicted one at a time.
     */
    private static final int MAX_CACHE_COUNT = 10;

    /**
     * Countdown seconds left. paresInteractData sets it from time_num, and callback decrements it
     * once a second. While it is non-zero, checkbox changes do not touch the confirm button.
     */
    private int remainTime = 0;

    /**
     * Settings of the latest accepted response. Each accepted parse replaces it, and click
     * listeners read it at click time.
     */
    private InteractParamInfo interactParamInfo;

    public static final String SPLIT_DEAL_LEFT = "《";

    public static final String SPLIT_DEAL_RIGHT = "》";

    /**
     * For type 1245184 requests, try_again appends WT_URL_ANSWER_HEAD_REPLACE plus the flag to
     * this ext parameter. The contains check keeps the suffix from being appended twice.
     */
    private static final String WT_URL_ANSWER_HEAD = "wt_url";

    private static final String WT_URL_ANSWER_HEAD_REPLACE = "%7Cflag*";

    private Context mContext;

    private static InteractManager mInteractManager;
    
    /**
     * The cached request that matches the current response's requestid. It is null when nothing
     * was cached under that id, and it is reset on every accepted parse.
     */
    private RequestInfo requestInfo;
    
    private int instanceId;
    
    /**
     * Maps page ids to the request that produced them. One RequestInfo can sit under several keys,
     * and type 1245184 requests are also stored under their frame id.
     */
    private SparseArray<RequestInfo>  requestInfoMap = new SparseArray<RequestInfo>();
    
    /**
     * Entries decoded from spclextend. The map is cleared on each accepted parse, and doJump reads
     * needGoBack, title and frameid from it.
     */
    private HashMap<String, String> extendMap = new HashMap<String, String>();
    
    /**
     * Views of the dialog currently shown. setBtnEnable and the countdown callback work on
     * tipsButton and checkBox, so they refer to whichever dialog was built last.
     */
    private Dialog dialog;
    
    private CheckBox checkBox;
    
    private Button tipsButton;
    
    /**
     * Client passed to dealInteract. When it implements IInteractAction, it may rewrite the resent
     * TextParam and the jump action.
     */
    private NetWorkClinet mClient;
    
    private InteractManager() {

    }

    /**
     * Creates the instance on first use. Every caller shares the same instance and therefore the
     * same dialog state.
     */
    public static InteractManager getInstance() {
        if (mInteractManager == null) {
            synchronized (InteractManager.class) {
                if (mInteractManager == null) {
                    mInteractManager = new InteractManager();
                }
            }
        }
        return mInteractManager;
    }


    /**
     * Returns false for any resource not of type 5, or one whose data does not parse as an
     * interactive response. In those cases the context, client and instance id fields are left
     * unchanged.
     */
    public boolean dealInteract(StuffResourceStruct resource, NetWorkClinet client) {
        if (resource.getType() != 5) {
            return false;
        }
        byte[] resourceData = resource.getBuffer();
        String json;
        boolean isSuccess = false;
        try {
            // The buffer is decoded as GBK. A null buffer throws NullPointerException, which is
            // caught so the method returns false.
            json = new String(resourceData, "GBK");
            isSuccess = paresInteractData(json);
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }

        if(!isSuccess){
            return false;
        }
        mContext =  MiddlewareProxy.getHexin();
        instanceId = resource.getInstanceId();
        mClient = client;
        // pageId is 0 when requestid was missing or not digits, so the lookup then uses key 0.
        requestInfo = requestInfoMap.get(interactParamInfo.pageId);
        // The handler is bound to the main looper, so the dialog is built on the UI thread
        // whatever thread delivered the resource.
        mHandler.sendEmptyMessage(HANDLER_SHOW_DIALOG);
        return true;
    }
    
    public void putRequestInfo(RequestInfo requestInfo){
        // With the limit of 10, the clear happens when the map already holds 11 keys. A single
        // request with many page ids can push the size past the limit again.
        if(requestInfoMap.size() > MAX_CACHE_COUNT){
            clearRequestInfo();
        }
        Vector<Integer> pageIds = requestInfo.getPageIds();
        // Requests without page ids are not cached, though a clear triggered above still happens.
        if(pageIds == null){
            return;
        }
        for(Integer i : pageIds){
            requestInfoMap.put(i, requestInfo);
        }
        // Storing the request under its frame id as well lets a response whose requestid equals
        // that frame id find it.
        if(1245184 == requestInfo.getType()){
            requestInfoMap.put(requestInfo.getFrameId(), requestInfo);
        }
        Log.e(TAG, "map size = " + requestInfoMap.size());
    }
    
    private void clearRequestInfo(){
        requestInfoMap.clear();
    }
    
    private void displayButtonDialog(){
        if(mContext == null){
            return;
        }
        // Closing the previous dialog first keeps only one interact dialog on screen.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        // A show_yesno of "1" passes noText so a cancel button is shown. Otherwise only the
        // confirm text is passed.
        if("1".equals(interactParamInfo.btnType)){
            dialog = DialogFactory.getInteractDialog(mContext, interactParamInfo.caption, initDiaLogView(interactParamInfo.msg), interactParamInfo.noText, null, interactParamInfo.yesText);
        }else{
            dialog = DialogFactory.getInteractDialog(mContext, interactParamInfo.caption, initDiaLogView(interactParamInfo.msg), null, null, interactParamInfo.yesText);
        }
        if (dialog == null) {
            return;
        }
        dealShowModel(dialog);
        // Kept in a field because setBtnEnable and the countdown change this button after the
        // method returns.
        tipsButton = (Button) dialog.findViewById(R.id.ok_btn);
        tipsButton.setOnClickListener((new android.view.View.OnClickListener() {
            public void onClick(View v) {
                if(interactParamInfo != null){
                    dealOnClick(interactParamInfo.actionYes);
                }
                dialog.dismiss();
            }
        }));
        Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener((new android.view.View.OnClickListener() {
            public void onClick(View v) {
                if(interactParamInfo != null){
                    dealOnClick(interactParamInfo.actionNo);
                }
                dialog.dismiss();
            }
        }));
        LinearLayout checkBoxParent = (LinearLayout) dialog.findViewById(R.id.checkbox_layout);
        checkBox = (CheckBox) dialog.findViewById(R.id.check_box);
        TextView checkBoxText = (TextView) dialog.findViewById(R.id.checkbox_text);
        // The checkbox row appears only for a non-empty show_check. Its listener changes the
        // button only after the countdown ends; during the countdown, callback applies the checked
        // state when it reaches 0.
        if (!TextUtils.isEmpty(interactParamInfo.showCheck)) {
            showProtocol(checkBoxText, interactParamInfo.showCheck);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(remainTime == 0){
                        setBtnEnable(isChecked);
                    }
                }
            });
            // Set after the listener is attached, so checking the box here runs the listener and
            // enables the button when there is no countdown.
            checkBox.setChecked(interactParamInfo.isChecked);
            checkBoxParent.setVisibility(View.VISIBLE);
        }
        // Stops any countdown still posted for an earlier dialog before a new one may start.
        // remainTime was already reset by the parse.
        mHandler.removeCallbacks(callback);
        if (interactParamInfo.timeNum > 0) {
            mHandler.post(callback);
        }
        // The dialog is built and the countdown may run, but show is called only for an Activity
        // context that is not finishing.
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return;
        }
        dialog.show();
    }

    /**
     * Chooses the content view by msg_type: "1" loads the string as HTML, "2" loads it as a URL,
     * and anything else shows it as plain text. The web view is capped at 0.6 of the window
     * height, so a 2000 px window allows 1200 px.
     */
    private View initDiaLogView(String content) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.component_interact_content_view, null);
        TextView textView = (TextView) view.findViewById(R.id.prompt_content);
        textView.setTextColor(ThemeManager.getColor(mContext, R.color.text_dark_color));
        DialogWebView webView = (DialogWebView) view.findViewById(R.id.view_browser);
        webView.setMaxHeight((int)(HexinUtils.getWindowHeight() * 0.6));
        webView.setIfPopview(true);
        WebSettings setting = webView.getSettings();
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        if (MSG_TYPE_HTML.equals(interactParamInfo.msgType)) {
            textView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        } else if (MSG_TYPE_URL.equals(interactParamInfo.msgType)) {
            textView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(content);
        } else {
            textView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            textView.setText(content);
        }
        return view;
    }

    /**
     * Splits show_check on ";" into entries. For an entry such as "Read 《Terms》", "Read " is
     * appended as plain text and "《Terms》" as a link. Flags from protflag are paired with entries
     * by index only when both lists have the same length; otherwise every link gets an empty flag.
     */
    private void showProtocol(TextView checkBoxText, String dialogProtocolStr) {
        String[] protflags = HexinUtils.split(interactParamInfo.protFlag, SPLIT_SYMBOL_COMMA);
        String[] protocols = HexinUtils.split(dialogProtocolStr, SPLIT_SYMBOL_SEMICOLON);
        for (int i = 0; i < protocols.length; i++) {
            String protocol = protocols[i];
            if (protocol.contains(SPLIT_DEAL_LEFT) && protocol.contains(SPLIT_DEAL_RIGHT)) {
                String sub = HexinUtils.hxSubstring(protocol, 0, protocol.indexOf(SPLIT_DEAL_LEFT));
                String subSpan = protocol.substring(protocol.indexOf(SPLIT_DEAL_LEFT));
                checkBoxText.append(sub);
                SpannableString spannableString;
                if (protflags != null && protflags.length == protocols.length) {
                    spannableString = getSpannableString(subSpan, protflags[i]);
                } else {
                    spannableString = getSpannableString(subSpan, "");
                }
                checkBoxText.append(spannableString);
            } else {
                checkBoxText.setText(protocol);
            }
        }
        // LinkMovementMethod makes the TextView pass taps to the clickable spans. Turning off long
        // clicks keeps a long press from acting on the text.
        checkBoxText.setMovementMethod(LinkMovementMethod.getInstance());
        checkBoxText.setLongClickable(false);
    }
    
    /**
     * The span covers the whole text including the brackets. An empty flag gets the light text
     * color and any other flag gets the blue color.
     */
    private SpannableString getSpannableString(String subSpan, String protflag) {
        SpannableString spannableString = new SpannableString(subSpan);
        ContentClickableSpan span = new ContentClickableSpan(TextUtils.isEmpty(protflag)?ThemeManager.getColor(mContext, R.color.text_light_color):ThemeManager.getColor(mContext, R.color.new_blue), getAction(subSpan, protflag));
        spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    
    /**
     * The click opens frame 6000 with a type-70 param that carries the current dialog, the link
     * text and its flag for ProtocolPage.
     */
    private EQGotoFrameAction getAction(String subSpan, String protflag) {
        EQGotoFrameAction action = new EQGotoFrameAction(0, 6000);
        action.setParam(new EQGotoParam(70, new ProtocolPage.DialogParams(dialog, subSpan, protflag)));
        return action;
    }

    /**
     * The button is enabled only when the argument is true and the checkbox is checked. Enabling
     * restores the plain yesText and drops the countdown suffix; disabling only grays the text.
     */
    private void setBtnEnable(boolean enable){
        tipsButton.setEnabled(enable && checkBox.isChecked());
        tipsButton.setClickable(enable && checkBox.isChecked());
        if(enable && checkBox.isChecked()){
            tipsButton.setText(interactParamInfo.yesText);
            tipsButton.setTextColor(ThemeManager.getColor(mContext, R.color.new_blue));
        }else{
            tipsButton.setTextColor(Color.GRAY);
        }
    }
    
    /**
     * When show_modal is "1", neither the back key nor a touch outside closes the dialog, so only
     * the buttons can.
     */
    private void dealShowModel(Dialog dialog) {
        if (INTERACT_SHOW_MODEL.equals(interactParamInfo.showModel)) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Accepted action shapes are "logout", "logout,<target>", "menu_jump,<target>" and
     * "try_again,<flag>". Any other shape or count of parts does nothing.
     */
    private void dealOnClick(String menuStr) {
        String[] actions = HexinUtils.split(menuStr, SPLIT_SYMBOL_COMMA);
        if (actions == null || actions.length < 1) {
            return;
        }
        String actionName = actions[0];
        if (actions.length == 1 && ACTION_LOGOUT.equals(actionName)) {
            Log.e(TAG, ACTION_LOGOUT);
            logoutWeituo("");
            return;
        }
        if(actions.length == 2){
            if(ACTION_MENU_JUMP.equals(actionName)){
                Log.e(TAG, "reality jump deal");
                doJump(actions[1]);
            }else if(ACTION_TRY_AGAIN.equals(actionName)){
                // An empty flag makes try_again do nothing.
                if(TextUtils.isEmpty(actions[1])){
                    return;
                }
                if(requestInfo != null){
                    try {
                        // Rebuilds the original parameters from the cached request text, using the
                        // block for this instance id.
                        TextParam textParam = parseRequestText(requestInfo.getRequestText(), instanceId);
                        // The cache is emptied once the request is rebuilt. The requestInfo field
                        // still holds it for this resend.
                        clearRequestInfo();
                        // For type 1245184 the flag travels inside wt_url, and the request goes to
                        // the fixed ids given here. Every other type carries the flag under
                        // FLAG_KEY and returns to its own frame and page.
                        if(requestInfo.getType() == 1245184){
                            HashMap<String, String> param = textParam.getExtParams();
                            if(param != null){//找出param参数中的wt_url字段，对其附加上flag字段
                                String wtUrl = param.get(WT_URL_ANSWER_HEAD);
                                if(!TextUtils.isEmpty(wtUrl) && !wtUrl.contains(WT_URL_ANSWER_HEAD_REPLACE)){
                                    param.put(WT_URL_ANSWER_HEAD, wtUrl + WT_URL_ANSWER_HEAD_REPLACE + actions[1]);
                                }
                            }
                            MiddlewareProxy.request(3640,
                                    2050,
                                    InteractManager.getInstance().getInstanceId(),
                                    1245184,
                                    textParam.parseString());
                        }else{
                            textParam.put(FLAG_KEY, actions[1]);
                            if(mClient != null && mClient instanceof IInteractAction){
                                textParam = ((IInteractAction)mClient).getTextParam(textParam);
                            }
                            Log.e(TAG, "request str = " + textParam.parseString());
                            MiddlewareProxy.request(requestInfo.getFrameId(), interactParamInfo.pageId, instanceId, textParam.parseString());
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "requestText pares exception");
                        e.printStackTrace();
                    }
                }
            }else if(ACTION_LOGOUT.equals(actionName)){
                Log.e(TAG, "logout");
                logoutWeituo(actions[1]);
            }
        }
    }

    /**
     * A target whose id part is missing or not numeric throws NumberFormatException in parseInt,
     * which is caught, so no jump happens.
     */
    private void doJump(String toPage) {
        try {
            int menuId = Integer.parseInt(getJumpId(toPage));
            EQGotoFrameAction action = new EQGotoFrameAction(0, menuId);
            ExtendModel model = new ExtendModel(extendMap, MiddlewareProxy.getCurrentPageId(),"");
            // A frameid that is not a number throws inside this block and is ignored; the fields
            // already set on the model are kept.
            try{
	            if(!TextUtils.isEmpty(extendMap.get("needGoBack"))){
	                model.setNeedGoBack("1".equals(extendMap.get("needGoBack")));
	            }
            	if(!TextUtils.isEmpty(extendMap.get("title"))){
            		model.setTitle(extendMap.get("title"));
            	}
            	if(!TextUtils.isEmpty(extendMap.get("frameid"))){
            		model.setFrameId(Integer.valueOf(extendMap.get("frameid")));
            	}
            }catch(Exception e){}
            if(!TextUtils.isEmpty(extendMap.get("needGoBack"))){
                model.setNeedGoBack("1".equals(extendMap.get("needGoBack")));
            }
            // The extend values reach the target page as a type-77 param.
            action.setParam(new EQGotoParam(77, model));
            MiddlewareProxy.executorAction(mClient != null && mClient instanceof IInteractAction
                    ? ((IInteractAction)mClient).getEQAction(action) : action);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to menu 2602 when the target yields no number. For example, "" gives an empty id
     * and parseInt throws. Before jumping it sends a disconnect, clears account data, the
     * auto-login flag and the cached user info.
     */
    private void logoutWeituo(String param) {
        int jumpMenuId = 2602;
        try {
            jumpMenuId = Integer.parseInt(getJumpId(param));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        EQGotoFrameAction action = new EQGotoFrameAction(0, jumpMenuId);
        disconnectRequest();
        boolean isLogin = false;
        EQAppFrame frame = AppEntryHolder.getEQAppFrame();
        if(frame != null){
            RuntimeDataManager dataManager = frame.getRuntimeDataManager();
            if(dataManager != null){
                isLogin = dataManager.isLoginState();
                if(dataManager.getGdzhDatas().size() != 0){
                    dataManager.getGdzhDatas().clear();
                }
                dataManager.setShiJiaWeiTuoMap(null);
            }
            
        }
        //清除自动登录标记
        SPHelper.saveBooleanSPValue(mContext, "is_restore_gj_zx_login", "_key_guojin_zx_autologin", false);
        //清除缓存的用户信息
        XNUserInfoManager.getInstance().clearUserInfo();
        // The extra param is attached only when the runtime data reported a logged-in state before
        // the clearing.
        if(isLogin){
            action.setParam(new EQGotoParam(0, 2021));
        }
        MiddlewareProxy.executorAction(action);
        MiddlewareProxy.getmRuntimeDataManager();
    }

    /**
     * Sends the disconnect request with fixed ids and an empty body.
     */
    private void disconnectRequest() {
        MiddlewareProxy.request(2602, 20307, 10000, 1310720, "");
    }

    /**
     * Returns false for empty text, invalid JSON, or a jh_return other than "1". Only an accepted
     * response resets extendMap, requestInfo and interactParamInfo. Absent fields keep their
     * defaults: null strings, timeNum 0, pageId 0 and isChecked true.
     */
    private boolean paresInteractData(String json) {
        if(TextUtils.isEmpty(json)){
            return false;
        }
        Log.e(TAG, "return data = " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            if(jsonObject.has(JSON_JH_RETURN) && IS_INTERACT.equals(jsonObject.optString(JSON_JH_RETURN))){
                //清空扩展参数参数列表
                extendMap.clear();
                requestInfo = null;
                interactParamInfo = new InteractParamInfo();
                if (jsonObject.has(JSON_SHOW_MODAL)) {
                    interactParamInfo.showModel = jsonObject.optString(JSON_SHOW_MODAL);
                }
                // An empty caption is skipped, so the field stays null.
                if (jsonObject.has(JSON_CAPTION)) {
                    if (!TextUtils.isEmpty(jsonObject.optString(JSON_CAPTION))){
                        interactParamInfo.caption = jsonObject.optString(JSON_CAPTION);
                    }
                }
                if (jsonObject.has(JSON_MSG)) {
                    // A big_msg of "1" means retmsg is base64 text to be decoded by base64Decode.
                    if(jsonObject.has(JSON_BASE64_MSG) && MSG_IS_ENCODE_BY_BASE64.equals(jsonObject.optString(JSON_BASE64_MSG))){
                        interactParamInfo.msg = base64Decode(jsonObject.optString(JSON_MSG));
                    }else{
                        interactParamInfo.msg = jsonObject.optString(JSON_MSG);
                    }
                }
                if (jsonObject.has(JSON_TIME_NUM)) {
                    // Non-digit values are ignored. A valid value also restarts the countdown
                    // through remainTime.
                    if(HexinUtils.isDigital(jsonObject.optString(JSON_TIME_NUM))){
                        interactParamInfo.timeNum = Integer.parseInt(jsonObject.optString(JSON_TIME_NUM));
                        remainTime = interactParamInfo.timeNum;
                    }
                }
                if (jsonObject.has(JSON_SHOW_CHECK)) {
                    interactParamInfo.showCheck = jsonObject.optString(JSON_SHOW_CHECK);
                }
                if (jsonObject.has(JSON_PROTFLAG)) {
                    interactParamInfo.protFlag = jsonObject.optString(JSON_PROTFLAG);
                }
                if (jsonObject.has(JSON_MSG_TYPE)) {
                    interactParamInfo.msgType = jsonObject.optString(JSON_MSG_TYPE);
                }
                if (jsonObject.has(JSON_SHOW_YESNO)) {
                    interactParamInfo.btnType = jsonObject.optString(JSON_SHOW_YESNO);
                }
                if (jsonObject.has(JSON_YES_TEXT)) {
                    interactParamInfo.yesText = jsonObject.optString(JSON_YES_TEXT);
                }
                if (jsonObject.has(JSON_NO_TEXT)) {
                    interactParamInfo.noText = jsonObject.optString(JSON_NO_TEXT);
                }
                if (jsonObject.has(JSON_ACTION_YES)) {
                    interactParamInfo.actionYes = jsonObject.optString(JSON_ACTION_YES);
                }
                if (jsonObject.has(JSON_ACTION_NO)) {
                    interactParamInfo.actionNo = jsonObject.optString(JSON_ACTION_NO);
                }
                if (jsonObject.has(JSON_REQUEST_ID)) {
                    if(HexinUtils.isDigital(jsonObject.optString(JSON_REQUEST_ID))){
                        interactParamInfo.pageId = Integer.parseInt(jsonObject.optString(JSON_REQUEST_ID));
                    }
                }
                if(jsonObject.has(JSON_CHECK_STATUS)){
                    interactParamInfo.isChecked = !CHECK_BOX_UNCHECKED.equals(jsonObject.optString(JSON_CHECK_STATUS));
                }
                if (jsonObject.has(JSON_SP_CL_EXTEND)) {
                    initExtendMap(jsonObject.optString(JSON_SP_CL_EXTEND));
                }
            }else{
                return false;
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * 根据params参数扩展详情数据
     * @param params base64:needGoBack^frameid=awdaw^
     */
    private void initExtendMap(String params){
        String str = base64Decode(params);
        String[] values = HexinUtils.split(str, SPLIT_SYMBOL_CARET);
        if(values == null){
            return;
        }
        for(String value : values){
            if(value.contains(REQUEST_EQUAL)){
                String key = value.substring(0, value.indexOf(REQUEST_EQUAL));
                String vals = value.substring(value.indexOf(REQUEST_EQUAL) + 1);
                extendMap.put(key, vals);
            }
        }
    }

    /**
     * Bound to the main looper, so handleMessage and the countdown posts run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_SHOW_DIALOG) {
                displayButtonDialog();
            }
        };
    };

    /**
     * On the first tick, when remainTime still equals timeNum, the button is disabled. Each tick
     * shows yesText with the seconds left, decrements, and reposts after 1000 ms. With timeNum 3
     * the button shows (3), (2) and (1), then setBtnEnable(true) runs at about 3 s and enables it
     * only if the box is checked.
     */
    private Runnable callback = new Runnable() {
        public void run() {
            if(remainTime == interactParamInfo.timeNum){
                setBtnEnable(false);
            }
            if (remainTime == 0) {
                setBtnEnable(true);
            } else {
                tipsButton.setText(interactParamInfo.yesText + "(" + remainTime + ")");
                remainTime--;
                mHandler.postDelayed(this, 1000);
            }
        };
    };

    /**
     * Plain holder for one parsed response. A new instance is created on every accepted parse.
     */
    private class InteractParamInfo {
        private String caption;// 标题

        private String msg;// 信息内容

        private String msgType;// 信息内容类型

        private int timeNum;// 剩余时间

        private String showModel;// 是否模态对话框

        private String showCheck;// 是否显示协议

        private boolean isChecked = true;//默认情况下勾选框是选中的
        
        private String protFlag;// 协议标记

        private String btnType;// 按钮的数量

        private String yesText;// 确定按钮的文字

        private String noText;// 取消按钮的文字

        private String actionYes;// 确定按钮的返回事件

        private String actionNo;// 取消按钮的返回事件

        private int pageId;// 所属页面
    }

    /**
     * 解码json中经过base64编码的数据
     */
    public static String base64Decode(String name) {
        // Null or empty input is returned unchanged. Percent-encoded "=", "/" and "+" are restored
        // in both hex cases before decoding, so "ab%2Bcd%3D" becomes "ab+cd=". The bytes are then
        // read as GB2312; if that charset is unsupported, the result is "".
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        String str = name;
        str = reductionStr(str, "%3D", "=");
        str = reductionStr(str, "%3d", "=");
        str = reductionStr(str, "%2F", "/");
        str = reductionStr(str, "%2f", "/");
        str = reductionStr(str, "%2B", "+");
        str = reductionStr(str, "%2b", "+");
        byte[] encode = Base64Weituo.decode(str, 0);
        String local = "";
        try {
            local = new String(encode, "gb2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return local;
    }

    /**
     * Replaces every occurrence; the contains check only skips the replace call when there is
     * nothing to change.
     */
    private static String reductionStr(String restore, String str, String decode) {
        return restore.contains(str) ? restore.replace(str, decode) : restore;
    }

    /**
     * Requires exactly two colon-separated parts and otherwise returns "". From the second part
     * every "A" is removed and the result trimmed, so "p:A15" gives "15".
     */
    private String getJumpId(String toPage) {
        String menuId = "";
        String[] items = HexinUtils.split(toPage, SPLIT_SYMBOL_COLON);
        if( items == null || items.length != 2 || items[1] == null){
            return menuId;
        }
        menuId = items[1];
        return menuId.replace(ANDROID_FLAG, "").trim();
    }

    /**
     * 从请求文本中取出指定实例id对应的请求参数
     */
    public TextParam parseRequestText(String requestText, int id) {
        // Each piece after a "[" starts with "<id>]". Only pieces whose id equals the argument are
        // used. After splitting into lines, values[0] is that header and values[1] the "id=" line,
        // which must match interactParamInfo.pageId unless requestInfo is of type 1245184. The
        // fields interactParamInfo and, when the page differs, requestInfo must already be set.
        TextParam param = new TextParam();
        if(TextUtils.isEmpty(requestText) || !requestText.contains(REQUEST_TAG_S) || !requestText.contains(REQUEST_TAG_E)){
            return param;
        }
        String[] items = HexinUtils.split(requestText, REQUEST_TAG_S);
        String[] values;
        for (int i = 0; i < items.length; i++) {
            String item = items[i];
            if(!item.contains(REQUEST_TAG_E)){
                continue;
            }
            String idItem = item.substring(0, item.indexOf(REQUEST_TAG_E));
            if(!(HexinUtils.isDigital(idItem) && Integer.parseInt(idItem) == id)){
                continue;
            }
            item = item.replace(REQUEST_ITEM_SPLIT, REQUEST_PARAM_SPLIT);
            values = HexinUtils.split(item, REQUEST_PARAM_SPLIT);
            // A matching block with fewer than three lines ends the search and returns the
            // parameters gathered so far.
            if(values.length < 3){
                return param;
            }
            String pageValue = getParamValue(values[1]);
            if(!(HexinUtils.isDigital(pageValue) && (Integer.parseInt(pageValue) == interactParamInfo.pageId || requestInfo.getType() == 1245184))){
                continue;
            }
            // Checks the whole request text, not just this block, for HDInfo. When present, one
            // more fixed line is left out of the extension count.
            if(requestText.contains(REQUEST_HD_INFO)){//如果包含HDInfo，参数条数增加
                addParam(param, values, 4);
            }else{
                addParam(param, values, 3);
            }
        }
        return param;
    }
    
    /**
     * 给请求参数添加之前的请求字段
     * @param param 
     * @param values 包含参数列表
     * @param appendCount 附加上的参数个数
     */
    private void addParam(TextParam param, String[] values, int appendCount){
        // appendCount is the number of fixed lines: the "<id>]" header, id=, ctrlcount and, when
        // present, HDInfo. extCount is whatever is left after the ctrlid and ctrlvalue pairs. For
        // 7 lines with ctrlcount=1 and appendCount 3, 7 - 2 - 3 = 2 extension entries.
        if(values == null){
            return;
        }
        int paramCount = 0;
        for(String value : values){
            if(value.startsWith(REQUEST_PARAM_COUNT)){
                try {
                    paramCount = Integer.parseInt(getParamValue(value));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        // A zero count is taken to mean the ctrlcount line is absent, so one fewer fixed line is
        // subtracted. A ctrlcount value that is not a number also gives 0.
        if(paramCount == 0){//没有参数设置时，附加参数个数减一
            appendCount = appendCount - 1;
        }
        int extCount = values.length - paramCount * 2 - appendCount;//扩展字段数目
        int[] ids = new int[paramCount];
        String[] idValues = new String[paramCount];
        String[] strs = new String[extCount];
        String[] strsValue = new String[extCount];
        for(String value : values){
            if(value.startsWith(REQUEST_PARAM_COUNT) || value.startsWith(REQUEST_PAGE_ID) || value.endsWith(REQUEST_TAG_E)
                    || value.startsWith(REQUEST_HD_INFO)){//过滤掉参数数目字段、id字段
                continue;
            }
            for(int i = 0; i < paramCount; i++){
                // Matching on the prefix with "=" keeps ctrlid_1 from also matching ctrlid_10.
                if(value.startsWith(REQUEST_PARAM_KEY + i + REQUEST_EQUAL)){
                    try{
                        ids[i] = Integer.parseInt(getParamValue(value));
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                if(value.startsWith(REQUEST_PARAM_VALUE + i + REQUEST_EQUAL)){
                    idValues[i] = getParamValue(value);
                }
            }
            if(value.startsWith(REQUEST_PARAM_KEY) || value.startsWith(REQUEST_PARAM_VALUE)){
                continue;
            }
            // Extension entries are stored from the end of the arrays backwards, so "a=1" then
            // "b=2" land at indexes 1 and 0. Any lines beyond extCount are dropped.
            if(extCount > 0){
                extCount--;
                strs[extCount] = getParamKey(value);
                strsValue[extCount] = getParamValue(value);
            }
        }
        param.put(ids, idValues);
        param.putExt(strs, strsValue);
    }

    /**
     * Gives the key only when splitting on "=" yields exactly two parts; otherwise it returns "".
     */
    private String getParamKey(String str){
        String[] keys = HexinUtils.split(str, REQUEST_EQUAL);
        if(keys != null && keys.length == 2){
            return keys[0];
        }
        return "";
    }
    
    /**
     * Gives the value under the same two-part rule; ctrlcount and the ctrlid lines are parsed from
     * this result.
     */
    private String getParamValue(String str){
        String[] keys = HexinUtils.split(str, REQUEST_EQUAL);
        if(keys != null && keys.length == 2){
            return keys[1];
        }
        return "";
    }
    
    public int getInstanceId(){
        return instanceId;
    }
    
    /**
     * Null until dealInteract finds a cached request for the response's requestid, and reset on
     * every accepted parse.
     */
    public RequestInfo getRequestInfo(){
        return requestInfo;
    }
}
