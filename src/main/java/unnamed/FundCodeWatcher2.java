package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.kfsjj.KFSJJjjxxcx;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Watches the fund-code field. It queries again when the code is cleared or reaches six
 * characters.
 */
public class FundCodeWatcher2 implements TextWatcher {
    final KFSJJjjxxcx panel;

    public FundCodeWatcher2(KFSJJjjxxcx panel) {
        this.panel = panel;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String cCode;
        if (KFSJJjjxxcx.getFundCodeInput(this.panel).getText() != null) {
            String myCode = KFSJJjjxxcx.getFundCodeInput(this.panel).getText().toString();
            // Any length below six re-arms the flag. The six-character request then fires once per
            // completed code: typing 12345 and then 6 sends one request.
            if (myCode.length() < 6) {
                KFSJJjjxxcx.setCompanySelected(this.panel, true);
            }
            // The company flag is already true here, because length 0 passed the check above. Only
            // the filter flag decides.
            if (KFSJJjjxxcx.isFilterTextEntered(this.panel) && myCode.length() == 0 && KFSJJjjxxcx.isCompanySelected(this.panel)) {
                KFSJJjjxxcx.setFilterTextEntered(this.panel, false);
                // A missing array or an out-of-range index falls back to an empty company code.
                if (KFSJJjjxxcx.getCompanyCodes(this.panel) == null || KFSJJjjxxcx.getSelectedCompanyIndex(this.panel) >= KFSJJjjxxcx.getCompanyCodes(this.panel).length) {
                    cCode = "";
                } else {
                    cCode = KFSJJjjxxcx.getCompanyCodes(this.panel)[KFSJJjjxxcx.getSelectedCompanyIndex(this.panel)];
                }
                // Clearing resets the filter flag first, so clearing a second time sends nothing.
                MiddlewareProxy.request(2604, 2036, this.panel.getInstanceId(), KFSJJjjxxcx.buildRequestFor(this.panel, "", cCode, "0", "20", KFSJJjjxxcx.isMatchTab(this.panel)));
            } else if (myCode.length() == 6 && KFSJJjjxxcx.isCompanySelected(this.panel)) {
                KFSJJjjxxcx.setCompanySelected(this.panel, false);
                if (KFSJJjjxxcx.getCompanyCodes(this.panel) == null || KFSJJjjxxcx.getSelectedCompanyIndex(this.panel) >= KFSJJjjxxcx.getCompanyCodes(this.panel).length) {
                    cCode = "";
                } else {
                    cCode = KFSJJjjxxcx.getCompanyCodes(this.panel)[KFSJJjjxxcx.getSelectedCompanyIndex(this.panel)];
                }
                MiddlewareProxy.request(2604, 2036, this.panel.getInstanceId(), KFSJJjjxxcx.buildRequestFor(this.panel, myCode, cCode, "", "", KFSJJjjxxcx.isMatchTab(this.panel)));
            }
            // Keeps the cursor at the end of the text.
            KFSJJjjxxcx.getFundCodeInput(this.panel).setSelection(s.length());
        }
    }
}
