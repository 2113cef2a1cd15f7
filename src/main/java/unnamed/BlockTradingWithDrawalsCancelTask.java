/*
 * Runnable that turns a server text reply into a two-button order-cancel confirmation dialog for a
 * withdrawals page. The reply content becomes the message. Confirm gets a listener that sends the
 * withdraw request and closes the dialog, while the other button only closes it. Nothing is shown
 * when the reply has no content.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.component.dzjy.BlockTradingWithDrawals;

public class BlockTradingWithDrawalsCancelTask implements Runnable {
    final BlockTradingWithDrawals drawals;
    final StuffTextStruct error;

    public BlockTradingWithDrawalsCancelTask(BlockTradingWithDrawals drawals, StuffTextStruct error) {
        this.drawals = drawals;
        this.error = error;
    }

    @Override
    public void run() {
        String message = error.getContent();
        if (message != null) {
            String confirmText = drawals.getResources().getString(2131165230);
            String cancelText = drawals.getResources().getString(2131165208);
            String title = "撤单确认";
            Dialog dialog = DialogFactory.createTwoButtonDialog(drawals.getContext(), title, message, cancelText, confirmText);

            // Confirm is bound to btn_left and cancel to btn_right, so both views must exist in
            // the layout.
            Button confirmButton = (Button) dialog.findViewById(R.id.btn_left);
            // Each listener gets this task so it can reach the page through task.drawals.
            confirmButton.setOnClickListener(new BlockTradingWithDrawalsConfirmListener(this, dialog));

            Button cancelButton = (Button) dialog.findViewById(R.id.btn_right);
            cancelButton.setOnClickListener(new BlockTradingWithDrawalsNoListener(this, dialog));

            dialog.show();
        }
    }
}
