package unnamed;

import com.evtanix.android.component.curve.LandCurveUtils;

/**
 * Market checks for the stock detail pages, keyed by the market id of the stock.
 */
public class MarketUtils {

    /**
     * Whether the stock's market has the pankou popup (the full quote table under the head line).
     */
    public static boolean isPankouEnabled(String marketId) {
        return LandCurveUtils.hasPanKouWindow(marketId);
    }

    /**
     * Same as {@link #isPankouEnabled(String)}: the K-line unit opens the pankou popup for these
     * markets.
     */
    public static boolean isPanKouSupported(String marketId) {
        return isPankouEnabled(marketId);
    }
}
