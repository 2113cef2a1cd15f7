/*
 * Runnable that holds one request's URL, id, response and error callbacks and tag. When run, it
 * passes them unchanged to RequestDispatcher.dispatchRequest, so the dispatch happens on whatever
 * thread executes it.
 */
package unnamed;

class DispatchRequestTask implements Runnable {
	final RequestDispatcher client;
	final String url;
	final int requestId;
	final RequestDispatcher.ResponseCallback listener;
	final Object tag;
	final RequestDispatcher.ErrorCallback errorCallback;

	DispatchRequestTask(RequestDispatcher client, String url, int requestId, RequestDispatcher.ResponseCallback listener, Object tag, RequestDispatcher.ErrorCallback errorCallback) {
        this.client = client;
        this.url = url;
        this.requestId = requestId;
        this.listener = listener;
        this.tag = tag;
        this.errorCallback = errorCallback;
    }

    @Override
    public void run() {
        client.dispatchRequest(url, requestId, listener, tag, errorCallback);
    }
}
