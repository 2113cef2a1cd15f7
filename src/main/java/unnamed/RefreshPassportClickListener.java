/*
 * OK button of the purchase result dialog. It refreshes the passport only when the result flag,
 * which ResultHandler takes from the purchase outcome, is true. Otherwise the click only closes
 * the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.middleware.MiddlewareProxy;

class RefreshPassportClickListener
    implements android.content.DialogInterface.OnClickListener {
    final BuyDialogFragment.ResultHandler handler;
    final boolean refresh;
    RefreshPassportClickListener(BuyDialogFragment.ResultHandler resulthandler, boolean flag) {
        handler=resulthandler;
        refresh=flag;
    }
    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        if (refresh)
            MiddlewareProxy.refreshPassport();
    }
}
