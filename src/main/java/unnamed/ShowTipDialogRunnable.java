/*
 * Runnable that shows a single-button tip dialog with a fixed title and button text and the given
 * message as its body. Clicking the button dismisses the dialog through a
 * TipDialogDismissListener.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;

import com.evtanix.android.weituo.component.dynamicwt.DynamicWeiTuoFirstPage;

public class ShowTipDialogRunnable implements Runnable {
    private final DynamicWeiTuoFirstPage page;
    private final String msg;

    public ShowTipDialogRunnable(DynamicWeiTuoFirstPage page, String msg) {
        this.page = page;
        this.msg = msg;
    }

    @Override
    public void run() {
        Dialog dialog = DialogFactory.createSingleButtonDialog(page.getContext(), "提示", msg, "确定");
        // The lone button is wired by id btn_left.
        dialog.findViewById(R.id.btn_left).setOnClickListener(new TipDialogDismissListener(this, dialog));
        dialog.show();
    }
}
