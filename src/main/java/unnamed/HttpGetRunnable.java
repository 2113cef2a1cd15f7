/*
 * Runs the HTTP request of an HttpGetFunc. Only when doHttp reports failure does it send a
 * callback built with a null body and code -1.
 */
package unnamed;

import com.evtanix.android.component.webjs.HttpGetFunc;

public class HttpGetRunnable implements Runnable {
    final HttpGetFunc func;

    public HttpGetRunnable(HttpGetFunc func) {
        this.func = func;
    }

    @Override
    public void run() {
        if (!this.func.doHttp()) {
            this.func.onActionCallBack(this.func.getResponseJsonObj(null, -1));
        }
    }
}
