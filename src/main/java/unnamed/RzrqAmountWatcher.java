/*
 * Recomputes the cost label each time the quantity text changes. It multiplies the typed quantity
 * by the current price and shows the result after a yuan sign. The price comes from the stored
 * price value when the market checkbox is ticked, and from the price input otherwise. Any missing
 * or unparsable value hides the label instead.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqTransaction;
import com.evtanix.middleware.MiddlewareProxy;

//数量输入框内容改变时，重新计算下面显示的金额
public class RzrqAmountWatcher implements TextWatcher {
    final RzrqTransaction transaction;

    public RzrqAmountWatcher(RzrqTransaction rzrqTransaction) {
        transaction = rzrqTransaction;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String stringquantity = editable.toString();
        String stringPrice;
        // In market mode the price is read from the screen's stored value rather than from the
        // price input.
        if(RzrqTransaction.getShijiaCheckBox(transaction).isChecked()) {//判断是否为市价
            stringPrice = RzrqTransaction.getPriceValue(transaction);//获取价格
        } else {
            stringPrice = RzrqTransaction.getPriceInput(transaction).getText().toString();
        }

        if(stringquantity != null && !"".equals(stringquantity) && stringPrice != null && !"".equals(stringPrice)) {//单价和数量都不为空。
            try {
                // The quantity must be an integer string. For example, 300 at 10.5 gives 3150.0,
                // formatted with the price's format. A decimal quantity throws and hides the cost
                // text.
                double sumPrice = Integer.parseInt(stringquantity)*Double.parseDouble(stringPrice);
                RzrqTransaction.getCostText(transaction).setText("￥" + RzrqTransaction.getPriceFormat(transaction, stringPrice).format(sumPrice));

                // The label is made visible first, and may be hidden again just below. Its final
                // state is settled within this one call.
                if(RzrqTransaction.getCostText(transaction).getVisibility() == View.INVISIBLE) {
                    RzrqTransaction.getCostText(transaction).setVisibility(View.VISIBLE);
                }
                // The label stays hidden when the function setting couldbuy_volumn_invisible
                // returns the compared constant, or when market mode is on. The cost text is still
                // written in both cases.
                if(MiddlewareProxy.getFunctionManager().getFunctionValue("couldbuy_volumn_invisible", 0) == '\u2710'
                ||RzrqTransaction.getShijiaCheckBox(transaction).isChecked())
                {
                    RzrqTransaction.getCostText(transaction).setVisibility(View.INVISIBLE);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                RzrqTransaction.getCostText(transaction).setVisibility(View.INVISIBLE);
            }
        } else
        {
            // 下面被隐藏
            RzrqTransaction.getCostText(transaction).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only the finished text is used, so the before and during callbacks are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
