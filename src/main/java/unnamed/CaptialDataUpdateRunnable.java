/*
 * Runnable that pushes one data table onto the capital page. For each field id the page lists, it
 * reads the raw string, passes it through ChiCangSyncManagerUtil.getShouldShowNumberValue, and
 * sends it to the balance, market, asset or profit view by id. The profit case also uses entry
 * 1000001 as a divisor and picks the text color from the sign of the profit.
 */
package unnamed;

import com.evtanix.util.business.ChiCangSyncManagerUtil;
import com.evtanix.android.component.MyTradeCaptial;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.util.HexinUtils;

import java.util.Hashtable;

/**
 * 资金页面数据更新Runnable
 */
public class CaptialDataUpdateRunnable implements Runnable {

    final MyTradeCaptial page;
    final Hashtable data;

    public CaptialDataUpdateRunnable(MyTradeCaptial page, Hashtable data) {
        this.page = page;
        this.data = data;
    }

    @Override
    public void run() {
        int length = MyTradeCaptial.getFieldIds().length;
        for (int i = 0; i < length; i++) {
            int fId = MyTradeCaptial.getFieldIds()[i];
            // The int id is boxed to an Integer key. The cast requires every stored value to be a
            // String.
            String rawVal = (String) data.get(fId);
            String value = ChiCangSyncManagerUtil.getShouldShowNumberValue(rawVal);

            // Ids without a case here are read but have no effect.
            switch (fId) {
                case 36625:
                    MyTradeCaptial.getBalanceView(page).setText(value);
                    break;
                case 36626:
                    MyTradeCaptial.getMarketView(page).setText(value);
                    break;
                case 36628:
                    MyTradeCaptial.getAssetView(page).setText(value);
                    break;
                case 36629:
                    String assetStr = (String) data.get(1000001);
                    // Profit is shown only when both strings are numeric. Otherwise the profit
                    // view keeps its previous text and color.
                    if (assetStr != null && HexinUtils.isNumerical(assetStr) && value != null && HexinUtils.isNumerical(value)) {
                        double profit = Double.parseDouble(value);
                        double asset = Double.parseDouble(assetStr);
                        // Example: profit 250 and asset 10000 give 100*250/10000 = 2.5, which is
                        // formatted and followed by "%". An asset of zero gives "--" instead of a
                        // division.
                        String percent = asset != 0 ? ChiCangSyncManagerUtil.formatDoubleValue(100.0 * profit / asset) + "%" : "--";
                        // Positive, negative and zero profit each use a different theme color
                        // resource.
                        int color = (profit > 0 ? ThemeManager.getColor(page.getContext(), 2131493639)
                                : (profit < 0 ? ThemeManager.getColor(page.getContext(), 2131493605)
                                : ThemeManager.getColor(page.getContext(), 2131493832)));
                        MyTradeCaptial.getProfitView(page).setTextColor(color);
                        MyTradeCaptial.getProfitView(page).setText(ChiCangSyncManagerUtil.formatDoubleValue(profit), percent);
                    }
                    break;
            }
        }
    }
}
