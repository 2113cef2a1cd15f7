package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evtanix.android.weituo.shvote.ShvotePasswordManager;

public class ShvoteItemClickListener implements AdapterView.OnItemClickListener {
    final ShvotePasswordManager manager;
    public ShvoteItemClickListener(ShvotePasswordManager _manager){
        manager=_manager;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes names and sub names as parallel arrays.
        ShvotePasswordManager.setFieldValue(manager, 2131558947, ShvotePasswordManager.getNames(manager)[position]);
        if (ShvotePasswordManager.getSubNames(manager) != null) {
            ShvotePasswordManager.setFieldValue(manager, 2131560882, ShvotePasswordManager.getSubNames(manager)[position]);
        }
        // The new index must be stored before the request below, which reads it.
        ShvotePasswordManager.setSelectedIndex(manager, position);
        ShvotePasswordManager.setResponseValue(manager, null);
        // An open response list is dropped along with its adapter, names and field value, so the
        // reply builds a fresh one.
        if (ShvotePasswordManager.getListView(manager) != null) {
            ShvotePasswordManager.setListView(manager, (ListView)null);
            ShvotePasswordManager.setAdapter(manager, (ShvotePasswordManager.StringArrayAdapter)null);
            ShvotePasswordManager.setResponseNames(manager, null);
            ShvotePasswordManager.setFieldValue(manager, 2131559850, "");
        }
        // The request goes out after the reset, and the display refreshes last.
        ShvotePasswordManager.getDataRequest(manager).request();
        ShvotePasswordManager.refreshDisplay(manager);
    }
}
