/*
 * Closes the dialog the button belongs to, whatever button index arrives; nothing is kept or sent.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.otc.OTCKH;

/**
 * "确定" of the OTCKH info dialog: closes it.
 */
public class InfoConfirmListener implements DialogInterface.OnClickListener {
    final OTCKH owner;

    public InfoConfirmListener(OTCKH owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
