/*
 * Builds the dialog with the button_ok text when the task runs, makes its single button close it,
 * and then shows it without first checking whether the activity is active.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.yhzz.YhzzFirstPage;
import com.evtanix.plat.android.R;

/**
 * Shows a server message of the bank-transfer entry page in a one-button dialog.
 */
public class YhzzResultTask implements Runnable {
    final YhzzFirstPage page;
    final String title;
    final String message;

    public YhzzResultTask(YhzzFirstPage page, String title, String message) {
        this.page = page;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        String text = page.getResources().getString(R.string.button_ok);
        // Title and message are passed on as given, with no null or empty check.
        final Dialog dialog = DialogFactory.createSingleButtonDialog(page.getContext(), title, message, text);
        // The cast-free lookup assumes the layout holds btn_left; if it is missing, findViewById
        // gives null and this call throws.
        dialog.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
