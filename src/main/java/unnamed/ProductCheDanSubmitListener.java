package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcProductCheDan;
import com.evtanix.middleware.MiddlewareProxy;

public class ProductCheDanSubmitListener implements DialogInterface.OnClickListener {
    final JhlcProductCheDan dan;
    final String s;
    final String s1;
    final String s2;
    final String s3;

    public ProductCheDanSubmitListener(
            JhlcProductCheDan jhlcProductCheDan, String str, String str2, String str3, String str4) {
        this.dan = jhlcProductCheDan;
        this.s = str;
        this.s1 = str2;
        this.s2 = str3;
        this.s3 = str4;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        // Sends the four captured strings, joined by fourPartRequestOf, under the frame id and the
        // action code for getActionKind. Dismissal happens only after the request call returns.
        MiddlewareProxy.request(
                JhlcProductCheDan.frameIdOf(dan),
                JhlcProductCheDan.actionCodeOf(
                        dan, JhlcProductCheDan.getActionKind()),
                dan.getInstanceId(),
                JhlcProductCheDan.fourPartRequestOf(dan, s, s1, s2, s3));
        dialogInterface.dismiss();
    }
}
