/*
 * Watches the price edit box. Before each change it saves the old text; during the change it asks
 * the transaction to limit the decimal places; after the change it updates stock counts from the
 * new price. The saved text, the change position, the dot index and the length all go to
 * modifyPriceManual.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.hkustrade.HkUsTransaction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

/**
 * 内部类：价格输入框文本监听（根据价格设置小数位数）
 */
public class PriceTextWatcher3 implements TextWatcher {
    final HkUsTransaction transaction;
    /**
     * Holds the text as it was just before the current edit. It starts empty and is set by
     * beforeTextChanged, which the platform calls before onTextChanged.
     */
    private String lastText;
    public PriceTextWatcher3(HkUsTransaction trans) {
        transaction = trans;
        this.lastText = "";
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String priceText = s.toString();
        int dotIndex = priceText.indexOf(".");
        int priceLen = priceText.length();

        // HK stocks always use 3 decimal places, whatever the price.
        if (MiddlewareProxy.isHKStock(HkUsTransaction.getMarketCode(transaction))) {
            transaction.modifyPriceManual(start, dotIndex, priceLen, 3, this, lastText);
        } else {
            // Non-HK prices get 2 decimals from 1.0 up and 3 below; for example, "12.5" gives 2
            // and "0.85" gives 3. Text that the numeric check rejects skips the call, so no limit
            // is applied to it.
            if (HexinUtils.isNumerical(priceText)) {
                double priceValue = Double.parseDouble(priceText);
                if (priceValue >= 1.0) {
                    transaction.modifyPriceManual(start, dotIndex, priceLen, 2, this, lastText);
                } else {
                    transaction.modifyPriceManual(start, dotIndex, priceLen, 3, this, lastText);
                }
            }
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastText = s.toString();
    }
    @Override
    public void afterTextChanged(Editable s) {
        // This runs after every change, including the ones skipped above, and passes the raw text.
        HkUsTransaction.updateStockCountsByPrice(transaction, s.toString());
    }
}
