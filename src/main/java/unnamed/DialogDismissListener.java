/*
 * Click handler, built with a ColumnDragableTableWeiTuo and a dialog, that closes that dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.ColumnDragableTableWeiTuo;

// ------- Dialog 关闭回调 -------
public class DialogDismissListener implements View.OnClickListener
{
    final ColumnDragableTableWeiTuo table;
    final android.app.Dialog dialog;

    public DialogDismissListener(ColumnDragableTableWeiTuo table, android.app.Dialog dialog)
    {
        this.table = table;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // A null dialog is tolerated, and the click then does nothing.
        if (this.dialog != null) this.dialog.dismiss();
    }
}
