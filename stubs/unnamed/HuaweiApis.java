/*
 * Stand-in for the HMS push client classes under the names this project's package unnamed gives them, written
 * from this project's callers (HuaweiPushService, TokenFetchThread): it registers nowhere, never connects and
 * hands out no token.
 */
package unnamed;

public class HuaweiApis {

    public static final Object API = new Object();

    public static final PushApi PUSH_API = new PushApi();

    public static class PendingToken {

        /** Answers at once with a failed status (-1) and no token. */
        public TokenResult await() {
            return new TokenResult(new TokenResult.Result(-1, null));
        }
    }

    public static class PushApi {

        public PendingToken getToken(HuaweiApiClient client) {
            return new PendingToken();
        }
    }
}
