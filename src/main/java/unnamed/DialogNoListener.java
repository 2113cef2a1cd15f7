/*
 * MyDialog "no" listener tied to a TztInitActivity; onClickNo is empty, so the press triggers
 * nothing here.
 */
package unnamed;

import com.zalravel.tzt.android.app.TztInitActivity;
import com.zalravel.tzt.android.widget.MyDialog;

public class DialogNoListener implements MyDialog.OnClickNoListener {
    final TztInitActivity activity;

    public DialogNoListener(TztInitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickNo() {
    }
}
