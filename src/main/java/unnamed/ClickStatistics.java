package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * Click statistics of the trading menus: each click is counted through the app's event
 * statistics (UmsStatistics) under its event name.
 */
public class ClickStatistics {

    private static ClickStatistics instance;

    private final Context context;

    private ClickStatistics(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ClickStatistics getInstance(Context context) {
        if (instance == null) {
            instance = new ClickStatistics(context);
        }
        return instance;
    }

    /**
     * The first four values and the map describe the click for the statistics server; the event
     * itself is counted under eventName.
     */
    public void sendEvent(String code, String name, String market, Object extra, Context ctx,
                          Map<String, String> params, String eventName) {
        UmsStatistics.onEvent(ctx != null ? ctx : context, eventName);
    }
}
