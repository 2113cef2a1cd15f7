/*
 * Delivers the result of a CookieRequestClient fetch on the main looper to the client's
 * WebviewRequestListener. Message 0 means a valid cookie was found and passes the page URL under
 * "browser_key" in a Bundle; 1 reports an error and 2 a timeout. The listener is checked for null
 * each time because releaseData() clears it.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CookieHandler extends Handler {

    final CookieRequestClient owner;

    CookieHandler(CookieRequestClient request, Looper looper) {
        super(looper);
        owner = request;
    }

    /**
     * handle cookie result message
     *
     * @param message result of the cookie request
     */
    @Override
    public void handleMessage(Message message) {
        Bundle bundle = null;
        switch (message.what) {
            case 0:
                // With no page URL, the success is dropped and the listener hears nothing.
                if (owner.pageUrl != null) {
                    bundle = new Bundle();
                    bundle.putString("browser_key", owner.pageUrl);
                    if (owner.clientRequestListener != null) {
                        owner.clientRequestListener.onSucess(bundle);
                    }
                }
                break;
            case 1:
                // inner request cookie failed!
                if (owner.clientRequestListener != null) {
                    owner.clientRequestListener.onError();
                }
                break;
            case 2:
                // inner request cookie timeout!
                if (owner.clientRequestListener != null) {
                    owner.clientRequestListener.onTimeOut();
                }
                break;
            default:
                break;
        }
    }
}
