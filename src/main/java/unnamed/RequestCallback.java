/*
 * Callback that sends a request from a function id, request id and parameter string.
 */
package unnamed;

public interface RequestCallback {
    void request0(int functionId, int requestId, String requestParam);
}
