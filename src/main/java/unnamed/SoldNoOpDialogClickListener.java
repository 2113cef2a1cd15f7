/*
 * Ignores every dialog click; the page given at construction is stored but not read here.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqZxSecuritySold;

public class SoldNoOpDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final RzrqZxSecuritySold page;

    public SoldNoOpDialogClickListener(RzrqZxSecuritySold page1)
    {
        page = page1;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
