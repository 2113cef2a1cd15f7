package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;

import com.evtanix.android.weituo.component.WeituoFirstPageForSpecial;

/**
 * Runnable that shows a prompt dialog titled "提示" with a "确定" (confirm) button.
 */
public class ShowPromptDialogRunnable implements Runnable {

    final WeituoFirstPageForSpecial special;
    final String message;

    public ShowPromptDialogRunnable(WeituoFirstPageForSpecial special, String message) {
        this.special = special;
        this.message = message;
    }

    @Override
    public void run() {
        // Builds and shows a dialog from the page's context, so this has to run on the UI thread.
        Dialog dialog = DialogFactory.createSingleButtonDialog(special.getContext(), "提示",
                message, "确定");
        // The single button has the id btn_left; a null result from findViewById would throw
        // here.
        dialog.findViewById(R.id.btn_left).setOnClickListener(new PromptDialogDismissClickListener(this, dialog));
        dialog.show();
    }
}
