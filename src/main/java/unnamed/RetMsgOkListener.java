package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.hbjj.HbjjWtChedan;

/**
 * OK of the cancel result notice of HbjjWtChedan: asks for the order list again and closes the
 * notice.
 */
public class RetMsgOkListener implements DialogInterface.OnClickListener {
    final HbjjWtChedan page;

    public RetMsgOkListener(HbjjWtChedan page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HbjjWtChedan.triggerQuery(page);
        dialog.dismiss();
    }
}
