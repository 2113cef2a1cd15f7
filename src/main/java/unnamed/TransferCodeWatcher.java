/*
 * Watches the transfer-in code field and looks up six-character codes in the page's transfer-in
 * fund list. On a match it fills the in value and name, takes fee modes from the fund under source
 * 0, shows any tip, records the selected fund and hides the keyboard. If nothing matches, a toast
 * appears. Other lengths reset only the in name and value, a narrower reset than
 * HoldingCodeWatcher's.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.evtanix.android.weituo.kfsjj.KFSJJjjzh;

public class TransferCodeWatcher implements TextWatcher {
    final KFSJJjjzh page;

    public TransferCodeWatcher(KFSJJjjzh page) {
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
        boolean findCode = false;
        if (KFSJJjjzh.getInCodeInput(this.page).getText() != null) {
            String code = KFSJJjjzh.getInCodeInput(this.page).getText().toString();
            if (code.length() == 6) {
                // A missing or empty list returns at once, so no toast is shown either.
                if (KFSJJjjzh.getInFundList(this.page) == null || KFSJJjjzh.getInFundList(this.page).size() == 0) {
                    return;
                }
                int i = 0;
                while (true) {
                    if (i >= KFSJJjjzh.getInFundList(this.page).size()) {
                        break;
                    }
                    KFSJJjjzh.InFundInfo info = KFSJJjjzh.getInFundList(this.page).get(i);
                    if (code.equals(info.code)) {
                        KFSJJjjzh.getInValueView(this.page).setText(info.value);
                        KFSJJjjzh.getInNameView(this.page).setText(info.name);
                        // fee modes follow the transfer-in fund in this mode
                        if (KFSJJjjzh.getFeeModeSource(this.page) == 0) {
                            KFSJJjjzh.setFeeModes(this.page, info.feeModes);
                        }
                        // An empty or null tip leaves the tip views as they are.
                        if (!TextUtils.isEmpty(info.getTip())) {
                            KFSJJjjzh.getInTipLayout(this.page).setVisibility(View.VISIBLE);
                            KFSJJjjzh.getInTipView(this.page).setText(info.getTip());
                        }
                        KFSJJjjzh.setSelectedInFund(this.page, info);
                        KFSJJjjzh.getSoftKeyboard(this.page).hide();
                        findCode = true;
                        break;
                    } else {
                        i++;
                    }
                }
                if (!findCode) {
                    Toast.makeText(this.page.getContext(), "代码不存在", Toast.LENGTH_LONG).show();
                } else if (KFSJJjjzh.getFeeModeSource(this.page) == 0 && KFSJJjjzh.getFeeModeIndex(this.page) == 0) {
                    KFSJJjjzh.getFeeModeView(this.page).setText(KFSJJjjzh.getFeeModes(this.page)[0]);
                }
            } else {
                // Any length other than six, including an empty field, resets the name label and
                // clears the value.
                KFSJJjjzh.getInNameView(this.page).setText("基金名称");
                KFSJJjjzh.getInValueView(this.page).setText("");
            }
        }
    }
}
