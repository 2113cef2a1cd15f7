package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.jhlc.JhlcCashSign;

/** Dialog click listener for the cash sign page; does nothing. */
public class CashSignDialogClickListener implements DialogInterface.OnClickListener {
    final JhlcCashSign sign;

    public CashSignDialogClickListener(JhlcCashSign s) {
        this.sign = s;
    }

    /**
     * Every button does nothing here; the sign reference is stored but not read.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
