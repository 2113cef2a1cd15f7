/*
 * Calls the named JavaScript callback with no arguments in a WebView, taking the callback name
 * from JumpApplicationData.
 */
package unnamed;

import android.os.Build;
import android.webkit.WebView;

import com.evtanix.android.component.webjs.HFOpenApplication;

public class JsCallbackRunnable implements Runnable {
    final HFOpenApplication application;
    final WebView view;
    final HFOpenApplication.JumpApplicationData data;

    public JsCallbackRunnable(HFOpenApplication application, WebView view, HFOpenApplication.JumpApplicationData data) {
        this.application = application;
        this.view = view;
        this.data = data;
    }

    @Override
    public void run() {
        // evaluateJavascript exists only from API 19, so older devices fall back to loadUrl with a
        // javascript: URL; the result is discarded through the null callback.
        if (Build.VERSION.SDK_INT < 19) {
            this.view.loadUrl("javascript:" + this.data.getMcallbackname() + "()");
        } else {
            this.view.evaluateJavascript("javascript:" + this.data.getMcallbackname() + "()", null);
        }
    }
}
