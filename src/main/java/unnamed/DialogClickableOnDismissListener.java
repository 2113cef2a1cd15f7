/*
 * On any dismissal of the dialog it is attached to, makes the page's submit button clickable
 * again; if the page has no submit button, nothing happens.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqZxMqhq;

public class DialogClickableOnDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    final RzrqZxMqhq page;

    public DialogClickableOnDismissListener(RzrqZxMqhq page1)
    {
        page = page1;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface)
    {
        if(RzrqZxMqhq.getSubmitButton(page) != null)
            RzrqZxMqhq.getSubmitButton(page).setClickable(true);
    }
}
