package unnamed;

import com.evtanix.plat.android.HexinApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The red mark of the message centre: a push message that arrives sets it, the message page
 * clears it when the user leaves it (unregister). Pages that show the mark listen for changes.
 * The mark is used only when push is open (assets/push.properties, is_push_open).
 */
public class LoginStateManager {

    /**
     * Told when the mark comes or goes; data is the message that set it (null when cleared).
     */
    public interface DataChangeListener {
        void notifyBadgeUpdate(Boolean hasBadge, Object data);
    }

    private static final String PUSH_PROPERTIES = "push.properties";
    private static LoginStateManager instance;
    private static Boolean enabled = null;

    private final List<DataChangeListener> listeners = new ArrayList<DataChangeListener>();
    private boolean hasBadge = false;

    public static synchronized LoginStateManager getInstance() {
        if (instance == null) {
            instance = new LoginStateManager();
        }
        return instance;
    }

    public static synchronized boolean isEnabled() {
        if (enabled == null) {
            boolean open = false;
            HexinApplication application = HexinApplication.getInstance();
            if (application != null) {
                InputStream in = null;
                try {
                    in = application.getAssets().open(PUSH_PROPERTIES);
                    Properties properties = new Properties();
                    properties.load(in);
                    open = Boolean.parseBoolean(properties.getProperty("is_push_open", "false").trim());
                } catch (IOException e) {
                    open = false;
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            // nothing more to do
                        }
                    }
                }
            }
            enabled = Boolean.valueOf(open);
        }
        return enabled.booleanValue();
    }

    public synchronized void addListener(DataChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(DataChangeListener listener) {
        listeners.remove(listener);
    }

    public synchronized boolean hasBadge() {
        return hasBadge;
    }

    /**
     * A push message has arrived: the mark is set, and with notify the listeners are told.
     */
    public void addPushMessage(Object message, boolean notify) {
        synchronized (this) {
            hasBadge = true;
        }
        if (notify) {
            notifyListeners(Boolean.TRUE, message);
        }
    }

    /**
     * The message page is left: its messages count as read and the mark goes.
     */
    public void unregister() {
        synchronized (this) {
            if (!hasBadge) {
                return;
            }
            hasBadge = false;
        }
        notifyListeners(Boolean.FALSE, null);
    }

    private void notifyListeners(Boolean badge, Object data) {
        List<DataChangeListener> toNotify;
        synchronized (this) {
            toNotify = new ArrayList<DataChangeListener>(listeners);
        }
        for (DataChangeListener listener : toNotify) {
            listener.notifyBadgeUpdate(badge, data);
        }
    }
}
