/*
 * A dialog button handler whose body is empty, so a click has no effect beyond what the dialog
 * itself does on a button press.
 */
package unnamed;

import com.zalravel.tzt.android.base.TztWebViewDealUrlData;

public class EmptyWebViewClickListener implements android.content.DialogInterface.OnClickListener {
    final TztWebViewDealUrlData data;
    public EmptyWebViewClickListener(TztWebViewDealUrlData data) { this.data = data; }
    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {}
}
