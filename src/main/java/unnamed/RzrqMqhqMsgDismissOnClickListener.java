/*
 * Dialog button listener of RzrqZxMqhq that only closes the dialog it is attached to; neither the
 * button index nor the page reference plays any part.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqZxMqhq;

public class RzrqMqhqMsgDismissOnClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final RzrqZxMqhq page;

    public RzrqMqhqMsgDismissOnClickListener(RzrqZxMqhq page1)
    {
        page = page1;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
