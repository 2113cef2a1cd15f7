/*
 * Turns the IPO tip reply into HTML with PushTipHelper.formatNewShares and hands it to the
 * listener; that text is null when the body is not the expected JSON. On failure the listener gets
 * null, so a non-null listener hears back on both paths.
 */
package unnamed;

final class IpoTipCallback extends AbstractCallback<String> {
    final PushTipHelper.IpoTipListener listener;

    IpoTipCallback(PushTipHelper.IpoTipListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(int code, HttpRequestResult<String> response) {
        if (listener != null) {
            String ipoTip = PushTipHelper.formatNewShares(response.getBody());
            listener.onIpoTip(ipoTip);
        }
    }

    @Override
    public void onFailure(int code, HttpRequestResult<String> response) {
        super.onFailure(code, response);
        if (listener != null) {
            listener.onIpoTip(null);
        }
    }
}
