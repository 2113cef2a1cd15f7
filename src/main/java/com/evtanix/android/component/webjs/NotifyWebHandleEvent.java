/*
 * Two-way bridge for method calls between native code and a web page. Outbound, notifyWebHandle
 * wraps a method name, positional params and a need-return flag into JSON and sends it through the
 * instance most recently set by an incoming web event. Inbound, a forward string from the page is
 * parsed into a ModelFromWeb that holds the method name and a flat string map of params. That
 * model goes to the nearest WebDataBackListener among the WebView's first three ancestors.
 */
package com.evtanix.android.component.webjs;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;

import com.evtanix.android.component.WebDataBackListener;
import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyWebHandleEvent extends BaseJavaScriptInterface {

    /**
     * Number of ancestors above the WebView that are searched for a listener.
     */
    private static final int MAX_TOP_LEVEL = 3;

    public static final String PARAMS = "params";
    public static final String PARAM_PREFIX = "param_%s";
    public static final String METHOD = "method";
    public static final String NEED_RETUEN = "need_return";
    /**
     * These reply keys share values with the outbound keys, so a reply from the page is read from
     * the same method and params fields.
     */
    public static final String RETUEN_RESULT = "method";
    public static final String RESULT_PARAMS = "params";
    /** 刷新评论 */
    public static final String RETURN_UPDATECOMMENTS = "updateComments";
    /** 滚动到资讯页 */
    public static final String RETURN_SCROLLTONEWS = "scrollToNEWS";
    /** 滚动到评论页 */
    public static final String RETURN_SCROLLTOCOMMENTS = "scrollToComments";
    /** 复制评论 */
    public static final String RETURN_COPYCOMMENT_FORM_WEB = "copyCommentFromWeb";
    public static final String RETURN_COPYCOMMENT_FORM_WEB_PARAM = "comment";
    /** H5 传递评论数据 */
    public static final String RETURN_COMMENTS = "comments";

    /**
     * Set by each incoming event and set to null when any instance is removed, so outbound calls
     * reach only the page that most recently sent an event.
     */
    private static NotifyWebHandleEvent mInterface = null;

    @Override
    public void onActionCallBack(Object obj) {
        super.onActionCallBack(obj);
    }

    @Override
    public void onEventAction(WebView view, String result, String loginfo) {
        super.onEventAction(view, result, loginfo);
        mInterface = this;
    }

    @Override
    public void onEventAction(WebView view, String result, String loginfo,
            String forward) {
        super.onEventAction(view, result, loginfo, forward);
        mInterface = this;

        // Only events that carry a forward payload are routed to a listener; a null view or
        // forward has still updated mInterface above.
        if (view == null || forward == null) {
            return;
        }
        // A forward string that is not valid JSON yields a null model, and that null is still
        // passed to the listener.
        WebDataBackListener.ModelFromWeb model = parseResult(forward);
        WebDataBackListener listen = pickWebDataBackListener(view, MAX_TOP_LEVEL);
        if (listen != null) {
            listen.callback(model);
        }
    }

    @Override
    public void onInterfaceRemoved() {
        super.onInterfaceRemoved();
        mInterface = null;
    }
    
    public static void notifyWebHandle(String method, String[] params, boolean isNeedReturn){
    	JSONObject result = buildParamModel(method, params, isNeedReturn);
    	if(result != null && mInterface != null){
    		mInterface.onActionCallBack(result);
    	}
    }
    
    /**
     * Produces {"method": method, "params": {"need_return": flag, "param_0": ..., "param_1":
     * ...}}. For example, scrollToNEWS with no params and false gives
     * {"method":"scrollToNEWS","params":{"need_return":false}}. A method made only of spaces
     * returns null; otherwise the method is stored untrimmed.
     */
    public static JSONObject buildParamModel(String method, String[] params, boolean isNeedReturn) {
        if (TextUtils.isEmpty(method.trim())) {
            return null;
        }
        JSONObject mobject = new JSONObject();
        try {
            mobject.put(NotifyWebHandleEvent.METHOD, method);
            JSONObject par = new JSONObject();
            par.put(NotifyWebHandleEvent.NEED_RETUEN, isNeedReturn);
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    par.put(String.format(NotifyWebHandleEvent.PARAM_PREFIX, i), params[i]);
                }
            }
            mobject.put(NotifyWebHandleEvent.PARAMS, par);
        } catch (JSONException e) {
        }
        return mobject;
    }
    
    private WebDataBackListener.ModelFromWeb parseResult(String param){
    	JSONObject resultObject = null;
    	JSONObject resultMap = null;
    	Iterator<String> it = null;
        try {
        	resultObject = new JSONObject(param);
        	WebDataBackListener.ModelFromWeb model = new WebDataBackListener.ModelFromWeb();
        	model.callbackMothod = resultObject.optString(NotifyWebHandleEvent.METHOD);
            resultMap = resultObject.optJSONObject(NotifyWebHandleEvent.RESULT_PARAMS);
            if (resultMap != null) {
                it = resultMap.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // Each value is read with optString, so numbers or nested objects end up in
                    // the map as their string forms.
                    model.hashMap.put(key, resultMap.optString(key));
                }
            }
            return model;
        } catch (JSONException e) {
        }
        return null;
    }

    // 从最底层往上查找
    private WebDataBackListener pickWebDataBackListener(View v, int topLevel) {
        if (v == null || topLevel <= 0) {
            return null;
        }

        // With topLevel 3, the parent, grandparent and great-grandparent are tested in that order,
        // and the first one that implements WebDataBackListener is returned.
        int counter = 0;
        ViewParent parent = v.getParent();
        while(counter < topLevel && parent != null) {
            if (parent instanceof WebDataBackListener) {
                return (WebDataBackListener) parent;
            }
            parent = parent.getParent();
            counter++;
        }
        return null;
    }
}
