/*
 * Watches the transfer-out code field and looks up six-character codes among the page's holdings.
 * On a match it fills the out value and detail, records the holding and may take fee modes from
 * it. It then posts a ResetFundViewTask, hides the keyboard and starts a fresh FundInfoRequest. If
 * nothing matches, a toast appears. Any other length clears the name, value and detail views, the
 * transfer-in code and the transfer-in fund list.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.evtanix.android.weituo.kfsjj.KFSJJjjzh;

public class HoldingCodeWatcher implements TextWatcher {
    final KFSJJjjzh page;

    public HoldingCodeWatcher(KFSJJjjzh page) {
        this.page = page;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean flag = false;
        if (KFSJJjjzh.getOutCodeInput(this.page).getText() != null) {
            String holdingFundCode = KFSJJjjzh.getOutCodeInput(this.page).getText().toString();
            // Only a full six-character code is looked up; for example, "00001" falls through to
            // the clearing branch.
            if (holdingFundCode.length() == 6) {
                // With no holdings loaded, a six-character code does nothing, not even the toast.
                if (KFSJJjjzh.getHoldingList(this.page) != null && KFSJJjjzh.getHoldingList(this.page).size() != 0) {
                    // look the complete code up among the held funds
                    int i = 0;
                    while (i < KFSJJjjzh.getHoldingList(this.page).size()) {
                        KFSJJjjzh.HoldingInfo holdingInfo = KFSJJjjzh.getHoldingList(this.page).get(i);
                        if (!holdingFundCode.equals(KFSJJjjzh.HoldingInfo.getCode(holdingInfo))) {
                            i++;
                            continue;
                        }
                        KFSJJjjzh.getOutValueView(this.page).setText(KFSJJjjzh.HoldingInfo.getValue(holdingInfo));
                        KFSJJjjzh.getOutDetailView(this.page).setText(KFSJJjjzh.HoldingInfo.getDetail(holdingInfo));
                        KFSJJjjzh.setSelectedHolding(this.page, holdingInfo);
                        // Under fee-mode source 1 the holding supplies the fee modes;
                        // TransferCodeWatcher covers source 0.
                        if (KFSJJjjzh.getFeeModeSource(this.page) == 1) {
                            KFSJJjjzh.setFeeModes(this.page, holdingInfo.getFeeModes());
                        }
                        flag = true;
                        break;
                    }
                    if (flag) {
                        // The reset runs later and reads the selected holding set above for the
                        // out fund name.
                        this.page.post(new ResetFundViewTask(this));
                        KFSJJjjzh.getSoftKeyboard(this.page).hide();
                        // A new request object replaces the previous one before attach and
                        // request, so each matched code sends its own query.
                        KFSJJjjzh.setFundInfoRequest(this.page, this.page.new FundInfoRequest());
                        KFSJJjjzh.getFundInfoRequest(this.page).attach(this.page);
                        KFSJJjjzh.getFundInfoRequest(this.page).request();
                    } else {
                        Toast.makeText(this.page.getContext(), "持仓中没有该基金代码", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                KFSJJjjzh.getOutNameView(this.page).setText("基金名称");
                KFSJJjjzh.getInNameView(this.page).setText("基金名称");
                KFSJJjjzh.getInCodeInput(this.page).setText("");
                KFSJJjjzh.getOutValueView(this.page).setText("");
                KFSJJjjzh.getInValueView(this.page).setText("");
                KFSJJjjzh.getOutDetailView(this.page).setText("");
                if (KFSJJjjzh.getInFundList(this.page) != null) {
                    KFSJJjjzh.getInFundList(this.page).clear();
                }
            }
            // Keeps the cursor at the end of the text.
            KFSJJjjzh.getOutCodeInput(this.page).setSelection(s.length());
        }
    }
}
