/*
 * Runnable that shows the stored message in a dialog on HKQueryMark, through showMsgDialog with a
 * first argument of 0.
 */
package unnamed;

import com.evtanix.android.weituo.hkstock.HKQueryMark;

public class HKQueryMarkMessageTask
    implements Runnable
{
    final HKQueryMark mark;
    final String message;

    public HKQueryMarkMessageTask(HKQueryMark hkquerymark, String message1)
    {
        mark = hkquerymark;
        message = message1;
    }

    @Override
    public void run()
    {
        mark.showMsgDialog(0, message);
    }
}
