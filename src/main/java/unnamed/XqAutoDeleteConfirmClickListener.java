/*
 * Confirm handler that reaches the StockOptionXQAuto page through its FillAndConfirmClickListener
 * parent: it closes the page's dialog when one is set, then starts the delete.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.ggqq.StockOptionXQAuto;

class XqAutoDeleteConfirmClickListener implements View.OnClickListener {
    final FillAndConfirmClickListener parent;

    XqAutoDeleteConfirmClickListener(FillAndConfirmClickListener fillandconfirmclicklistener) {
        this.parent = fillandconfirmclicklistener;
    }

    @Override
    public void onClick(View v) {
        if (parent.parent.owner.dialog != null) {
            parent.parent.owner.dialog.dismiss();
        }

        // The dialog is closed first, so it is already gone when the page's request helper runs
        // the delete.
        StockOptionXQAuto.getRequestHelper(parent.parent.owner).delete();
    }
}
