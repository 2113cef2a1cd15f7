package unnamed;

import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;

/**
 * Keeps the order the user gave the self-stock list in the local list as well. The order string is
 * the one SelfcodeSetting sends to the server: "code|code|" optionally followed by ",market|market|".
 */
public class SelfStockOrderManager {

    private static SelfStockOrderManager sInstance;

    private SelfStockOrderManager() {
    }

    public static synchronized SelfStockOrderManager getInstance() {
        if (sInstance == null) {
            sInstance = new SelfStockOrderManager();
        }
        return sInstance;
    }

    /**
     * Rewrites the local self-stock list in the given order. An empty order string changes nothing.
     */
    public void saveOrder(String order) {
        if (TextUtils.isEmpty(order)) {
            return;
        }
        int comma = order.indexOf(',');
        String codePart = comma >= 0 ? order.substring(0, comma) : order;
        String marketPart = comma >= 0 ? order.substring(comma + 1) : null;
        String[] codes = codePart.split("\\|");
        String[] markets = TextUtils.isEmpty(marketPart) ? null : marketPart.split("\\|");
        MiddlewareProxy.syncSelfstock(codes, null, markets);
    }
}
