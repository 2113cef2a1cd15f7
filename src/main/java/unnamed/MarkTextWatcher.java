/*
 * Watches the mark screen's search input. When the text is cleared, it sends a default list
 * request and brings the keyboard back after a delay. When exactly six characters are reached, it
 * posts the keyword once. The pending-search flag shared with the mark prevents a repeat post
 * until the text drops below six characters again.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.rzrq.RzrqFinancingMark;
import com.evtanix.middleware.MiddlewareProxy;

public class MarkTextWatcher implements TextWatcher {
    final RzrqFinancingMark mark;

    public MarkTextWatcher(RzrqFinancingMark mark) {
        this.mark = mark;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Saves the text as it was before the edit.
        RzrqFinancingMark.setLastKeyword(mark, s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (RzrqFinancingMark.getSearchInput(mark).getText() == null) {
            return;
        }
        String keyword = RzrqFinancingMark.getSearchInput(mark).getText().toString();

        // Example: "60051" sets pending, "600519" posts once and clears it, and deleting back to
        // "600519" posts nothing until the text goes below six characters.
        if (keyword.length() < 6) {
            RzrqFinancingMark.setPendingSearch(mark, true);
        }

        // Only a clear after a keyword was set triggers the reset. The request has an empty value
        // for 2102 and the values 0 and 20 for 36694 and 36695.
        if (RzrqFinancingMark.hasKeyword(mark) && keyword.length() == 0 && RzrqFinancingMark.isPendingSearch(mark)) {
            RzrqFinancingMark.setHasKeyword(mark, false);
            RzrqFinancingMark.toggleDropdown(mark, true);

            StringBuffer content = new StringBuffer("reqctrl=5100\nctrlcount=5\nctrlid_0=2102\nctrlvalue_0=");
            content.append("\nctrlid_1=36694\nctrlvalue_1=").append(0);
            content.append("\nctrlid_2=36695\nctrlvalue_2=").append(20);

            MiddlewareProxy.request(
                    2604,
                    RzrqFinancingMark.getFunctionId(mark),
                    mark.getInstanceId(),
                    content.toString());

            // The keyboard is reopened after 500 ms through MarkDelayedFocusRunnable.
            RzrqFinancingMark.getUiHandler(mark).postDelayed(new MarkDelayedFocusRunnable(this), 500);
        } else if (keyword.length() == 6 && RzrqFinancingMark.isPendingSearch(mark)) {
            RzrqFinancingMark.setPendingSearch(mark, false);
            RzrqFinancingMark.postMessage(mark, keyword, 2);
        }

        // Keeps the cursor at the end of the text after each change.
        RzrqFinancingMark.getSearchInput(mark).setSelection(s.length());
    }
}
