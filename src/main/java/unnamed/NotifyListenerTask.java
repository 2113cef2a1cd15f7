/*
 * Runnable that forwards a request id, ResponseData and tag to listener.onResponse when run. The
 * data is whatever its creator passed, including null.
 */
package unnamed;

class NotifyListenerTask implements Runnable {
	final RequestDispatcher client;
    final RequestDispatcher.ResponseCallback listener;
    final int requestId;
    final ResponseData data;
    final Object tag;

    NotifyListenerTask(RequestDispatcher client, RequestDispatcher.ResponseCallback listener, int requestId, ResponseData data, Object tag) {
        this.client = client;
        this.listener = listener;
        this.requestId = requestId;
        this.data = data;
        this.tag = tag;
    }

    @Override
    public void run() {
        listener.onResponse(requestId, data, tag);
    }
}
