/*
 * Handles a click on one of the period options (1, 5, 15, 30 or 60 minutes, or 2 hours) of a
 * LandCurvePageBottomBar. It relabels item 7 with the chosen period and maps the clicked id to a
 * period code. It then notifies the bar's itemChangeListener and updates the bar's period and its
 * current and last indices. Finally it may show the extra view and closes the bar's popup window.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.view.View;

import com.evtanix.android.view.LandCurveBottomBarItemView;
import com.evtanix.android.view.LandCurvePageBottomBar;

public class LandCurvePeriodClickListener implements View.OnClickListener {
    final LandCurvePageBottomBar bar;

    public LandCurvePeriodClickListener(LandCurvePageBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        // Starting from the current period means an unrecognised view id leaves nextPeroid and
        // item 7's label unchanged.
        int nextPeroid = LandCurvePageBottomBar.getPeriod(this.bar);
        switch (v.getId()) {
            // Label to code mapping used below: 1 min is 8, 5 min is 9, 15 min is 10, 30 min is
            // 11, 60 min is 6, and 2 h is 12.
            case R.id.five_minute_item:
                LandCurvePageBottomBar.getItemViews(this.bar).get(7).setItemName("5分");
                nextPeroid = 9;
                break;
            case R.id.fifteen_minute_item:
                LandCurvePageBottomBar.getItemViews(this.bar).get(7).setItemName("15分");
                nextPeroid = 10;
                break;
            case R.id.hefty_minute_item:
                LandCurvePageBottomBar.getItemViews(this.bar).get(7).setItemName("30分");
                nextPeroid = 11;
                break;
            case R.id.one_minute_item:
                LandCurvePageBottomBar.getItemViews(this.bar).get(7).setItemName("1分");
                nextPeroid = 8;
                break;
            case R.id.one_hour_item:
                LandCurvePageBottomBar.getItemViews(this.bar).get(7).setItemName("60分");
                nextPeroid = 6;
                break;
            case R.id.two_hour_item:
                LandCurvePageBottomBar.getItemViews(this.bar).get(7).setItemName("2小时");
                nextPeroid = 12;
                break;
        }
        // When item 7 is already current, only a changed period is reported and stored; picking
        // the same option again only relabels it.
        if (LandCurvePageBottomBar.getCurrentIndex(this.bar) == 7) {
            if (nextPeroid != LandCurvePageBottomBar.getPeriod(this.bar)) {
                if (this.bar.itemChangeListener != null) {
                    this.bar.itemChangeListener.onItemChanged(LandCurvePageBottomBar.getCurrentIndex(this.bar), nextPeroid, true);
                }
                LandCurvePageBottomBar.setPeriod(this.bar, nextPeroid);
            }
        } else {
            // Coming from another item, the listener, if set, is notified even when the period is
            // unchanged, and item 7 becomes current.
            if (this.bar.itemChangeListener != null) {
                this.bar.itemChangeListener.onItemChanged(LandCurvePageBottomBar.getCurrentIndex(this.bar), nextPeroid, true);
            }
            LandCurvePageBottomBar.setPeriod(this.bar, nextPeroid);
            // setLastIndex must run before setCurrentIndex, or the previous index would be
            // overwritten before it is saved.
            LandCurvePageBottomBar.setLastIndex(this.bar, LandCurvePageBottomBar.getCurrentIndex(this.bar));
            LandCurvePageBottomBar.setCurrentIndex(this.bar, 7);
            this.bar.setSelectedIndex(LandCurvePageBottomBar.getPeriod(this.bar));
        }
        // extraView is shown only when it is not visible and hiddenIndex is -1.
        if (!(LandCurvePageBottomBar.getExtraView(this.bar).getVisibility() == View.VISIBLE || LandCurvePageBottomBar.getHiddenIndex(this.bar) != -1)) {
            LandCurvePageBottomBar.getExtraView(this.bar).setVisibility(View.VISIBLE);
        }
        if (this.bar.popupWindow != null) {
            this.bar.popupWindow.dismiss();
        }
    }
}
