/*
 * Checks the entered buy-back amount before the owner's confirm dialog opens. A blank amount shows
 * a long toast instead, and nothing at all happens while runtimeParam is null.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.evtanix.android.weituo.otc.OTCBuyBack;

public class BuyBackClickListener implements View.OnClickListener {
    final OTCBuyBack buyBack;

    public BuyBackClickListener(OTCBuyBack owner) {
        this.buyBack = owner;
    }

    @Override
    public void onClick(View view) {
        if (buyBack.runtimeParam != null) {
            String amount = buyBack.amountEdit.getText().toString();
            // The owner's isBlank decides; only a non-blank amount reaches showConfirmDialog.
            if (buyBack.isBlank(amount)) {
                Toast.makeText(buyBack.getContext(), "\u8bf7\u8f93\u5165\u8d4e\u56de\u4efd\u989d\uff01", Toast.LENGTH_LONG).show();
            } else {
                buyBack.showConfirmDialog();
            }
        }
    }
}
