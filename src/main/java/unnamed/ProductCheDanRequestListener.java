/*
 * Dialog button listener that calls request() on the held JhlcProductCheDan and leaves dismissing
 * the dialog to other code.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcProductCheDan;

public class ProductCheDanRequestListener implements DialogInterface.OnClickListener {
    final JhlcProductCheDan dan;

    public ProductCheDanRequestListener(JhlcProductCheDan jhlcProductCheDan) {
        this.dan = jhlcProductCheDan;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        this.dan.request();
    }
}
