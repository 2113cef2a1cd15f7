/*
 * Builds the quantity hint text for the apply screen, choosing between a minimum-amount hint and a
 * new-rules price hint. isNewRules reads a function-manager property first and falls back to the
 * app configuration, and formatHint uses its answer to pick the string resource.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Application;

import com.evtanix.app.QsConfigManager;
import com.evtanix.middleware.MiddlewareProxy;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class ApplyHintFormatter {
    /**
     * Created lazily on the first getInstance call and then reused.
     */
    private static ApplyHintFormatter instance;
    private static final DecimalFormat PRICE_FORMAT  = new DecimalFormat("#0.00");//股票最小申购金额

    private ApplyHintFormatter() {
        //默认构造函数为private
    }

    public static ApplyHintFormatter getInstance(){
        if(instance == null){
            instance = new ApplyHintFormatter();
        }

        return instance;
    }

    public boolean isNewRules(){
        final int showATypeInfo = 10000;
        int allowanceType = MiddlewareProxy.getFunctionManager().getProperty("xgsg_is_new_rules", 0);
        boolean isNewRules = false;
        // Only the exact property value 10000 forces the new rules. Any other value, including the
        // fallback 0 passed to getProperty, defers to QsConfigManager.
        if (allowanceType == showATypeInfo) {
            isNewRules = true;
        }else{
            isNewRules = QsConfigManager.getInstance().isNewRules();
        }
        return isNewRules;
    }

    public String formatHint(Application application, int quantity, double applyPrice, double price){
        String quantityHint;
        // Old-rule hint: quantity 1000 at applyPrice 5.2 gives 5200, shown as 5200.00. A price of
        // zero or below, or the new rules, takes the other branch.
        if (applyPrice > 0 && !getInstance().isNewRules()) {
            double minLotage = quantity * applyPrice;
            quantityHint = String.format(application.getString(R.string.new_stock_apply_min_money),
                    PRICE_FORMAT.format(minLotage));
        } else {
            // new BigDecimal(double) keeps the exact binary value, so a price such as 0.1 prints
            // with many digits.
            BigDecimal priceDecimal = new BigDecimal(price);

            quantityHint = String.format(application.getString(R.string.stockapply_balance_left_quantity_hint_new_rules),
                    priceDecimal.toString() + "");
        }
        return quantityHint;
    }
}
