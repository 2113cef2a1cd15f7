/*
 * Click handler for one row of the more popup, created by TitleBarPopupClickListener with the
 * row's list index and item. It closes and discards the popup, then reports the index, the item's
 * clickability and its URL to the view's item click listener.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.evtanix.android.component.TitleBarLeftPopMoreView;

class TitleBarPopupItemClickListener implements View.OnClickListener {
    final TitleBarPopupClickListener outerClass;
    final int index;
    final TitleBarMoreItem itemData;

    TitleBarPopupItemClickListener(TitleBarPopupClickListener outerClass, int index, TitleBarMoreItem itemData) {
        this.outerClass = outerClass;
        this.index = index;
        this.itemData = itemData;
    }

    @Override
    public void onClick(View v) {
        // Setting the window to null makes the next more click rebuild the popup from the current
        // items.
        if (TitleBarLeftPopMoreView.getPopupWindow(outerClass.popMoreView) != null
                && TitleBarLeftPopMoreView.getPopupWindow(outerClass.popMoreView).isShowing()) {
            TitleBarLeftPopMoreView.getPopupWindow(outerClass.popMoreView).dismiss();
            TitleBarLeftPopMoreView.setPopupWindow(outerClass.popMoreView, (PopupWindow) null);
        }

        // The listener is read again at click time, so if it is cleared after the rows are built,
        // no call is made.
        if (TitleBarLeftPopMoreView.getItemClickListener(outerClass.popMoreView) != null) {
            TitleBarLeftPopMoreView.getItemClickListener(outerClass.popMoreView)
                    .onMenuItemClick(index, itemData.isClickable(), itemData.getUrl());
        }
    }
}
