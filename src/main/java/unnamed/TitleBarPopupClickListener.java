/*
 * Click handler for the title bar's more button. It first notifies the more-click listener, then
 * builds, shows or hides the popup stored in TitleBarLeftPopMoreView. The popup is built on the
 * first click that has items and is toggled on later clicks. When the item list is null or empty,
 * a showing popup is dismissed and discarded, so it is rebuilt next time. Building inflates the
 * popup layout, adds one row per valid item, and stores a new focusable PopupWindow, which is
 * passed to wrapScrollListener before it is shown.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evtanix.android.component.TitleBarLeftPopMoreView;
import com.evtanix.android.component.TitleBarMoreItemUnit;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.util.config.SPConfig;

public class TitleBarPopupClickListener implements View.OnClickListener {
    final TitleBarLeftPopMoreView popMoreView;
    final RelativeLayout anchorLayout;

    public TitleBarPopupClickListener(TitleBarLeftPopMoreView popMoreView, RelativeLayout anchorLayout) {
        this.popMoreView = popMoreView;
        this.anchorLayout = anchorLayout;
    }

    @Override
    public void onClick(View v) {
        // The more-click listener is told of every click, even when there are no items to show.
        if (TitleBarLeftPopMoreView.getPopClickListener(popMoreView) != null) {
            TitleBarLeftPopMoreView.getPopClickListener(popMoreView).onMoreClick();
        }

        if (TitleBarLeftPopMoreView.getMoreItems(popMoreView) != null
                && TitleBarLeftPopMoreView.getMoreItems(popMoreView).size() > 0) {
            // A stored popup is toggled rather than rebuilt, so changes to the item list appear
            // only after the window has been set to null.
            if (TitleBarLeftPopMoreView.getPopupWindow(popMoreView) != null) {
                if (TitleBarLeftPopMoreView.getPopupWindow(popMoreView).isShowing()) {
                    TitleBarLeftPopMoreView.getPopupWindow(popMoreView).dismiss();
                } else {
                    // showAsDropDown can throw BadTokenException when the window token is no
                    // longer valid. Here the error is only printed.
                    try {
                        // Later shows anchor below the clicked view, while the first show anchors
                        // below anchorLayout.
                        TitleBarLeftPopMoreView.getPopupWindow(popMoreView).showAsDropDown(v);
                    } catch (WindowManager.BadTokenException badTokenException) {
                        badTokenException.printStackTrace();
                    }

                }
            } else {
                // On the first build, if the yellow dot is visible, the code records in
                // preferences that the menu has been seen and hides the dot.
                if (TitleBarLeftPopMoreView.getYellowPointView(popMoreView) != null
                        && TitleBarLeftPopMoreView.getYellowPointView(popMoreView).getVisibility() == View.VISIBLE) {
                    SPConfig.saveBooleanSPValue(popMoreView.getContext(), "_sp_config_hangqing_more", "is_more_showed", true);
                    popMoreView.showOrHideYellowPoint(false);
                }

                try {
                    ViewGroup layout = (ViewGroup) LayoutInflater.from(popMoreView.getContext()).inflate(
                            2130904754, null);
                    LinearLayout linearLayout = (LinearLayout) layout.findViewById(2131564461);
                    layout.setBackgroundColor(ThemeManager.getColor(popMoreView.getContext(), 2131493880));
                    layout.findViewById(2131564354).setBackgroundResource(
                            TitleBarLeftPopMoreView.getHeaderBackgroundRes(popMoreView));
                    // i counts every item, including invalid ones that get no row. Tags and
                    // reported indexes therefore match positions in the item list, not positions
                    // among the rows shown.
                    for (int i = 0; i < TitleBarLeftPopMoreView.getMoreItems(popMoreView).size(); ++i) {
                        final TitleBarMoreItem itemData = TitleBarLeftPopMoreView.getMoreItems(popMoreView).get(i);
                        if (itemData.isValid()) {
                            TitleBarMoreItemUnit itemUnit = (TitleBarMoreItemUnit) LayoutInflater.from(popMoreView.getContext()).inflate(2130904475, null);
                            // The last list item is passed false and all others true. If the last
                            // item is invalid, no row shown gets false.
                            if (i == TitleBarLeftPopMoreView.getMoreItems(popMoreView).size() - 1) {
                                itemUnit.initData(itemData, false);
                            } else {
                                itemUnit.initData(itemData, true);
                            }

                            itemUnit.setTag(Integer.valueOf(i));

                            final int index = i;
                            // Rows get a click handler only if an item click listener is set when
                            // the popup is built. Setting one later does not add handlers to rows
                            // that already exist.
                            if (TitleBarLeftPopMoreView.getItemClickListener(popMoreView) != null) {
                                itemUnit.setOnClickListener(new TitleBarPopupItemClickListener(this,
                                        index, itemData));
                            }

                            // Each row fills the width and takes its fixed height from a dimension
                            // resource.
                            linearLayout.addView(itemUnit, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                    (int) popMoreView.getResources().getDimension(2131231327)));
                        }
                    }

                    TitleBarLeftPopMoreView.setPopupContentView(popMoreView, layout);
                    // The window fills its parent both ways and is focusable (last argument true),
                    // so it takes input while it is shown.
                    TitleBarLeftPopMoreView.setPopupWindow(popMoreView, new PopupWindow((View) layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true));
                    TitleBarLeftPopMoreView.wrapScrollListener(popMoreView, TitleBarLeftPopMoreView.getPopupWindow(popMoreView));
                    // The background drawable is built from a null bitmap, so the window has a
                    // background object that draws no image.
                    TitleBarLeftPopMoreView.getPopupWindow(popMoreView).setBackgroundDrawable(
                            new BitmapDrawable(popMoreView.getResources(), (Bitmap) null));
                    TitleBarLeftPopMoreView.getPopupWindow(popMoreView).showAsDropDown(anchorLayout);
                    TitleBarLeftPopMoreView.getPopupWindow(popMoreView).update();
                } catch (Exception exception) {
                    // Any exception while building is logged with a fixed message and swallowed.
                    // If it happens after setPopupWindow, the stored window stays, and later
                    // clicks toggle it instead of rebuilding.
                    LogUtils.logError("hqinfo", "hqpropaganda error");
                }

            }
        } else {
            // With no items, a showing popup is dismissed and dropped so the next click with items
            // rebuilds it. A stored popup that is not showing is kept.
            if (TitleBarLeftPopMoreView.getPopupWindow(popMoreView) != null
                    && TitleBarLeftPopMoreView.getPopupWindow(popMoreView).isShowing()) {
                TitleBarLeftPopMoreView.getPopupWindow(popMoreView).dismiss();
                TitleBarLeftPopMoreView.setPopupWindow(popMoreView, (PopupWindow) null);
            }

        }
    }
}
