package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.component.DragableListViewItemExt;

// ------- 取消排序回调 -------
public class SortResetClickListener implements View.OnClickListener
{
    final DragableListViewItemExt item;

    public SortResetClickListener(DragableListViewItemExt item)
    {
        this.item = item;
    }

    @Override
    public void onClick(View v)
    {
        HexinCBASUtil.logClick("quxiaopaixu", true);
        // Restores the default sort: the restore view is hidden, state is 0, order is 1, and the
        // sort id comes from the column config default.
        DragableListViewItemExt.getRestoreView(this.item).setVisibility(View.INVISIBLE);
        DragableListViewItemExt.setSortState(this.item, 0);
        DragableListViewItemExt.setSortOrder(this.item, 1);
        DragableListViewItemExt.setSortId(this.item, DragableListViewItemExt.getColumnConfig(this.item).getDefaultSortId());
        // The default request is sent only when a handler exists.
        if (DragableListViewItemExt.getRequestHandler(this.item) != null) {
            DragableListViewItemExt.getRequestHandler(this.item).defaultRequest();
        }
        // The sorted header must be a TextView, or this cast throws. Its sort indicator drawables
        // are cleared.
        TextView textView = (TextView)DragableListViewItemExt.getSortedHeader(this.item);
        textView.setCompoundDrawables(null, null, null, null);
    }
}
