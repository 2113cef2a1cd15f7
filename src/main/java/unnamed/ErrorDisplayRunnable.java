package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.kfsjj.KFSJJkh;
import com.evtanix.plat.android.R;

/**
 * A server message on the fund account-opening page: its caption and content, kept by the page,
 * are shown in a one-button dialog.
 */
public class ErrorDisplayRunnable implements Runnable {
    final KFSJJkh page;

    public ErrorDisplayRunnable(KFSJJkh page, int messageId) {
        this.page = page;
    }

    @Override
    public void run() {
        String ok = page.getResources().getString(R.string.button_ok);
        final Dialog dialog = DialogFactory.createSingleButtonDialog(page.getContext(),
                KFSJJkh.getFirstTag(page), KFSJJkh.getSecondTag(page), ok);
        dialog.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
