/*
 * A click listener for a row of AccountBindListPage's adapter. It opens trading for the row's
 * account through BindingAccountManager.openTrade, with fresh default LoginParams and the fixed
 * arguments false, 2940 and true.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.SimpleWeituoLogin;
import com.evtanix.android.weituo.ykfx.View.AccountBindListPage;

public class BindAccountClickListener implements View.OnClickListener {
    final AccountBindListPage.BindListAdapter holder;
    final BindingItem item;

    public BindAccountClickListener(AccountBindListPage.BindListAdapter adapter, BindingItem bindingItem) {
        holder = adapter;
        item = bindingItem;
    }

    @Override
    public void onClick(View v) {
        BindingAccountManager.getInstance().openTrade(item.account, false, 2940, new SimpleWeituoLogin.LoginParams(), true);
    }
}
