/*
 * Formats the winning-lot reply with PushTipHelper.formatWinningLots and passes the text and
 * PushTipHelper.tipPending to the listener. On failure only the base handling runs, and the
 * listener is not called.
 */
package unnamed;

import android.content.Context;

final class WinningTipCallback extends AbstractCallback<String> {

    final PushTipHelper.WinningTipListener listener;
    final Context context;

    WinningTipCallback(PushTipHelper.WinningTipListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onSuccess(int code, HttpRequestResult<String> response) {
        if (listener != null) {
            String winningTip = PushTipHelper.formatWinningLots(response.getBody(), context);
            // tipPending is read after formatWinningLots, which may have just set it, so this
            // order matters.
            listener.onWinningTip(winningTip, PushTipHelper.tipPending);
        }
    }

    @Override
    public void onFailure(int code, HttpRequestResult<String> response) {
        super.onFailure(code, response);
    }
}
