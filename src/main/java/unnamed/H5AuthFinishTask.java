/*
 * Runnable that finishes the activity reached through the callback's this$0 field, so the finish
 * can be posted to run later.
 */
package unnamed;

import com.alipay.sdk.app.H5AuthActivity;

public final class H5AuthFinishTask implements Runnable {
    final H5AuthActivity.a callback;

    public H5AuthFinishTask(H5AuthActivity.a callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.this$0.finish();
    }
}
