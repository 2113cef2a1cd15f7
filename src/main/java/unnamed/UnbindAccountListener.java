package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.weituo.ykfx.View.WeiTuoLoginBindListPage;

public class UnbindAccountListener implements View.OnClickListener {

    final WeiTuoLoginBindListPage.BoundListAdapter holder;

    final BindingItem item;

    public UnbindAccountListener(WeiTuoLoginBindListPage.BoundListAdapter adapter, BindingItem bindingItem) {
        holder = adapter;
        item = bindingItem;
    }

    @Override
    public void onClick(View v) {
        // Only opens prompt type 6 for this row's account. The click itself changes nothing, and
        // logging follows.
        WeiTuoLoginBindListPage.showPromptDialogFor(holder.page, item.account, 6, null);
        HexinCBASUtil.log("jiebang");
    }
}
