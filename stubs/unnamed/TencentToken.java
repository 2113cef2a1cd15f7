/*
 * Stand-in for the QQ open SDK (share and sign-in) under the name this project's package unnamed gives it,
 * written from this project's callers: it reaches no network and no QQ app.
 */
package unnamed;

public class TencentToken {

    private String openId;
    private String accessToken;
    private long expiresIn;

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    /** Puts back a token kept from an earlier sign-in. */
    public void set(String openId, String accessToken, long expiresIn) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public boolean isSessionValid() {
        return accessToken != null;
    }
}
