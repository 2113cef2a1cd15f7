/*
 * Dialog button listener that closes the dialog for any button index; the XtlcCd page it holds
 * plays no part.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.xtlc.XtlcCd;

public class XtlcCdDismissListener implements DialogInterface.OnClickListener {
    final XtlcCd page;

    public XtlcCdDismissListener(XtlcCd cd) {
        page = cd;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
