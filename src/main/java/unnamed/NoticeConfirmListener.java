package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.otc.OTCKH;

/**
 * "确定" of the OTCKH result notice: records whether the reply counts as agreed (3009 true, 3032
 * false) and closes the notice; NoticeDismissListener acts on the flag.
 */
public class NoticeConfirmListener implements DialogInterface.OnClickListener {
    final OTCKH owner;
    final boolean hasAgreed;

    public NoticeConfirmListener(OTCKH owner, boolean hasAgreed) {
        this.owner = owner;
        this.hasAgreed = hasAgreed;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        OTCKH.setAgreed(owner, hasAgreed);
        dialog.dismiss();
    }
}
