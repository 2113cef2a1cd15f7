/*
 * Whenever the dialog it listens to is dismissed, whether by a button or otherwise, the page's
 * submit button becomes clickable again, provided the page has one.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqZxSecuritySold;

public class SoldDialogClickableOnDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    final RzrqZxSecuritySold page;

    public SoldDialogClickableOnDismissListener(RzrqZxSecuritySold page1)
    {
        page = page1;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface)
    {
        if(RzrqZxSecuritySold.getSubmitButton(page) != null)
            RzrqZxSecuritySold.getSubmitButton(page).setClickable(true);
    }
}
