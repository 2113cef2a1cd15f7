/*
 * PushCallback that ignores every message, registration and unregistration event, for callers that
 * need a callback but no reaction.
 */
package unnamed;

import android.content.Context;

public class NoOpPushCallback implements PushCallback {
    @Override
    public void onMessage(Context context, String message, String miMessage, String vendor) {
    }

    @Override
    public void onRegister(Context context, String code) {
    }

    @Override
    public void onUnregister(Context context, String code) {
    }
}
