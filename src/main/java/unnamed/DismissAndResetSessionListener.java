/*
 * Click handler that resets the page's session and then dismisses the dialog; with a null dialog
 * neither step happens, so the session stays as it was.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoFirstPage;

public class DismissAndResetSessionListener implements View.OnClickListener {
    final Dialog dialog;
    final WeituoFirstPage page;

    public DismissAndResetSessionListener(WeituoFirstPage page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog != null) {
            this.page.resetSession();
            this.dialog.dismiss();
        }
    }
}
