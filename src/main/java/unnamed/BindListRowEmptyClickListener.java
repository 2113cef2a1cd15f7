/*
 * Click listener that takes the account bind list's adapter; setting it on a view makes a click
 * there do nothing.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.ykfx.View.AccountBindListPage;

public class BindListRowEmptyClickListener implements View.OnClickListener {
    final AccountBindListPage.BindListAdapter holder;

    public BindListRowEmptyClickListener(AccountBindListPage.BindListAdapter adapter) {
        holder = adapter;
    }

    /**
     * Clicks routed to this listener have no effect.
     */
    @Override
    public void onClick(View v) {
    }

}
