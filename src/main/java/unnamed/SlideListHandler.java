/*
 * Handler on a given Looper that forwards what-1 messages to the list view's item-click listener
 * with arg1, the same way HXSlideListHandler does.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.view.swipe.HXSlideListView;

public class SlideListHandler extends Handler
{
    public SlideListHandler(HXSlideListView paramSlideListView, Looper paramLooper)
    {
        super(paramLooper);
        this.listView = paramSlideListView;
    }

    public void handleMessage(Message paramMessage)
    {
        // Messages with other what values, or with no listener set, are ignored.
        if ((paramMessage.what == 1) && (HXSlideListView.getItemClickListener(this.listView) != null))
        {
            HXSlideListView.getItemClickListener(this.listView).onItemClick(paramMessage.arg1);
        }
    }

    final HXSlideListView listView;
}
