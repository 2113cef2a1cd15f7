/*
 * Click handler that closes the dialog it was built with when the view is tapped. When that dialog
 * is null the click does nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqPrepayAdd;

public class PrepayDialogCloseListener implements View.OnClickListener{
    final RzrqPrepayAdd prepayAdd;
    final Dialog dialog;

    public PrepayDialogCloseListener(RzrqPrepayAdd rzrqprepayadd, Dialog dialog) {
        prepayAdd = rzrqprepayadd;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if(dialog!=null){
            dialog.dismiss();
        }
    }
}
