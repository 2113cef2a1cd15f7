/*
 * Runnable that refreshes one position row's price, cost, profit percentage and change percentage
 * from a Hashtable keyed by Integer field ids, then reports the numbers to the row's optional
 * listener. The price is always written first. In time period 2 of a ready TradeDateCache the
 * remaining fields show "--" and the listener is skipped. Otherwise the cost under key 1000000 and
 * the price drive the profit text and the price-zero text colour.
 */
package unnamed;

import com.evtanix.util.business.ChiCangSyncManagerUtil;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.swipe.SlideViewChiCang;
import com.evtanix.util.HexinUtils;

import java.util.Hashtable;

public class ChiCangYkUpdater implements Runnable {

    public ChiCangYkUpdater(SlideViewChiCang paramSlideViewChiCang,
                              Hashtable paramHashtable) {
        this.chiCangView = paramSlideViewChiCang;
        this.dataMap = paramHashtable;
    }

    @Override
    public void run() {
        // Both raw strings pass through getShouldShowNumberValue, and the later isNumerical checks
        // test these returned values.
        String xianJiaStr = ChiCangSyncManagerUtil
                .getShouldShowNumberValue((String) dataMap
                        .get(Integer.valueOf(AbstractCapitalManager.capitalFieldIds[0])));
        String zhangdieFuStr = ChiCangSyncManagerUtil
                .getShouldShowNumberValue((String) dataMap
                        .get(Integer.valueOf(AbstractCapitalManager.capitalFieldIds[3])));
        // Set ahead of the period check, so the price updates even in period 2.
        SlideViewChiCang.setXianJia(chiCangView, xianJiaStr);
        TradeDateCache tradeDateCache = TradeDateCache.getInstance();
        // In period 2 (8:30-9:15) every field except the price shows "--", and the listener is not called.
        if ((tradeDateCache.isReady()) && (tradeDateCache.getTimePeriod() == 2)) {
            SlideViewChiCang.getChiCangPriceZero(chiCangView).setText("--", "--");
            SlideViewChiCang.setChengBen(chiCangView, "--");
            SlideViewChiCang.setYkText(chiCangView, "--");
            SlideViewChiCang.updateView(chiCangView);
        } else {
            // Key 1000000 holds the cost used as chengBenValue; when the cost or price is not
            // numeric, the cost cell shows "--" instead of this string.
            String ykStr = (String) dataMap
                    .get(Integer.valueOf(1000000));
            // Stays 0 unless both price and cost are numeric, and that 0 is what the listener then
            // receives.
            double ykValue = 0;
            String zhangdieFuText = "--";
            // Declared without a value; both branches assign chengBenValue and ykText, as Java
            // requires before their use after the branches.
            double chengBenValue;
            String ykText;
            if ((HexinUtils.isNumerical(ykStr))
                    && (HexinUtils.isNumerical(xianJiaStr))) {
                double xianJiaValue = Double.parseDouble(xianJiaStr);
                chengBenValue = Double.parseDouble(ykStr);
                ykValue = xianJiaValue - chengBenValue;
                ykText = "--";
                // Only a gain of at most 20 percent of the cost gets a percentage; a loss, zero
                // gain or larger gain keeps "--". Example: price 11, cost 10 gives gain 1 and
                // percent 10, so the text is "+" plus the formatted 10 and "%"; price 13 gives 30
                // and stays "--".
                if (ykValue > 0) {
                    double percentValue = Math.abs(100 * ykValue
                            / chengBenValue);
                    if (percentValue <= 20) {
                        // The sign follows the cost, not the gain, so a negative cost yields "-".
                        String sign = chengBenValue > 0 ? "+" : "-";
                        String valueText = ChiCangSyncManagerUtil
                                .formatDoubleValue(percentValue);
                        ykText = sign + valueText + "%";
                    }
                }
                // Change text is the absolute change times 100 over the price: change 0.5 at price
                // 10 gives 5, formatted and followed by "%". A non-numeric change counts as 0, and
                // a negative price leaves "--".
                if (xianJiaValue > 0) {
                    double zhangdieFu = Double
                            .parseDouble(!HexinUtils
                                    .isNumerical(zhangdieFuStr) ? "0.00"
                                    : zhangdieFuStr);
                    zhangdieFuText = ChiCangSyncManagerUtil
                            .formatDoubleValue(Math.abs(zhangdieFu * 100) / xianJiaValue) + "%";
                } else if (xianJiaValue == 0) {
                    zhangdieFuText = "0.00%";
                }
            }
            else {
                // Same change-percentage rule as above, for rows whose cost is not numeric.
                if (HexinUtils.isNumerical(xianJiaStr)) {
                    double xianJiaValue = Double.parseDouble(xianJiaStr);
                    if (xianJiaValue > 0) {
                        double zhangdieFu = Double
                                .parseDouble(
                                        !HexinUtils
                                                .isNumerical(zhangdieFuStr) ? "0.00"
                                                : zhangdieFuStr);
                        zhangdieFuText = ChiCangSyncManagerUtil
                                .formatDoubleValue(Math.abs(zhangdieFu * 100) / xianJiaValue) + "%";
                    } else if (xianJiaValue == 0) {
                        zhangdieFuText = "0.00%";
                    }
                }
                // Cost 0 here selects the first text colour below and is what the listener
                // receives.
                chengBenValue = 0;
                ykStr = "--";
                ykText = "--";
            }

            // A non-negative cost picks one theme colour for the price-zero view, a negative cost
            // the other.
            if (chengBenValue >= 0) {
                int color = ThemeManager.getColor(this.chiCangView.getContext(), 2131493639);
                SlideViewChiCang.getChiCangPriceZero(this.chiCangView).setTextColor(color);
            } else {
                int i = ThemeManager.getColor(this.chiCangView.getContext(), 2131493605);
                SlideViewChiCang.getChiCangPriceZero(chiCangView).setTextColor(i);
            }
            SlideViewChiCang.setChengBen(chiCangView, ykStr);
            SlideViewChiCang.setYkText(chiCangView, ykText);
            SlideViewChiCang.setZhangDieFu(chiCangView, zhangdieFuText);
            // updateView runs after all three setters, so one refresh covers them.
            SlideViewChiCang.updateView(chiCangView);
            // The listener is optional; when set it gets the row's gid, the cost and the profit.
            if (SlideViewChiCang.getYkDataListener(chiCangView) != null) {
                SlideViewChiCang.getYkDataListener(chiCangView).onYkDataArrive(
                        new YkData(SlideViewChiCang.getGid(chiCangView), chengBenValue, ykValue));
            }
        }
    }


    final SlideViewChiCang chiCangView;
    final Hashtable dataMap;
}
