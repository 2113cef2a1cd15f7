package unnamed;

import android.content.Context;

import com.evtanix.android.view.ListMenu;

/**
 * Holds the page that shows the trade host menu and hands it a menu fetched for it
 * (weituohost_menu_dynamic). The code names no address or request for that menu, so requestMenu
 * sends none and the page keeps the menu from its resources.
 */
public class HostMenuManager {

    public interface HostMenuListener {
        void updateHostFromHttp(ListMenu.Item[] listMenuItems);
    }

    private static HostMenuManager instance;

    private final Context context;
    private HostMenuListener listener;

    private HostMenuManager(Context context) {
        this.context = context;
    }

    public static synchronized HostMenuManager getInstance(Context context) {
        if (instance == null) {
            instance = new HostMenuManager(context.getApplicationContext());
        }
        return instance;
    }

    public void setListener(HostMenuListener listener) {
        this.listener = listener;
    }

    public void requestMenu() {
    }
}
