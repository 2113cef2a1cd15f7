/*
 * Stand-in for the HMS push client classes under the names this project's package unnamed gives them, written
 * from this project's callers (HuaweiPushService, TokenFetchThread): it registers nowhere, never connects and
 * hands out no token.
 */
package unnamed;

public class ConnectionResult {

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
