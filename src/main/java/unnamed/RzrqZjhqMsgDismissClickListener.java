/*
 * Dialog button listener of RzrqZxZjhq whose click closes the box whatever button index arrives,
 * leaving the page untouched.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqZxZjhq;

/**
 * OnClickListener that dismisses a dialog
 */
public class RzrqZjhqMsgDismissClickListener implements DialogInterface.OnClickListener
{
    final RzrqZxZjhq owner;

    public RzrqZjhqMsgDismissClickListener(RzrqZxZjhq owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();  // Close the dialog
    }
}
