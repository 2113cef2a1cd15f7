/*
 * Handles a share request from a web page whose JSON payload arrives in loginfo. With a usable
 * url, it shares a web page right away on the calling thread. Otherwise it captures the WebView as
 * an image on a pool thread and posts back to the main activity's UI thread. There it either shows
 * a failure message or shares the image path. The title and introduct fields fill the share text
 * on both paths, and a payload that cannot be parsed causes nothing to happen.
 */
package com.evtanix.android.component.webjs;

import android.text.TextUtils;
import android.webkit.WebView;

import com.evtanix.android.component.share.ShareConstants;
import com.evtanix.android.view.base.DialogHelper;
import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.JSONTools;

import java.util.Map;

import org.json.JSONException;

/**
 * h5产品调用，拉起手机微信分享，
 * 带url分享直接实现
 * 不带url直接截图实现
 *
 */
public class AppWxShare extends BaseJavaScriptInterface {

    @Override
    public void onEventAction(final WebView view, String result, String loginfo) {
        super.onEventAction(view, result, loginfo);
        Map<String, String> jsonMap = null;
        try {
            jsonMap = JSONTools.parseJSONObj(loginfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonMap != null) {
            // The url check picks the branch, and the two branches also pass different trailing
            // tags: "gg" for a page share and "zx" for an image share.
            if (!HexinUtils.isEmptyOrDoubleline(jsonMap.get("url"))) {
                MiddlewareProxy.handleClientShare(view.getContext(), ShareConstants.SHARE_TYPE_WEBPAGE,
                        jsonMap.get("title"), jsonMap.get("introduct"), null, jsonMap.get("url"), null, "gg");
            } else {
                // Copied into a final local so the anonymous Runnable can capture the parsed map.
                final Map<String, String> temp = jsonMap;
                HexinThreadPool.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        final String imgPath = HexinUtils.getViewScreenShot(view);
                        MiddlewareProxy.getHexin().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty path means the screenshot could not be produced, so the
                                // user sees a retry message instead of an empty share.
                                if(TextUtils.isEmpty(imgPath)){
                                    DialogHelper.showMessage(MiddlewareProxy.getHexin(), "截图失败，请稍候再试！");
                                }else{
                                    MiddlewareProxy.handleClientShare(MiddlewareProxy.getHexin(),
                                            ShareConstants.SHARE_TYPE_PIC, temp.get("title"), temp.get("introduct"),
                                            imgPath, null, null, "zx");
                                }
                            }
                        });
                    }
                });
            }
        }
    }
}
