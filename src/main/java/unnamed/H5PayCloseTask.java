/*
 * Runnable that, when run, passes its stored H5PayActivity to the static method H5PayActivity.f,
 * so the call can be posted for later.
 */
package unnamed;

import com.alipay.sdk.app.H5PayActivity;

public final class H5PayCloseTask implements Runnable {
    final H5PayActivity activity;

    public H5PayCloseTask(H5PayActivity h5PayActivity) {
        this.activity = h5PayActivity;
    }

    @Override
    public final void run() {
        H5PayActivity.f(this.activity);
    }
}
