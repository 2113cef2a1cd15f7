package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.dynamicwt.DynamicWeiTuoFirstPage;

public class DialogCancelClickListener implements View.OnClickListener {
    private final DynamicWeiTuoFirstPage page;
    private final Dialog dialog;

    public DialogCancelClickListener(DynamicWeiTuoFirstPage page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only closes the dialog. Cancelling changes nothing on the page.
        dialog.dismiss();
    }
}
