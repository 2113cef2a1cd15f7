/*
 * Popup dismiss callback that runs in two steps: it resets the query's arrow image, then hands
 * control to the query's own onDismiss.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.ggqq.StockOptionChengJiaoQuery;

public class ChengJiaoQueryPopupDismissListener implements
		PopupWindow.OnDismissListener {
	final StockOptionChengJiaoQuery query;

	public ChengJiaoQueryPopupDismissListener(
			StockOptionChengJiaoQuery query) {
		this.query = query;
	}

	@Override
	public void onDismiss() {
		// The drawable id is resolved through ThemeManager with the query's context before it is
		// set on the arrow image.
		StockOptionChengJiaoQuery.getArrowImage(query)
				.setImageResource(
						ThemeManager.getDrawableRes(
								query.getContext(),
								2130839345));
		query.onDismiss();
	}

}
