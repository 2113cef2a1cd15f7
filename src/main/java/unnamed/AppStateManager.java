package unnamed;

import android.content.Context;

/**
 * Shared state of the qsid 73 module. QsidStartupHelper calls init once at start with the
 * application's context.
 */
public class AppStateManager {

    private static AppStateManager instance;

    private Context context;

    public static synchronized AppStateManager getInstance() {
        if (instance == null) {
            instance = new AppStateManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Called on a trading logout (LogoutClickListener, LogoutYesListener). Only the start-up
     * context is held here and it outlives the login, so there is no per-login state to drop yet.
     */
    public void reset() {
    }
}
