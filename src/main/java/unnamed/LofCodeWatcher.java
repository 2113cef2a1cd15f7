/*
 * Watches the LOF merge page's fund code field and, after every text change, either asks the
 * middleware for the fund's details or blanks the detail views. Only afterTextChanged does any
 * work, and it reaches the page's views through LOFJJHB's static accessors.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.lof.LOFJJHB;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * LOF基金合并：代码输入满6位时请求基金信息，否则清空显示
 */
public class LofCodeWatcher implements TextWatcher {

    final LOFJJHB lof;

    public LofCodeWatcher(LOFJJHB page) {
        lof = page;
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (LOFJJHB.getCodeEdit(lof).getText() != null) {
            String fundCode = LOFJJHB.getCodeEdit(lof).getText().toString();
            // There is no once-only guard here, so any edit that leaves exactly six characters
            // sends a request, even when the code is the same as before.
            if (fundCode.length() == 6) {
                // The body is newline-separated key=value pairs with the code appended last, e.g.
                // code 160105 ends it with ctrlvalue_0=160105.
                String text = "ctrlcount=2\nctrlid_0=2102\nctrlvalue_0=" + fundCode;
                LOFJJHB.getEditManager(lof).hideSoftKeyboard();
                MiddlewareProxy.request(3126, 22230, lof.getInstanceId(), text);
            } else {
                // Any other length, including empty or longer than six, clears the name, code,
                // amount, number and risk-level views so details for an old code are not left
                // showing.
                LOFJJHB.getNameText(lof).setText("");
                LOFJJHB.getStockCodeText(lof).setText("");
                LOFJJHB.getAmountEdit(lof).setText("");
                LOFJJHB.getNumberText(lof).setText("");
                LOFJJHB.getRiskLevelText(lof).setText("");
            }
        }
    }
}
