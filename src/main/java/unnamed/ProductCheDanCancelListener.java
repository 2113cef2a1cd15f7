/*
 * Dialog button listener that only dismisses the dialog; onClick never uses the held
 * JhlcProductCheDan.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcProductCheDan;

public class ProductCheDanCancelListener implements DialogInterface.OnClickListener {
    final JhlcProductCheDan dan;

    public ProductCheDanCancelListener(JhlcProductCheDan jhlcProductCheDan) {
        this.dan = jhlcProductCheDan;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
