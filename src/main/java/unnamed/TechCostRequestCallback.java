/*
 * Clears WeiTuoHelper.requestPending on success or timeout, so another tech cost request can
 * start.
 */
package unnamed;

final class TechCostRequestCallback implements RequestTimeoutHelper.TimeoutCallback {

    @Override
    public void onSuccess() {
        WeiTuoHelper.requestPending = false;
    }

    @Override
    public void onTimeout() {
        WeiTuoHelper.requestPending = false;
    }

}
