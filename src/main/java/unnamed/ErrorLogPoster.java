/*
 * Runnable that, while holding the lock of the object from d.a(), sets a one-pair URL-encoded form
 * carrying errorTag as the entity of the object from d.b(), runs that object through b.b.a and
 * c.a, and logs the result; every Throwable is caught and dropped.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public final class ErrorLogPoster implements Runnable {

    final String errorTag;

    public ErrorLogPoster(String errorTag) {
        this.errorTag = errorTag;
    }

    @Override
    public final void run() {

        // The lock covers both setting the entity and the call that reads it, so no other block
        // locking the same object can swap the entity in between.
        synchronized (com.alipay.sdk.util.d.a()) {
            try {

                List<BasicNameValuePair> vps = new ArrayList<BasicNameValuePair>(
                        1);
                vps.add(new BasicNameValuePair("errorTag", errorTag));
                com.alipay.sdk.util.d.b().setEntity(new UrlEncodedFormEntity(vps));
                com.alipay.sdk.net.b.a();
                com.alipay.sdk.net.b.a();
                Log.d("Http Post Response:",
                        com.alipay.sdk.net.c.a(com.alipay.sdk.net.b.b.a(com.alipay.sdk.util.d.b())));

            } catch (Throwable e) {
            }
        }
    }

}
