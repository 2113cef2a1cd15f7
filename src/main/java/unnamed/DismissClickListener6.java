package unnamed;

import android.view.View;

import com.evtanix.android.weituo.apply.ApplyPublishDataView;

public class DismissClickListener6 implements View.OnClickListener {
    private final ApplyPublishDataView view;

    public DismissClickListener6(ApplyPublishDataView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog held by the given view. This listener keeps no dialog of its own.
        ApplyPublishDataView.getAlertDialog(view).dismiss();
    }
}
