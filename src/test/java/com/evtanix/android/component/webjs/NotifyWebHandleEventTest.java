/*
 * A Browser is placed inside a CommentBar in a plain activity, and the bridge object registered
 * under JS_OBJECT_NAME is called as a page's script would call it. CommentBar records each model
 * the bridge hands it. The reverse direction is checked through the last address the browser
 * loaded after notifyWebHandle.
 */
package com.evtanix.android.component.webjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import com.evtanix.android.component.Browser;
import com.evtanix.android.component.WebDataBackListener;
import com.evtanix.android.webviewjsinterface.WebviewJavaScriptBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The web pages' bridge: a page in the app's browser calls a native function by name through window.JsBridge; the
 * forward string of NotifyWebHandleEvent reaches the nearest listener around the browser, and a native call goes
 * back to the page's callback as a method with numbered params.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyWebHandleEventTest {

    /**
     * A listener placed around the browser, so it is the nearest WebDataBackListener the bridge
     * finds.
     */
    static class CommentBar extends FrameLayout implements WebDataBackListener {
        /**
         * Entries may be null when the page's data could not be parsed.
         */
        final List<ModelFromWeb> received = new ArrayList<>();

        CommentBar(Context context) {
            super(context);
        }

        public void callback(ModelFromWeb model) {
            received.add(model);
        }
    }

    @Test
    public void aPageTalksToTheListenerAroundTheBrowserAndIsAnswered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommentBar bar = new CommentBar(activity);
        Browser browser = new Browser(activity);
        browser.onFinishInflate(); // as the inflation of a page layout with a browser does
        // Making the browser a child is what puts the bar around it.
        bar.addView(browser);
        activity.setContentView(bar);
        WebviewJavaScriptBridge.PageBridge page = (WebviewJavaScriptBridge.PageBridge)
                shadowOf(browser).getJavascriptInterface(WebviewJavaScriptBridge.JS_OBJECT_NAME);

        page.callNativeHandler("NotifyWebHandleEvent", "", "onNative",
                "{\"method\":\"comments\",\"params\":{\"count\":12,\"param_0\":\"ok\"}}");
        // An unknown function name reaches no listener, so three calls yield only two records.
        page.callNativeHandler("NoSuchFunction", "", "onNative", "{\"method\":\"comments\"}");
        // Text that is not JSON still reaches the listener, but as a null model.
        page.callNativeHandler("NotifyWebHandleEvent", "", "onNative", "not json");
        // Delivery is posted to the main looper, so nothing is recorded until it idles.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, bar.received.size());
        assertEquals("comments", bar.received.get(0).callbackMothod);
        // The number 12 in the JSON arrives as the string "12".
        assertEquals("12", bar.received.get(0).hashMap.get("count"));
        assertEquals("ok", bar.received.get(0).hashMap.get("param_0"));
        assertNull(bar.received.get(1));

        // Passing true adds need_return, and the values become param_0, param_1 in order.
        NotifyWebHandleEvent.notifyWebHandle("sendComments", new String[] {"k1", "好"}, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onNative({\"method\":\"sendComments\",\"params\":{\"need_return\":true,"
                + "\"param_0\":\"k1\",\"param_1\":\"好\"}})", shadowOf(browser).getLastLoadedUrl());
    }

    @Test
    public void aBlankMethodIsNotSentToThePage() {
        // A method that is blank after trimming gives no model.
        assertNull(NotifyWebHandleEvent.buildParamModel("  ", new String[] {"1"}, false));
    }
}
