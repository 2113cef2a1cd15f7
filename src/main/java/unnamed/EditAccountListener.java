/*
 * A click listener on an UnboundListAdapter row that starts login for the row's account through
 * the page that owns the adapter.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.ykfx.View.WeiTuoLoginBindListPage;

public class EditAccountListener implements View.OnClickListener {
    final WeiTuoLoginBindListPage.UnboundListAdapter holder;
    final BindingItem item;

    public EditAccountListener(WeiTuoLoginBindListPage.UnboundListAdapter adapter, BindingItem bindingItem) {
        holder = adapter;
        item = bindingItem;
    }

    @Override
    public void onClick(View v) {
        WeiTuoLoginBindListPage.loginAccountFor(holder.page, item.account);
    }
}
