/*
 * Watches the LOF redemption page's code field and requests fund details once each time the code
 * reaches six characters, gated by the page's fromItemClick flag. The flag is set while the code
 * is shorter than six and cleared when the request is sent; otherwise the name, available and
 * amount views are blanked.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.lof.LOFjjsh;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * LOF基金赎回页面：代码输入满6位时请求一次基金信息，否则清空显示
 */
public class LofjjshCodeWatcher implements TextWatcher {

    final LOFjjsh page;

    public LofjjshCodeWatcher(LOFjjsh page) {
        this.page = page;
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (LOFjjsh.getCodeEdit(page).getText() != null) {
            String code = LOFjjsh.getCodeEdit(page).getText().toString();
            // Any length under six, empty included, re-arms the flag.
            if (code.length() < 6)
                LOFjjsh.setFromItemClick(page, true);
            // If the code has six characters but the flag is already clear, control falls to the
            // else branch and the views are cleared again.
            if (code.length() == 6 && LOFjjsh.isFromItemClick(page)) {
                LOFjjsh.setFromItemClick(page, false);
                String text = "ctrlcount=1\nctrlid_0=2102\nctrlvalue_0=" + code;
                LOFjjsh.getInputHelper(page).hideSoftKeyboard();
                MiddlewareProxy.request(2633, 22229, page.getInstanceId(), text);
            } else {
                LOFjjsh.getStockNameView(page).setText("");
                LOFjjsh.getAvailableView(page).setText("");
                LOFjjsh.getAmountEdit(page).setText("");
            }
        }
    }
}
