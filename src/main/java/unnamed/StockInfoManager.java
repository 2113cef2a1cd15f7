package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

/**
 * What another app (or a push) asked for when it opened the main activity: the stock (stockcode,
 * stockname) and what to do with it (callstate: 0 buy, 1 sell, 2 cancel; -1 nothing). The trade
 * pages read it once logged in and reset it when done. It also keeps which main activity is alive,
 * so that a second one gives way to the first.
 */
public class StockInfoManager {

    public static final String KEY_STOCK_CODE = "stockcode";
    public static final String KEY_STOCK_NAME = "stockname";
    public static final String KEY_CALL_STATE = "callstate";

    private static StockInfoManager instance = null;

    private HashMap<String, String> callParams = null;
    private String liveActivityTag = null;
    private boolean liveActivityStarted = false;

    private StockInfoManager() {
    }

    /**
     * The manager, made on the first call (a main activity passes itself).
     */
    public static synchronized StockInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new StockInfoManager();
        }
        return instance;
    }

    /**
     * The manager once a main activity has made it, else null.
     */
    public static synchronized StockInfoManager getInstance() {
        return instance;
    }

    /**
     * A main activity is created (or gets a new intent). It takes the call in the intent, if any.
     * Returns false when another main activity is still in front: the new one then closes.
     */
    public synchronized boolean onActivityCreate(Intent intent, String activityTag) {
        if (liveActivityTag != null && !liveActivityTag.equals(activityTag) && liveActivityStarted) {
            return false;
        }
        liveActivityTag = activityTag;
        readCall(intent);
        return true;
    }

    public synchronized void onActivityResume(String activityTag) {
        liveActivityTag = activityTag;
        liveActivityStarted = true;
    }

    public synchronized void onActivityStop(String activityTag) {
        if (activityTag != null && activityTag.equals(liveActivityTag)) {
            liveActivityStarted = false;
        }
    }

    private void readCall(Intent intent) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras == null || !extras.containsKey(KEY_CALL_STATE)) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(KEY_STOCK_CODE, extras.getString(KEY_STOCK_CODE));
        params.put(KEY_STOCK_NAME, extras.getString(KEY_STOCK_NAME));
        params.put(KEY_CALL_STATE, String.valueOf(extras.get(KEY_CALL_STATE)));
        callParams = params;
    }

    /**
     * The call not handled yet, or null.
     */
    public synchronized HashMap<String, String> getCallParams() {
        return callParams;
    }

    /**
     * The call is handled.
     */
    public synchronized void reset() {
        callParams = null;
    }
}
