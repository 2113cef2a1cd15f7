/*
 * A dialog click listener that ignores every click; the page passed in is stored but never read
 * here.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqZxMqhq;

public class NoOpDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final RzrqZxMqhq page;

    public NoOpDialogClickListener(RzrqZxMqhq page1)
    {
        page = page1;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
