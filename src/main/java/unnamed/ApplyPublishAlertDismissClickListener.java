/*
 * Closes the alert dialog of an ApplyPublishDataView when clicked, looking the dialog up through
 * the view's static accessor.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.apply.ApplyPublishDataView;

public class ApplyPublishAlertDismissClickListener implements View.OnClickListener {
    private final ApplyPublishDataView view;

    public ApplyPublishAlertDismissClickListener(ApplyPublishDataView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The lookup runs at click time, so the view must hold a non-null dialog by then.
        ApplyPublishDataView.getAlertDialog(view).dismiss();
    }
}
