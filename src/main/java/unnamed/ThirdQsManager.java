package unnamed;

/**
 * Whether logins through third-party broker apps are on. The add-third-account page turns it off from the
 * dialog it shows when this app is older than the broker app needs (AddThirdAccountCancelDialogListener).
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
