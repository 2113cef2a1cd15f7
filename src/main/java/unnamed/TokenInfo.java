/*
 * A token and secret pair with an expiry time. Both checks below need the token and secret to be
 * non-null.
 */
package unnamed;

public class TokenInfo{

    private String token = null;

    private String secret = null;

    private long expireTime = 0;

    public boolean isExpired(long stamp){
        // Expired only when 0 < expireTime < stamp, so expireTime 100 and stamp 150 give true. An
        // expireTime of 0 is never expired.
        return token != null && secret != null && expireTime < stamp && expireTime > 0;
    }

    public boolean isValid(long stamp){
        // At stamp 100, an expireTime of 100 is neither valid nor expired.
        return expireTime > stamp && token != null && secret != null;
    }

    public String getToken(){
        return token;
    }

    public void setToken(String str){
        this.token = str;
    }

    public String getSecret(){
        return secret;
    }

    public void setSecret(String str){
        this.secret = str;
    }

}
