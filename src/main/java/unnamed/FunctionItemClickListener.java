/*
 * Click listener for a function grid cell. It takes the entry item from the cell's tag and, if
 * checkDateBefore accepts its version, runs the page's click event for its webId; otherwise it
 * shows a fixed toast.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.dynamicwt.DynamicWeiTuoFirstPage;

public class FunctionItemClickListener implements View.OnClickListener {
    private final DynamicWeiTuoFirstPage.GridItemAdapter holder;

    public FunctionItemClickListener(DynamicWeiTuoFirstPage.GridItemAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must be a GridViewHolder set when the cell was bound; a null tag would
        // throw here. A holder without an item returns quietly below.
        DynamicWeiTuoFirstPage.GridViewHolder tag = (DynamicWeiTuoFirstPage.GridViewHolder) v.getTag();
        DynamicWeiTuoFirstPage.EntryItem item = tag.item;
        if (item == null) return;

        if (DynamicWeiTuoFirstPage.checkDateBefore(holder.page, item.version)) {
            holder.page.doClickEvent(item.webId);
        } else {
            ToastWindow.makeToast(holder.page.getContext(), "当前版本暂不支持该功能", 2000, 3).show();
        }
    }
}
