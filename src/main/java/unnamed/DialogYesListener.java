/*
 * MyDialog "yes" listener tied to a TztInitActivity; onClickYes is empty, so the press triggers
 * nothing here.
 */
package unnamed;

import com.zalravel.tzt.android.app.TztInitActivity;
import com.zalravel.tzt.android.widget.MyDialog;

public class DialogYesListener implements MyDialog.OnClickYesListener {
    final TztInitActivity activity;

    public DialogYesListener(TztInitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickYes() {
    }
}
