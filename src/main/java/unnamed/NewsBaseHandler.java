/*
 * Handler that, for code 0, syncs the pull-to-refresh view with the NewsBase status and then
 * forwards that status to onStatusChanged.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.NewsBase;

public class NewsBaseHandler extends Handler {
    final NewsBase base;

    public NewsBaseHandler(NewsBase base) {
        super();
        this.base = base;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 0:
                if(this.base.pullRefreshView != null) {
                    // Status 1 disables pulling. Statuses 2, 4, 5, 6 and 7 finish the refresh and
                    // enable pulling again. Any other status leaves the view unchanged.
                    if(1 == NewsBase.getStatus(this.base)) {
                        this.base.pullRefreshView.setPullToRefreshEnabled(false);
                    }
                    else if(2 == NewsBase.getStatus(this.base) || 4 == NewsBase.getStatus(this.base) || 7 == NewsBase.getStatus(this.base) || 5 == NewsBase.getStatus(this.base) || 6 == NewsBase.getStatus(this.base)) {
                        this.base.pullRefreshView.onRefreshComplete();
                        this.base.pullRefreshView.setPullToRefreshEnabled(true);
                    }
                }
                // This runs even when there is no pull-refresh view, so the base hears every
                // status change.
                this.base.onStatusChanged(NewsBase.getStatus(this.base));
                break;
        }
    }
}
