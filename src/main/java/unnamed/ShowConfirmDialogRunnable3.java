/*
 * Runnable that builds a two-button dialog for a YhlcRg screen with the given title and message,
 * wires YhlcRgConfirmClickListener and YhlcRgCancelClickListener to its buttons, and shows it.
 * Both listeners receive this object, so title, message and type are available to them.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.component.yhlc.YhlcRg;

public class ShowConfirmDialogRunnable3 implements Runnable {
    final YhlcRg host;
    final String title;
    final String message;
    final int type;

  public ShowConfirmDialogRunnable3(final YhlcRg host,
                                    final String title,
                                    final String message,
                                    final int type) {
    this.host = host;
    this.title = title;
    this.message = message;
    this.type = type;
  }

  public void run() {
    String sButton1 = host.getResources().getString(2131165209);
    String sButton2 = host.getResources().getString(2131165208);
    // The button strings are passed in swapped order, sButton2 before sButton1. The two
    // findViewById results that follow are cast without null checks, so the dialog's layout must
    // contain both ids.
    Dialog dialog = DialogFactory.createTwoButtonDialog(
            host.getContext(), title, message, sButton2, sButton1);
    ((Button) dialog.findViewById(2131559040)).setOnClickListener(
        new YhlcRgConfirmClickListener(this, dialog)
    );
    ((Button) dialog.findViewById(2131559036)).setOnClickListener(
        new YhlcRgCancelClickListener(this, dialog)
    );

    dialog.show();
  }
}
