/*
 * Click handler that only closes the given dialog. The LOFJJFC page it holds plays no part, so it
 * suits any button that should just close.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.lof.LOFJJFC;

public class LofDialogDismissClickListener implements View.OnClickListener {
    final LOFJJFC page;
    final Dialog dialog;

    public LofDialogDismissClickListener(LOFJJFC lofjjfc, Dialog dialog) {
        page = lofjjfc;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
