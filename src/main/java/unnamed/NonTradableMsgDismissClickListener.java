/*
 * Dialog button listener that closes the dialog whatever button index is passed, so one instance
 * can serve as either the positive or the negative handler.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.NonTradableShareChicang;

public class NonTradableMsgDismissClickListener implements DialogInterface.OnClickListener {
    final NonTradableShareChicang component;

    public NonTradableMsgDismissClickListener(NonTradableShareChicang component) {
        this.component = component;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog. The component is not called back.
        dialog.dismiss();
    }
}
