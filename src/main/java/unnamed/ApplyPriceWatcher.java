/*
 * Checks the apply-price field after every edit. It writes the parsed price into the screen's
 * price model and updates the screen's price-valid flag. The apply button is enabled only while
 * both price and quantity are valid.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;

/**
 * 申购价格输入框改变事件
 */
public class ApplyPriceWatcher  implements TextWatcher {
    final WeituoStockApply apply;

    public ApplyPriceWatcher(WeituoStockApply weituoStockApply) {
        this.apply=weituoStockApply;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String priceString = editable.toString();// 获取申购价格
        boolean buttonEnable = true;
        // An empty field resets the price to 0, marks it invalid and disables the button without
        // checking quantity.
        if ("".equals(priceString)) {// 申购输入框为空
            WeituoStockApply.getPriceModel(apply).setPrice(0.0);
            WeituoStockApply.setPriceValid(apply, false);
            WeituoStockApply.getApplyView(apply).setApplyButtonEnable(false);
        } else {// 申购价格规则验证
            try {
                double newPrice = Double.parseDouble(priceString);
                WeituoStockApply.getPriceModel(apply).setPrice(newPrice);
                WeituoStockApply.setPriceValid(apply, true);
            } catch (Exception e) {
                WeituoStockApply.getApplyView(apply).getApplyPriceEdit().setText("");
            }

            if (!WeituoStockApply.isPriceValid(apply) || !WeituoStockApply.isQuantityValid(apply)) {
                buttonEnable = false;
            }

            WeituoStockApply.getApplyView(apply).setApplyButtonEnable(buttonEnable);
        }
    }

}
