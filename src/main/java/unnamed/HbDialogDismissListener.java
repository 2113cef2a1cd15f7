package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * A button of a money-fund page's dialog that only closes it (cancel of the second confirmation,
 * OK of the reply message).
 */
public class HbDialogDismissListener implements View.OnClickListener {
    final View page;
    final Dialog dialog;

    public HbDialogDismissListener(View page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
