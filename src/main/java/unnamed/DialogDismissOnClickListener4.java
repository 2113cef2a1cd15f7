package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqZxMqhq;

/**
 * Dialog button handler that closes the dialog whichever button was pressed.
 */
public class DialogDismissOnClickListener4
    implements android.content.DialogInterface.OnClickListener
{

    final RzrqZxMqhq page;

    public DialogDismissOnClickListener4(RzrqZxMqhq page1)
    {
        page = page1;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
