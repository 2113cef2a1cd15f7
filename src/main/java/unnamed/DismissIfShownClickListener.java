/*
 * Click handler that closes the dialog it was built with; when that dialog is null the click does
 * nothing and the page is not touched.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoFirstPage;

public class DismissIfShownClickListener implements View.OnClickListener {
    final Dialog dialog;
    final WeituoFirstPage page;

    public DismissIfShownClickListener(WeituoFirstPage page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
