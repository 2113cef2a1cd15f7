/*
 * Listener built with an XY first page; its click handler ignores which button was pressed and
 * calls dismiss on the dialog without a null check.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.huafu.WeituoXYFirstPage;

/** 点击后关闭对话框 */
public class WeituoXYLogoutNoClickListener  implements DialogInterface.OnClickListener
{

    final WeituoXYFirstPage page;

    public WeituoXYLogoutNoClickListener(final WeituoXYFirstPage page)
    {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

}
