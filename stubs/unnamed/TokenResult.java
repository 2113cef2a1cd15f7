/*
 * Stand-in for the HMS push client classes under the names this project's package unnamed gives them, written
 * from this project's callers (HuaweiPushService, TokenFetchThread): it registers nowhere, never connects and
 * hands out no token.
 */
package unnamed;

public class TokenResult {

    public static class Result {

        private final int status;
        private final String token;

        Result(int status, String token) {
            this.status = status;
            this.token = token;
        }

        public int getStatus() {
            return status;
        }

        public String getToken() {
            return token;
        }
    }

    private final Result result;

    TokenResult(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }
}
