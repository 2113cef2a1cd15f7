/*
 * Dismiss listener whose onDismiss does nothing, so closing the dialog has no side effect on the
 * page.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.bjhg.RePurChaseRightOpen;

public class RightOpenNoOpDismissListener
    implements android.content.DialogInterface.OnDismissListener
{
    final RePurChaseRightOpen page;

    public RightOpenNoOpDismissListener(RePurChaseRightOpen repurchaserightopen)
    {
        page = repurchaserightopen;
    }

    public void onDismiss(DialogInterface dialoginterface)
    {
    }
}
