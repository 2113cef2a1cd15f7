package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.NewsShenGangListView;
import com.evtanix.android.component.firstpage.NewsRdyw;

/**
 * The load handler of a NewsRdyw: 1 its adapter shows the news. The page hears of it, and so does
 * the listener a limited list reports its loading to.
 */
public class RdywHandler extends Handler {

    final NewsRdyw page;

    public RdywHandler(NewsRdyw page) {
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        NewsRdyw.callHandleLoadMessage(page, msg.what);
        NewsShenGangListView.LoadStateListener listener = NewsRdyw.getListener(page);
        if (msg.what == 1 && listener != null) {
            listener.onLoadState(true);
        }
    }
}
