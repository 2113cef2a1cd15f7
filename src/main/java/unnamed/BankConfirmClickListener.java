/*
 * Confirms a bank transfer from the confirm dialog. When a newest margin account exists, it
 * reports a statistics point built from the selected bank code and the account's qsid. It then
 * sends the transfer request, re-enables edit focus and closes the dialog. With no account, the
 * click does nothing and the dialog stays open.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import android.view.View;

import com.evtanix.android.weituo.hkustrade.TransferToBank;
import com.evtanix.android.weituo.hkustrade.HKUSTradeUtils;

public class BankConfirmClickListener implements View.OnClickListener {
    final TransferToBank bank;

    public BankConfirmClickListener(TransferToBank bank) {
        this.bank = bank;
    }

    @Override
    public void onClick(View view) {
        BaseAccount account = AccountManager.getInstance().getNewestMarginAccount();
        if (account != null) {
            String loginKey = account.getQsId();
            HexinCBASUtil.sendPagefunctionPointCBAS(HKUSTradeUtils.getCbasWithQsIdAsPrefix(
                    TransferToBank.getBankCodes(this.bank)[TransferToBank.getBankIndex(this.bank)],
                    loginKey));
            TransferToBank.accessSendTransferRequest(this.bank);
            TransferToBank.accessEnableEditFocus(this.bank);
            TransferToBank.getConfirmDialog(this.bank).dismiss();
        }
    }
}
