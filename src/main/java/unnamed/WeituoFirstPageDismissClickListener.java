/*
 * Click listener that dismisses the dialog it was built with; that dialog must not be null,
 * because the click calls dismiss on it without a check.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoFirstPage;

public class WeituoFirstPageDismissClickListener implements View.OnClickListener {
    final Dialog dialog;
    final WeituoFirstPage page;

    public WeituoFirstPageDismissClickListener(WeituoFirstPage page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
