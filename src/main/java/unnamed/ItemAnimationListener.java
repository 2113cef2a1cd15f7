package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.evtanix.android.component.ColumnDragableTable;

/**
 * Ends a row's arrow fade: the position leaves the adapter's animating list and, when it was still
 * there, the arrow's animation and background are cleared as getView does for rows not animating.
 */
public class ItemAnimationListener implements Animation.AnimationListener {

    final ColumnDragableTable.SimpleListAdapter adapter;
    final int position;
    final View itemView;

    public ItemAnimationListener(ColumnDragableTable.SimpleListAdapter adapter, int position, View itemView) {
        this.adapter = adapter;
        this.position = position;
        this.itemView = itemView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (ColumnDragableTable.removeAnimatingItem(adapter, position)) {
            itemView.clearAnimation();
            itemView.setBackgroundResource(0);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
