package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcCashProductRegister;

/** Dialog click listener for the cash product register page; does nothing. */
public class CashProductRegisterClickListener implements DialogInterface.OnClickListener {
    final JhlcCashProductRegister register;

    public CashProductRegisterClickListener(JhlcCashProductRegister r) {
        this.register = r;
    }

    /**
     * Neither the dialog nor the button index is read, so every button behaves the same.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
