/*
 * Runnable that builds a one-button dialog from the owner page's title and extra text, wires its
 * left button to ConfirmDialogClickListener and shows it.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.otc.OTCkhPL;

/**
 * 显示提示弹窗
 */
public class ConfirmDialogShowTask implements Runnable {

    final OTCkhPL owner;

    /**
     * Passed on to the click listener, which compares it with 3059 to decide whether to reset and
     * re-request.
     */
    final int position;

    public ConfirmDialogShowTask(OTCkhPL owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        Dialog dialog = DialogFactory.createSingleButtonDialog(owner.getContext(), OTCkhPL.getReqTitle(owner),
                OTCkhPL.getExtraText(owner), owner.getResources().getString(2131165209));
        ((Button) dialog.findViewById(R.id.btn_left)).setOnClickListener(new ConfirmDialogClickListener(this, dialog));
        dialog.show();
    }
}
