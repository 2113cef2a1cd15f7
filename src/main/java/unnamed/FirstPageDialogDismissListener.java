/*
 * Click listener that closes the dialog it was built with, whichever view was tapped.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.xgsgthree.NewStockFirstPageThree;

public class FirstPageDialogDismissListener implements View.OnClickListener {
    final NewStockFirstPageThree page;
    final Dialog dialog;

    public FirstPageDialogDismissListener(NewStockFirstPageThree three, Dialog dialog) {
        page = three;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A null dialog makes the click a no-op instead of throwing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
