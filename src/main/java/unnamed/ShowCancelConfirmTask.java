/*
 * Runnable that builds a two-button dialog from the page's context with the stored title and
 * message. It wires the buttons to CancelConfirmClickListener and CancelDismissClickListener, then
 * shows the dialog.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;

import com.evtanix.android.weituo.component.dynamicwt.DynamicWeiTuoFirstPage;

/**
 * Asks for confirmation before dispatching the cancel action. btn_left confirms; btn_right only
 * closes.
 */
public class ShowCancelConfirmTask implements Runnable {

    final DynamicWeiTuoFirstPage page;
    final String title;
    final String message;

    public ShowCancelConfirmTask(DynamicWeiTuoFirstPage page, String title, String message) {
        this.page = page;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        // The button labels are fixed strings, not resources, and the page's context has to be
        // able to host a dialog.
        Dialog dialog = DialogFactory.createTwoButtonDialog(page.getContext(), title, message, "取消", "确定");

        // Both listeners receive this dialog so that either one can dismiss it.
        dialog.findViewById(R.id.btn_left).setOnClickListener(new CancelConfirmClickListener(this, dialog));
        dialog.findViewById(R.id.btn_right).setOnClickListener(new CancelDismissClickListener(this, dialog));
        dialog.show();
    }
}
