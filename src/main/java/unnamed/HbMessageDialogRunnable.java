package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;


/**
 * Shows a reply message of the money-fund subscription or redemption page in a single-button
 * dialog whose button only closes it.
 */
public class HbMessageDialogRunnable implements Runnable {
    final View page;
    final String message;
    final String title;

    public HbMessageDialogRunnable(View page, String message, String title) {
        this.page = page;
        this.message = message;
        this.title = title;
    }

    @Override
    public void run() {
        final Dialog dialog = DialogFactory.createSingleButtonDialog(page.getContext(), title, message,
                page.getResources().getString(R.string.button_ok));
        Button ok = (Button) dialog.findViewById(R.id.btn_left);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
