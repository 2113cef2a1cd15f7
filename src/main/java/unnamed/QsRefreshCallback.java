/*
 * Account-header refresh callback that forwards each refresh click to
 * WithDrawalsQs.refreshRequest, so the reload is handled by that component.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WithDrawalsQs;

public class QsRefreshCallback implements AccountHeaderView.OnRefreshClickListener {

    final WithDrawalsQs withDrawalsQs;

    public QsRefreshCallback(WithDrawalsQs withDrawalsQs) {
        this.withDrawalsQs = withDrawalsQs;
    }

    @Override
    public void onRefreshClick(View v) {
        withDrawalsQs.refreshRequest();
    }
}
