/*
 * Handler on a given Looper that turns messages whose what is 1 into item-click calls on the list
 * view's listener, passing arg1.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.view.swipe.HXSlideListView;

public class HXSlideListHandler extends Handler
{
    public HXSlideListHandler(HXSlideListView paramHXSlideListView, Looper paramLooper)
    {
        super(paramLooper);
        this.listView = paramHXSlideListView;
    }

    public void handleMessage(Message paramMessage)
    {
        // Other what values, and messages arriving while no listener is set, are dropped.
        if ((paramMessage.what == 1) && (HXSlideListView.getItemClickListener(this.listView) != null))
        {
            HXSlideListView.getItemClickListener(this.listView).onItemClick(paramMessage.arg1);
        }
    }

    final HXSlideListView listView;
}
