/*
 * Clears the calendar view's data each time the popup window this listener is registered on is
 * dismissed.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.view.CalenderView;
import com.evtanix.android.weituo.component.gznhg.GuoZhaiJiaoYiPage;

public class CalendarDismissListener implements PopupWindow.OnDismissListener {

	final GuoZhaiJiaoYiPage page;
	final CalenderView calendarView;

	public CalendarDismissListener(GuoZhaiJiaoYiPage page, CalenderView calendarView) {
		this.page = page;
		this.calendarView = calendarView;
	}

	@Override
	public void onDismiss() {
		calendarView.clearData();
	}

}
