package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.SalesDepartmentListBaseItem;

/**
 * Click listener that dismisses the given dialog if it is present. Unlike most of the risk dialog
 * listeners, it leaves the dialog's dismiss listener attached, so that listener still fires.
 */
public class SalesDepartmentDismissListener implements View.OnClickListener {
    final SalesDepartmentListBaseItem item;
    final Dialog dialog;

    public SalesDepartmentDismissListener(SalesDepartmentListBaseItem item,
            Dialog dialog) {
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
