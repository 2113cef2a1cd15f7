package unnamed;

/**
 * Market tests on the market name column (2108) of the new-stock list, as ApplyStockPresenter reads
 * it: Shanghai names hold "上海" or "沪", Shenzhen names hold "深".
 */
public class ApplyStockUtils {

    public static boolean isShanghai(String marketName) {
        return marketName != null && (marketName.contains("上海") || marketName.contains("沪"));
    }

    public static boolean isShenzhen(String marketName) {
        return marketName != null && marketName.contains("深");
    }
}
