/*
 * Click handler that closes the dialog it was built with; nothing on the page is changed.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoAddThirdAccountPage;

public class QsAppDownloadCancelListener implements View.OnClickListener {
    final WeituoAddThirdAccountPage page;
    final Dialog dialog;

    public QsAppDownloadCancelListener(WeituoAddThirdAccountPage page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With a null dialog the click does nothing.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
