package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.huaxin.lcsj.LCSJDRWT;

/**
 * OK button of the 3024 notice of LCSJDRWT: closes the notice and asks for the page's list again.
 */
public class LcsjRequestConfirmListener implements DialogInterface.OnClickListener {

    final LCSJDRWT page;

    public LcsjRequestConfirmListener(LCSJDRWT page) {
        this.page = page;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        this.page.request0();
    }
}
