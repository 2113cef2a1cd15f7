/*
 * Watches the fund-code field of the KFSJJjjxxcx panel and sends query 2604/2036 when the code is
 * cleared or reaches six characters. Two panel flags gate this. companySelected is raised by any
 * code shorter than six and lowered after a six-character query, so one full code sends one query.
 * filterTextEntered must be set for the cleared-field query, and that query lowers it.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.kfsjj.KFSJJjjxxcx;
import com.evtanix.middleware.MiddlewareProxy;

public class KfsjjQueryFundCodeWatcher implements TextWatcher {
    final KFSJJjjxxcx panel;

    public KfsjjQueryFundCodeWatcher(KFSJJjjxxcx panel) {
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
        if (this.panel.getFundCodeInput().getText() != null) {
            String myCode = this.panel.getFundCodeInput().getText().toString();
            // Any length under six, zero included, re-arms the six-character query.
            if (myCode.length() < 6) {
                this.panel.setCompanySelected(true);
            }
            if (this.panel.isFilterTextEntered() && myCode.length() == 0 && this.panel.isCompanySelected()) {
                this.panel.setFilterTextEntered(false);
                // The selected company's code is used only when the list exists and the index is
                // below its length. Otherwise an empty company code is sent.
                if (this.panel.getCompanyCodes() == null || this.panel.getSelectedCompanyIndex() >= this.panel.getCompanyCodes().length) {
                    cCode = "";
                } else {
                    cCode = this.panel.getCompanyCodes()[this.panel.getSelectedCompanyIndex()];
                }
                // A cleared field sends an empty fund code with the fixed arguments "0" and "20".
                MiddlewareProxy.request(2604, 2036, this.panel.getInstanceId(), this.panel.buildRequest("", cCode, "0", "20", this.panel.isMatchTabSelected()));
            } else if (myCode.length() == 6 && this.panel.isCompanySelected()) {
                this.panel.setCompanySelected(false);
                if (this.panel.getCompanyCodes() == null || this.panel.getSelectedCompanyIndex() >= this.panel.getCompanyCodes().length) {
                    cCode = "";
                } else {
                    cCode = this.panel.getCompanyCodes()[this.panel.getSelectedCompanyIndex()];
                }
                MiddlewareProxy.request(2604, 2036, this.panel.getInstanceId(), this.panel.buildRequest(myCode, cCode, "", "", this.panel.isMatchTabSelected()));
            }
            // Moves the cursor to the end of the text after every change the watcher handles.
            this.panel.getFundCodeInput().setSelection(s.length());
        }
    }
}
