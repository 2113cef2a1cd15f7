package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.weituo.ykfx.View.WeiTuoLoginBindListPage;

public class DeleteAccountListener implements View.OnClickListener {
    final WeiTuoLoginBindListPage.BoundListAdapter holder;
    final BindingItem item;

    public DeleteAccountListener(WeiTuoLoginBindListPage.BoundListAdapter adapter, BindingItem bindingItem) {
        holder = adapter;
        item = bindingItem;
    }

    @Override
    public void onClick(View v) {
        WeiTuoLoginBindListPage.showPromptDialogFor(holder.page, item.account, 1, null);
        HexinCBASUtil.log("shanchu");
    }
}
