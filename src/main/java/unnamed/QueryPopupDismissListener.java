package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.ggqq.StockOptionWeiTuoQuery;

/**
 * DismissListener for the query popup.
 * Resets the arrow image and forwards the dismiss to the query view.
 */
public class QueryPopupDismissListener implements PopupWindow.OnDismissListener {

    final StockOptionWeiTuoQuery query;

    public QueryPopupDismissListener(StockOptionWeiTuoQuery query) {
        this.query = query;
    }

    @Override
    public void onDismiss() {
        // The arrow image goes back to its themed resource before the query view handles the
        // dismiss.
        StockOptionWeiTuoQuery.getArrowImage(query).setImageResource(
            ThemeManager.getDrawableRes(query.getContext(), 2130839345));
        query.onDismiss();
    }
}
