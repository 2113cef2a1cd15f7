package unnamed;

import android.view.View;

import com.evtanix.android.weituo.ykfx.View.AccountBindListPage;

public class EmptyClickListener2 implements View.OnClickListener {
    final AccountBindListPage.BindListAdapter holder;

    public EmptyClickListener2(AccountBindListPage.BindListAdapter adapter) {
        holder = adapter;
    }

    /**
     * Clicks routed to this listener have no effect.
     */
    @Override
    public void onClick(View v) {
    }

}
