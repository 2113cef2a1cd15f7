/*
 * Account-header refresh callback: each click asks the WithDrawalsCheDan's requester to request
 * again, so the reload itself is left to that requester.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WithDrawalsCheDan;

public class CheDanRefreshCallback implements AccountHeaderView.OnRefreshClickListener {

    final WithDrawalsCheDan withDrawalsCheDan;

    public CheDanRefreshCallback(WithDrawalsCheDan withDrawalsCheDan) {
        this.withDrawalsCheDan = withDrawalsCheDan;
    }

    @Override
    public void onRefreshClick(View v) {
        withDrawalsCheDan.getRequester().request();
    }
}
