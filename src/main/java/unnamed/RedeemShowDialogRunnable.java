package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.evtanix.android.weituo.hbjj.HbJJjjsh;

/**
 * Shows a reply message of the money-fund redemption page in a single-button dialog whose button
 * only closes it.
 */
public class RedeemShowDialogRunnable implements Runnable {
    final HbJJjjsh page;
    final String message;
    final String title;

    public RedeemShowDialogRunnable(HbJJjjsh page, String message, String title) {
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
