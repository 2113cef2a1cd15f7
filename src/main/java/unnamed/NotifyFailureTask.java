/*
 * Runnable that reports a failed request through the same onResponse method used for results. A
 * listener therefore sees a failure as a null ResponseData with the original id and tag.
 */
package unnamed;

class NotifyFailureTask implements Runnable {
	final RequestDispatcher client;
    final RequestDispatcher.ResponseCallback listener;
    final int requestId;
    final Object tag;

    NotifyFailureTask(RequestDispatcher client, RequestDispatcher.ResponseCallback listener, int requestId, Object tag) {
        this.client = client;
        this.listener = listener;
        this.requestId = requestId;
        this.tag = tag;
    }

    @Override
    public void run() {
    	// 回调时不带数据
        listener.onResponse(requestId, null, tag);
    }
}
