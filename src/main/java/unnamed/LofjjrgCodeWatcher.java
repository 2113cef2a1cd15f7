/*
 * Watches the LOF subscription page's code field and requests fund details once each time the code
 * reaches six characters, using a needRequest flag held on LOFjjrg. The flag is set whenever the
 * code is shorter than six and cleared when the request goes out; in every other case the detail
 * views are blanked.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.lof.LOFjjrg;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * lof基金认购：代码输入满6位时请求一次基金信息，否则清空显示
 */
public class LofjjrgCodeWatcher implements TextWatcher {

    final LOFjjrg page;

    public LofjjrgCodeWatcher(LOFjjrg page) {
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
        if (LOFjjrg.getCodeEdit(page).getText() != null) {
            String code = LOFjjrg.getCodeEdit(page).getText().toString();
            // Going below six characters arms the request again.
            if (code.length() < 6)
                LOFjjrg.setNeedRequest(page, true);
            // For example, typing 16010 sets the flag, and the sixth digit sends one request and
            // clears it. A six-character text while the flag is clear, such as one set straight
            // into the field, falls to the else branch.
            if (code.length() == 6 && LOFjjrg.isNeedRequest(page)) {
                LOFjjrg.setNeedRequest(page, false);
                String text = "ctrlcount=1\nctrlid_0=2102\nctrlvalue_0=" + code;
                LOFjjrg.getEditManager(page).hideSoftKeyboard();
                // The page id and instance id are read from the page instead of being fixed.
                MiddlewareProxy.request(2633, LOFjjrg.getQueryPageId(page), LOFjjrg.getRequestInstanceId(page), text);
            } else {
                LOFjjrg.getNameText(page).setText("");
                LOFjjrg.getStockCodeText(page).setText("");
                LOFjjrg.getAmountEdit(page).setText("");
                LOFjjrg.getNumberText(page).setText("");
            }
        }
    }

}
