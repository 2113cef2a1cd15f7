/*
 * Runnable that captures a URL, request id, response callback, ResponseData and tag. When run, it
 * hands them unchanged to RequestDispatcher.executeRequest, so the work runs on whichever thread
 * executes the task.
 */
package unnamed;

class ExecuteRequestTask implements Runnable {
	final RequestDispatcher client;
    final String url;
    final int requestId;
    final RequestDispatcher.ResponseCallback listener;
    final ResponseData data;
    final Object tag;

    ExecuteRequestTask(RequestDispatcher client, String url, int requestId, RequestDispatcher.ResponseCallback listener, ResponseData data, Object tag) {
        this.client = client;
        this.url = url;
        this.requestId = requestId;
        this.listener = listener;
        this.data = data;
        this.tag = tag;
    }

    @Override
    public void run() {
        client.executeRequest(url, requestId, listener, data, tag);
    }
}
