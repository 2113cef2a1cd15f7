/*
 * Handler bound to the given Looper that turns message 1 into an item click on the
 * HXMoniSlideListView listener, passing arg1 as the position. Other message codes are ignored, and
 * so is message 1 when no listener is set.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.moni.HXMoniSlideListView;

public class MoniSlideListHandler extends Handler {

    final HXMoniSlideListView moniListView;

    public MoniSlideListHandler(HXMoniSlideListView view, Looper looper) {
        super(looper);
        moniListView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (HXMoniSlideListView.getItemClickListener(moniListView) != null) {
                    HXMoniSlideListView.getItemClickListener(moniListView).onItemClick(msg.arg1);
                }
                break;
            default:
                break;
        }
    }

}
