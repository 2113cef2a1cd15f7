/*
 * Click listener for one entry-list row. If checkDateBefore accepts the row's version, it runs the
 * page's click event for the row's webId; otherwise it shows a fixed toast for 2000.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.dynamicwt.DynamicWeiTuoFirstPage;

public class EntryListItemClickListener implements View.OnClickListener {
    private final DynamicWeiTuoFirstPage.EntryListAdapter holder;
    private final int index;

    public EntryListItemClickListener(DynamicWeiTuoFirstPage.EntryListAdapter holder, int index) {
        this.holder = holder;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Guards against a null list or a stale index. For example, index 5 with only 5 items
        // returns without doing anything.
        if (holder.items == null || index >= holder.items.size()) return;

        if (DynamicWeiTuoFirstPage.checkDateBefore(holder.page, holder.items.get(index).version)) {
            holder.page.doClickEvent(holder.items.get(index).webId);
        } else {
            ToastWindow.makeToast(holder.page.getContext(), "当前版本暂不支持该功能", 2000, 3).show();
        }
    }
}
