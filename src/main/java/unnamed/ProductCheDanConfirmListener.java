/*
 * Confirm-button listener that chooses a middleware request by the screen's frame id and then
 * dismisses the dialog. Frame 3034 sends request 20241 with s and s1 joined by twoPartRequestOf.
 * Frame 3051 sends request 20262, with a body built here for cancel type 1 and by
 * threePartRequestOf otherwise. Any other frame id sends nothing but still dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcProductCheDan;
import com.evtanix.middleware.MiddlewareProxy;

public class ProductCheDanConfirmListener implements DialogInterface.OnClickListener {
    final JhlcProductCheDan dan;
    /**
     * These values are captured at construction. s2 is read only in the frame 3051 branch whose
     * cancel type is not 1.
     */
    final String s;
    final String s1;
    final String s2;

    public ProductCheDanConfirmListener(
            JhlcProductCheDan jhlcProductCheDan, String str, String str2, String str3) {
        this.dan = jhlcProductCheDan;
        this.s = str;
        this.s1 = str2;
        this.s2 = str3;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        // frameIdOf is called again for each comparison and again for the request's first
        // argument.
        if (JhlcProductCheDan.frameIdOf(dan) == 3034) {
            MiddlewareProxy.request(
                    JhlcProductCheDan.frameIdOf(dan),
                    20241,
                    dan.getInstanceId(),
                    JhlcProductCheDan.twoPartRequestOf(
                            dan,
                            this.s,
                            this.s1));
        } else if (JhlcProductCheDan.frameIdOf(dan) == 3051) {
            if (JhlcProductCheDan.cashCancelTypeOf(dan) == 1) {
                StringBuffer stringBuffer = new StringBuffer();
                // The body is the count header, then the literal 2, then two control-id prefixes,
                // each followed by its value. s1 comes before s here, the reverse of the order
                // used by the other branches.
                stringBuffer
                        .append(JhlcProductCheDan.getCtrlcountHead())
                        .append(2)
                        .append(JhlcProductCheDan.getCtrlIdPart2945())
                        .append(this.s1)
                        .append(JhlcProductCheDan.getCtrlIdPart2139())
                        .append(this.s);
                MiddlewareProxy.request(
                        JhlcProductCheDan.frameIdOf(dan),
                        20262,
                        dan.getInstanceId(),
                        stringBuffer.toString());
            } else {
                // Any other cancel type sends all three strings, in order s, s1, s2, through
                // threePartRequestOf.
                String str = this.s;
                String str2 = this.s1;
                MiddlewareProxy.request(
                        JhlcProductCheDan.frameIdOf(dan),
                        20262,
                        dan.getInstanceId(),
                        JhlcProductCheDan.threePartRequestOf(
                                dan,
                                str,
                                str2,
                                this.s2));
            }
        }
        // Runs for every frame id, after any request call has returned.
        dialogInterface.dismiss();
    }
}
