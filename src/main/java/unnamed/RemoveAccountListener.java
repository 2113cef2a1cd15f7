package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.weituo.ykfx.View.WeiTuoLoginBindListPage;

public class RemoveAccountListener implements View.OnClickListener {
    final WeiTuoLoginBindListPage.UnboundListAdapter holder;
    final BindingItem item;

    public RemoveAccountListener(WeiTuoLoginBindListPage.UnboundListAdapter adapter, BindingItem bindingItem) {
        holder = adapter;
        item = bindingItem;
    }

    @Override
    public void onClick(View v) {
        // Only opens prompt type 5 for this unbound row's account. Nothing is removed by this
        // click.
        WeiTuoLoginBindListPage.showPromptDialogFor(holder.page, item.account, 5, null);
        HexinCBASUtil.log("shanchu");
    }
}
