package unnamed;

import android.view.View;

import com.evtanix.android.weituo.xgsgnew.XgsgPLNewRule;

/**
 * Closes the given SafeDialog, which must not be null when the button is clicked.
 */
public class SafeDialogDismissClickListener implements View.OnClickListener {
    final XgsgPLNewRule rule;
    final SafeDialog dialog;

    public SafeDialogDismissClickListener(XgsgPLNewRule rule2, SafeDialog dialog2) {
        this.rule = rule2;
        this.dialog = dialog2;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
