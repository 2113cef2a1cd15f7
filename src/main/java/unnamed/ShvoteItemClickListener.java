/*
 * Handles picking an entry from the manager's list. It shows the entry's name and sub-name, stores
 * the position as the selection, drops any earlier reply's list state, then asks for fresh data
 * and redraws.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtanix.android.weituo.shvote.ShvotePasswordManager;
import com.evtanix.plat.android.R;

public class ShvoteItemClickListener implements AdapterView.OnItemClickListener {
    final ShvotePasswordManager manager;
    public ShvoteItemClickListener(ShvotePasswordManager _manager){
        manager=_manager;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        ShvotePasswordManager.setViewText(manager, R.id.market_iv, ShvotePasswordManager.getNames(manager)[position]);
        if (ShvotePasswordManager.getSubNames(manager) != null) {
            ShvotePasswordManager.setViewText(manager, R.id.sh_account_iv, ShvotePasswordManager.getSubNames(manager)[position]);
        }
        // The index must be stored before request below, which reads it to choose the code and
        // sub-name it sends.
        ShvotePasswordManager.setSelectedIndex(manager, position);
        ShvotePasswordManager.selectItem(manager, null);
        // A non-null list view marks an earlier reply's list. It is dropped together with its
        // adapter, response names and code text, so nothing from the old selection stays.
        if (ShvotePasswordManager.getListView(manager) != null) {
            ShvotePasswordManager.setListView(manager, (ListView)null);
            ShvotePasswordManager.setAdapter(manager, (ShvotePasswordManager.StringArrayAdapter)null);
            ShvotePasswordManager.setResponseNames(manager, (String[])null);
            ShvotePasswordManager.setViewText(manager, R.id.code_iv, "");
        }
        ShvotePasswordManager.getDataRequest(manager).request();
        manager.invalidate();
    }
}
