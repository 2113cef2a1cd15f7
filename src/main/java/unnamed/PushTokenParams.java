/*
 * Carries a push token together with a status code and a map of extra string values.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class PushTokenParams {
    private String token;
    /**
     * Stays -1 until setStatus gives a value.
     */
    private int status = -1;
    private Map<String, Object> extras;

    private String key;
    private int type;
    private boolean enabled;
    private boolean finished;


    public PushTokenParams() {
        this.extras = new HashMap();
    }

    /**
     * Builds params for a key, with type 0 and both the enabled and finished flags cleared.
     */
    public PushTokenParams(String key) {
        this.key = key;
        this.type = 0;
        this.enabled = false;
        this.finished = false;
        this.extras = new HashMap();
    }


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void putExtra(String key, String value) {
        // Both constructors create the map, so this guard matters only if it is ever absent.
        if(extras != null){
            extras.put(key, value);
        }
    }
}
