/*
 * Runnable that builds and shows a two-button dialog for a YhlcRgxd screen. One button gets
 * OptionClickListener2, which acts on the type code, and the other gets
 * OptionDismissClickListener, which only closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.component.yhlc.YhlcRgxd;

public class ShowOptionDialogRunnable implements Runnable {
    final YhlcRgxd host;
    final String title;
    final String message;
    /**
     * Read by OptionClickListener2: 3016 sends a request, 32661, 32659 and 32660 start queries,
     * and anything else only dismisses.
     */
    final int type;

    public ShowOptionDialogRunnable(final YhlcRgxd host,
                                    final String title,
                                    final String message,
                                    final int type) {
        this.host = host;
        this.title = title;
        this.message = message;
        this.type = type;
    }

    @Override
    public void run() {
        String sButton1 = host.getResources().getString(2131165209);
        String sButton2 = host.getResources().getString(2131165208);

        // Follows the same pattern as ShowConfirmDialogRunnable3: the strings are passed in
        // swapped order, and both buttons are looked up and cast, so the layout must hold both
        // ids.
        Dialog dialog = DialogFactory.createTwoButtonDialog(host.getContext(), title, message, sButton2, sButton1);
        ((Button) dialog.findViewById(2131559040)).setOnClickListener(
                new OptionClickListener2(this, dialog)
        );
        ((Button) dialog.findViewById(2131559036)).setOnClickListener(
                new OptionDismissClickListener(this, dialog)
        );

        dialog.show();
    }
}
