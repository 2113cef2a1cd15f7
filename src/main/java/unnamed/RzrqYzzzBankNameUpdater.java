/*
 * Writes a fixed label followed by the stored bank name into the transform screen's bank name
 * view. As a view update, it has to run on the UI thread.
 */
package unnamed;

import com.evtanix.android.weituo.component.rzrq.RzrqYzzzTransform;

public class RzrqYzzzBankNameUpdater implements Runnable {

    final RzrqYzzzTransform transform;
    final String bankName;

    public RzrqYzzzBankNameUpdater(RzrqYzzzTransform transform, String s) {
        this.transform = transform;
        bankName = s;
    }

    public void run()
    {
        RzrqYzzzTransform.getBankNameView(transform).setText((new StringBuilder()).append("\u8F6C\u8D26\u94F6\u884C:").append(bankName).toString());
    }
}
