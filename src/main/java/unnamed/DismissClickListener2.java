package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.huafu.WeituoXYFirstPage;

/** 点击后关闭对话框 */
public class DismissClickListener2  implements DialogInterface.OnClickListener
{

    final WeituoXYFirstPage page;

    public DismissClickListener2(final WeituoXYFirstPage page)
    {
        this.page = page;
    }

    /**
     * Closes the dialog whichever button fired it; the which value is ignored.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

}
