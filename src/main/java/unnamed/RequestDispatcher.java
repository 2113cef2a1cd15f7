package unnamed;

/**
 * The request client the dispatch/notify tasks (DispatchRequestTask, ExecuteRequestTask,
 * Notify*Task) run against. The tree holds no such client, and the tasks only call the members
 * below on it, so it is an interface with just those members.
 */
interface RequestDispatcher {

    /** Told the outcome of a request: data is null when the request failed. */
    interface ResponseCallback {
        void onResponse(int requestId, ResponseData data, Object tag);
    }

    /** Handed through with a request; the tasks call nothing on it. */
    interface ErrorCallback {
    }

    void dispatchRequest(String url, int requestId, ResponseCallback listener, Object tag,
            ErrorCallback errorCallback);

    void executeRequest(String url, int requestId, ResponseCallback listener, ResponseData data,
            Object tag);
}
