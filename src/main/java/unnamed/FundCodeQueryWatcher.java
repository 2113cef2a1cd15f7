/*
 * Drives searches on a KFSJJjjdtxxcx page from its search input. Emptying the field sends a
 * request without a code, with 0 and 20 in its last two controls. Reaching six characters sends a
 * request carrying the code in control 36676. Both go through MiddlewareProxy.request with 2604
 * and the page's function and instance ids. A loaded flag, re-armed at any length under six, stops
 * a six-character text from sending twice. A hasSearchText flag gates the empty-field request.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.kfsjjdt.KFSJJjjdtxxcx;
import com.evtanix.middleware.MiddlewareProxy;

public class FundCodeQueryWatcher implements TextWatcher {
    final KFSJJjjdtxxcx page;

    public FundCodeQueryWatcher(KFSJJjjdtxxcx jjjdtxxcx) {
        page = jjjdtxxcx;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        if (KFSJJjjdtxxcx.getSearchInput(page).getText() != null) {
            String code = KFSJJjjdtxxcx.getSearchInput(page).getText().toString();
            // Lengths 0 to 5 set the flag, so the empty-field branch below always sees it set;
            // only hasSearchText decides whether that request goes out.
            if (code.length() < 6) {
                KFSJJjjdtxxcx.setLoadedFlag(page, true);
            }
            // hasSearchText is cleared here, so further edits at length 0 send nothing until it is
            // set again.
            if (KFSJJjjdtxxcx.getHasSearchText(page) && code.length() == 0 && KFSJJjjdtxxcx.isLoadedFlag(page)) {
                KFSJJjjdtxxcx.setHasSearchText(page, false);
                StringBuffer sb = new StringBuffer();
                // Control 36676 is left empty here, unlike the six-character branch, and the last
                // two controls carry 0 and 20.
                sb.append("reqctrl=2027\nctrlcount=5\nctrlid_0=36682\nctrlvalue_0=1")
                        .append("\nctrlid_1=36676\nctrlvalue_1=")
                        .append("\nctrlid_2=36685\nctrlvalue_2=")
                        .append("\nctrlid_3=36694\nctrlvalue_3=").append(0)
                        .append("\nctrlid_4=36695\nctrlvalue_4=").append(20);
                MiddlewareProxy.request(2604, KFSJJjjdtxxcx.getFunctionId(page),
                        page.getInstanceId(), sb.toString());
            } else if (code.length() == 6 && KFSJJjjdtxxcx.isLoadedFlag(page)) {
                // Cleared before sending, so six characters query once until the text is shortened
                // again.
                KFSJJjjdtxxcx.setLoadedFlag(page, false);
                StringBuffer sb = new StringBuffer();
                sb.append("reqctrl=2027\nctrlcount=5\nctrlid_0=36682\nctrlvalue_0=1")
                        .append("\nctrlid_1=36676\nctrlvalue_1=").append(code);
                sb.append("\nctrlid_2=36685\nctrlvalue_2=");
                sb.append("\nctrlid_3=36694\nctrlvalue_3=");
                sb.append("\nctrlid_4=36695\nctrlvalue_4=");
                MiddlewareProxy.request(2604, KFSJJjjdtxxcx.getFunctionId(page),
                        page.getInstanceId(), sb.toString());
            }
            // Moves the cursor to the end after every edit, whether or not a request went out.
            KFSJJjjdtxxcx.getSearchInput(page).setSelection(s.length());
        }
    }
}
