/*
 * Click handler that drops custom sorting on a DragableListViewItemExtWeiTuo. It hides the restore
 * view, sets isRestore to 0 and reverts to the sort config's initial id. It then sends message 102
 * to the item's handler and strips the sorted header's drawables.
 */
package unnamed;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.component.DragableListViewItemExtWeiTuo;

// ------- 重置委托排序回调 -------
public class WeiTuoResetClickListener implements View.OnClickListener
{
    final DragableListViewItemExtWeiTuo tuo;

    public WeiTuoResetClickListener(DragableListViewItemExtWeiTuo tuo)
    {
        this.tuo = tuo;
    }

    @Override
    public void onClick(View v)
    {
        DragableListViewItemExtWeiTuo.getRestoreView(this.tuo).setVisibility(View.INVISIBLE);
        this.tuo.isRestore = 0;
        DragableListViewItemExtWeiTuo.setSortId(this.tuo, DragableListViewItemExtWeiTuo.getSortConfig(this.tuo).getInitialSortId());
        // With no handler the sort id still changes, but no message is sent.
        if (DragableListViewItemExtWeiTuo.getHandler(this.tuo) != null) {
            Message msg = new Message();
            msg.what = 102;
            DragableListViewItemExtWeiTuo.getHandler(this.tuo).sendMessage(msg);
        }
        // The sorted header must be a non-null TextView, or the cast or the call throws.
        TextView textView = (TextView)DragableListViewItemExtWeiTuo.getSortedHeader(this.tuo);
        textView.setCompoundDrawables(null, null, null, null);
    }
}
