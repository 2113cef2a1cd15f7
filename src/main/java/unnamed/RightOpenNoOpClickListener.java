/*
 * DialogInterface click handler whose onClick does nothing. It lets a button close its dialog with
 * no other effect.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.bjhg.RePurChaseRightOpen;

public class RightOpenNoOpClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final RePurChaseRightOpen page;

    public RightOpenNoOpClickListener(RePurChaseRightOpen repurchaserightopen)
    {
        page = repurchaserightopen;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
