/*
 * Close button of a message dialog over a JjphywJJFC page. It only dismisses the dialog given at
 * construction, and a null dialog makes the click a no-op.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.jjphyw.JjphywJJFC;

public class JjphywMessageCloseListener implements View.OnClickListener {
    final JjphywJJFC page;
    final Dialog dialog;

    public JjphywMessageCloseListener(JjphywJJFC page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
