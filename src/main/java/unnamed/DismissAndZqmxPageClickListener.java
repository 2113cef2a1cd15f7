/*
 * Click handler that dismisses its dialog and then opens the ZQMX page through MiddlewareProxy
 * with the flag fixed at construction; the Hexin reference is stored but unused.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;

/**
 * Click listener that dismisses dialog and opens the ZQMX page.
 */
public class DismissAndZqmxPageClickListener implements View.OnClickListener {

    final Hexin hexin;
    final Dialog dialog;
    final boolean zqmxFlag;

    public DismissAndZqmxPageClickListener(Hexin hexin, Dialog dialog, boolean zqmxFlag) {
        this.hexin = hexin;
        this.dialog = dialog;
        this.zqmxFlag = zqmxFlag;
    }

    @Override
    public void onClick(View view) {
        // When the dialog is null neither the dismiss nor the page change happens.
        if (dialog != null) {
            dialog.dismiss();
            MiddlewareProxy.gotoZqmxPage(zqmxFlag);
        }
    }
}
