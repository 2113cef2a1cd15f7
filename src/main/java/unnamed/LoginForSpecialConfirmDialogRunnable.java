/*
 * Runnable that builds a two-button dialog from the page's context and the given title and
 * message, hands the dialog to both button listeners, and then shows it.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;

import com.evtanix.android.weituo.component.WeituoLoginForSpecial;

public class LoginForSpecialConfirmDialogRunnable implements Runnable {
    final WeituoLoginForSpecial page;
    final String title;
    final String message;

    public LoginForSpecialConfirmDialogRunnable(WeituoLoginForSpecial page, String title, String message) {
        this.page = page;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        // A new dialog is created on every run, so posting this runnable twice shows two separate
        // dialogs.
        final Dialog dialog = DialogFactory.createTwoButtonDialog(this.page.getContext(), this.title, this.message, "\u53d6\u6d88", "\u786e\u5b9a");
        // Listeners are attached before show(). Confirm sends ActionRequest2(0, 3008). Cancel only
        // dismisses.
        dialog.findViewById(R.id.btn_left).setOnClickListener(new ConfirmOkClickListener(this, dialog));
        dialog.findViewById(R.id.btn_right).setOnClickListener(new ConfirmCancelClickListener(this, dialog));
        dialog.show();
    }
}
