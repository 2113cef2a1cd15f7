/*
 * Dialog button listener for the load-data page; a click only dismisses the dialog and leaves the
 * page and its state as they are.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.ykfx.YKLoadDataPage;

public class LoadDataPageDialogListener implements View.OnClickListener {
    final YKLoadDataPage page;
    final SafeDialog dialog;

    public LoadDataPageDialogListener(YKLoadDataPage page, SafeDialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        dialog.dismiss();

    }

}
