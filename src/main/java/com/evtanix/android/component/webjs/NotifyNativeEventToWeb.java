/*
 * Sends native client events back to the web page, such as share, collect, photo and comment
 * actions. The static mInterface tracks the one instance that receives them: the constructor and
 * each incoming web event set it, and removal clears it only if it still points to that instance.
 * sendClientEventToWeb builds a JSON message from a key, an integer result code and optional
 * string values, then passes it to that instance's onActionCallBack. When there is no instance or
 * the key is empty, the event is logged and dropped.
 */
package com.evtanix.android.component.webjs;

import android.text.TextUtils;
import android.webkit.WebView;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyNativeEventToWeb extends BaseJavaScriptInterface{
    private static final String TAG = "NotifyNativeEventToWeb";

    /**
     * Written as a string into the "code" field of each event's result object.
     */
    public static final int RESULT_CODE_SUCCESS = 0;
    public static final int RESULT_CODE_FAIL = 1;
    public static final int RESULT_CODE_2 = 2;

    public static final String EVENT_KEY = "key";
    public static final String EVENT_RESULT = "result";
    public static final String RESULT_CODE = "code";
    /**
     * Format for the per-value keys, filled with each value's array index: value_0, value_1 and so
     * on.
     */
    public static final String RESULT_VALUE_PREFIX = "value_%s";

    public static final String KEY_NEWS_TO_COMMENTS = "news_to_comments";
    public static final String KEY_COMENTS_TO_NEWS = "comments_to_news";

    /*******咨询相关部分*********/
    public static final String KEY_SHARE_CLICK = "share_1"; // 分享事件
    public static final String KEY_SHARE_CLICK_CANCEL = "share_2"; // 分享取消事件
    public static final String KEY_SHARE_SELECT_TYPE = "share_3"; // 分享类型
    public static final String KEY_SHARE_RESULT = "share_4"; // 分享结果
    public static final String KEY_COLLECT_CLICK = "collect_1"; // 收藏事件
    public static final String KEY_COLLECT_CLICK_CANCEL = "collect_2"; // 取消收藏事件
    public static final String KEY_ALBUM_CLICK = "album_1"; // 相册
    public static final String KEY_TAKE_CLICK = "take_1"; // 拍照
    public static final String KEY_SAVEALBUM_CLICK = "savealbum_1"; // 保存图片

    public static final String KEY_OPEN_COMMENT = "open_comment"; // 打开评论框
    public static final String KEY_CLOSE_COMMENT = "close_comment"; // 关闭评论框
    public static final String KEY_SEND_COMMENT = "send_comment"; // 发表评论
    public static final String KEY_EDIT_COMMENT_CLICK = "edit_comment_pen"; // 铅笔图标点击
    public static final String KEY_DISMISS_COMMENT = "dismiss_comment"; // 关闭评论


    public static final String SHARE_TYPE_WX = "wxhy"; // 微信好友
    public static final String SHARE_TYPE_WXPYQ = "wxpyq"; // 微信朋友圈
    public static final String SHARE_TYPE_WEIBO_SINA = "wbsina"; // 新浪微博
    public static final String SHARE_TYPE_QQ_FRIEND = "qqhy"; // QQ好友
    public static final String SHARE_TYPE_QQ_ZONE = "qqkj"; // QQ空间

    /**
     * Set on construction and on every event, and cleared when that instance is removed. With several pages open only
     * the last one receives events, and after removal events are dropped.
     */
    private static NotifyNativeEventToWeb mInterface = null;

    public NotifyNativeEventToWeb() {
        mInterface = this;
    }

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
    public void onEventAction(WebView view, String result, String loginfo, String forward) {
        super.onEventAction(view, result, loginfo, forward);
        mInterface = this;
    }

    @Override
    public void onInterfaceRemoved() {
        super.onInterfaceRemoved();
        // The identity check keeps a newer instance that has already taken over from being cleared
        // when an older instance is removed.
        if (mInterface == this) {
            mInterface = null;
        }
    }

    /**
     * Builds {"key": key, "result": {"code": "<code>", "value_0": ..., "value_1": ...}}. For
     * example, key share_4, code 0 and values {"wxhy"} give
     * {"key":"share_4","result":{"code":"0","value_0":"wxhy"}}. A null or empty key returns null.
     * A JSONException is logged, and the partly filled object is still returned.
     */
    private static JSONObject buildEventJsonObject(String key, int resultCode, String[] values) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        JSONObject result = null;
        try {
            result = new JSONObject();
            result.put(EVENT_KEY, key);

            JSONObject value = new JSONObject();
            value.put(RESULT_CODE, String.valueOf(resultCode));
            if (values != null && values.length > 0) {
                for (int i = 0; i < values.length; i++) {
                    value.put(String.format(RESULT_VALUE_PREFIX, i), values[i]);
                }
            }
            result.put(EVENT_RESULT, value);
        } catch (JSONException e) {
            Log.printStackTrace(e);
        }

        return result;
    }

    public static void sendClientEventToWeb(String key, int resultCode, String[] values) {
        Log.i(TAG, "---- sendClientEventToWeb() called with: key = [" + key + "], resultCode = [" + resultCode + "], resultValues = [" + values + "]");
        JSONObject result = buildEventJsonObject(key, resultCode, values);
        Log.i(TAG, "sendClientEventToWeb: json text : " + (result != null ? result.toString() : null));
        // An event is forwarded only when both the built message and the tracked instance are
        // present; otherwise it is dropped without notice.
        if (result != null && mInterface != null) {
            mInterface.onActionCallBack(result);
        }
    }

}
