/*
 * Holds a session token, secret, last update time and valid flag. touch stamps the current time,
 * and clear resets everything except the token, which survives a clear.
 */
package unnamed;

public class SessionInfo{

    private String token = null;

    private String secret = null;

    private long updatedAt = 0;

    private boolean valid = false;

    public String getToken(){
        return token;
    }

    public void setToken(String tk){
        this.token = tk;
    }

    public String getSecret(){
        return secret;
    }

    public void setSecret(String str){
        this.secret = str;
    }

    public void touch(){
        this.updatedAt = System.currentTimeMillis();
    }

    public void clear(){
        this.secret = null;
        this.updatedAt = 0;
        this.valid = false;
    }

}
