/*
 * Builds a two-button dialog with the stored title and message. It attaches
 * RzrqZjhkConfirmOkListener to the button under one resource id and RzrqZjhkConfirmCancelListener
 * to the button under the other, then shows the dialog. The task passes itself to both listeners,
 * so the confirm path can read the stored request code and screen.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.rzrq.RzrqZjhk;

public class RzrqZjhkConfirmDialogTask implements Runnable {

    final RzrqZjhk zjhk;
    final String title;
    final String message;
    /**
     * Carried into the middleware request that the confirm listener sends.
     */
    final int requestCode;

    public RzrqZjhkConfirmDialogTask(RzrqZjhk zjhk, String title, String message, int requestCode) {
        this.zjhk = zjhk;
        this.title = title;
        this.message = message;
        this.requestCode = requestCode;
    }

    public void run()
    {
        final Dialog dialog = DialogFactory.createTwoButtonDialog(zjhk.getContext(), title, message, "\u53D6\u6D88", "\u786E\u5B9A");
        ((Button)dialog.findViewById(2131559040)).setOnClickListener(new RzrqZjhkConfirmOkListener(this, dialog));
        ((Button)dialog.findViewById(2131559036)).setOnClickListener(new RzrqZjhkConfirmCancelListener(this, dialog));
        dialog.show();
    }
}
