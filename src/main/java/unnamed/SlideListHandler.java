package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.view.swipe.SlideListView;

public class SlideListHandler extends Handler
{
    public SlideListHandler(SlideListView paramSlideListView, Looper paramLooper)
    {
        super(paramLooper);
        this.listView = paramSlideListView;
    }

    /**
     * Only message 1 is handled, and arg1 is the clicked item index. With no listener set, the
     * click is dropped.
     */
    public void handleMessage(Message paramMessage)
    {
        if ((paramMessage.what == 1) && (SlideListView.getItemClickListener(this.listView) != null))
        {
            SlideListView.getItemClickListener(this.listView).onSlideItemClick(paramMessage.arg1);
        }
    }

    final SlideListView listView;
}
