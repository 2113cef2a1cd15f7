/*
 * Stand-in for the HMS push client classes under the names this project's package unnamed gives them, written
 * from this project's callers (HuaweiPushService, TokenFetchThread): it registers nowhere, never connects and
 * hands out no token.
 */
package unnamed;

public class ErrorResolver {

    private static final ErrorResolver INSTANCE = new ErrorResolver();

    public static ErrorResolver getInstance() {
        return INSTANCE;
    }

    /** No push service offers a fix for any error. */
    public boolean isResolvable(int errorCode) {
        return false;
    }
}
