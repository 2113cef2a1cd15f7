package unnamed;

/**
 * Whether logins through third-party broker apps are offered. The add-third-account page turns it off when
 * the user declines to update this app (the broker app needs a newer host).
 */
public class ThirdQsManager {

    private static ThirdQsManager instance;

    private boolean enabled = true;

    public static synchronized ThirdQsManager getInstance() {
        if (instance == null) {
            instance = new ThirdQsManager();
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
