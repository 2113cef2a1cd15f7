/*
 * Stand-in for the wearable SDK's client classes under the names this project's package unnamed gives them,
 * written from this project's callers (WearConnectionHelper and its callbacks): it finds no wearable service,
 * never connects and answers no request.
 */
package unnamed;

public class ApiPendingResult<R> {

    /** No service answers, so the callback is never called. */
    public void setResultCallback(ApiResultCallback<R> callback) {
    }
}
