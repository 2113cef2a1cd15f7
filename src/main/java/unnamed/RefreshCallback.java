/*
 * Account-header refresh callback for a WithDrawals list: each click calls its refreshRequest, and
 * how the data is fetched is left to that component.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WithDrawals;

public class RefreshCallback implements AccountHeaderView.OnRefreshClickListener {

    final WithDrawals withDrawals;

    public RefreshCallback(WithDrawals withDrawals) {
        this.withDrawals = withDrawals;
    }

    @Override
    public void onRefreshClick(View v) {
        withDrawals.refreshRequest();
    }
}
