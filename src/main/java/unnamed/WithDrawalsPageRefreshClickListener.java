/*
 * Click listener that asks its withdrawals page to refresh its request; every view it is set on
 * starts the same refresh.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WithDrawals;

public class WithDrawalsPageRefreshClickListener implements View.OnClickListener {

    final WithDrawals withDrawals;

    public WithDrawalsPageRefreshClickListener(WithDrawals withDrawals) {
        this.withDrawals = withDrawals;
    }

    @Override
    public void onClick(View v) {
        withDrawals.refreshRequest();
    }
}
