/*
 * Table page for frame 3110, page 21516. It pages rows in the same way as the other microloan
 * tables but has a custom title view, no bottom bar and no menu handling. Its title text is read
 * once after inflation and becomes the middle view of the title bar when getTitleStruct() runs.
 * Contract-result tips go to a runnable on the UI thread, and showRetMsgDialog builds the result
 * dialog.
 */
package com.evtanix.android.weituo.microloan;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.android.ui.ComponentContainer;
import unnamed.DqhtDismissListener;
import unnamed.DqhtMsgRunnable;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.AppEntryHolder;
import unnamed.TitleBarViewFactory;

public class WeituoMicroloanDqht extends WeiTuoColumnDragableTable 
								 implements ComponentContainer{
    /**
     * Paging query: ctrlid 36694 takes the start row and 36695 takes the row count, both filled in
     * by requestMoreDataIfNeeded.
     */
    private static String queryFormat = "ctrlcount=2\n" +
                                        "ctrlid_0=36694\n" +
                                        "ctrlvalue_0=%s\n" +
                                        "ctrlid_1=36695\n" +
                                        "ctrlvalue_1=%s";
    private String titleText;
	public WeituoMicroloanDqht(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public WeituoMicroloanDqht(Context context) {
		super(context);
	}
	@Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Set only here, so a getTitleStruct() call before inflation finishes would pass a null
        // title.
        titleText = getResources().getString(R.string.zhuti_microloan_dqht);
    }
	@Override
	public void handleTipsMessage(StuffTextStruct errorResponse) {
		String content=errorResponse.getContent();
		String contratResultstr = getResources().getString(R.string.contract_set_result);
		if(contratResultstr.equals(content)){
			post(new DqhtMsgRunnable(this, errorResponse));
		}
	}
	@Override
	public void request() {
		// Logged out uses the base requestData(); logged in sends an empty-parameter query under
		// this view's instance id.
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			requestData();
		} else {
			MiddlewareProxy.request(3110,
					21516, getInstanceId(), "");
		}
	}
	public void showRetMsgDialog(String msg, int duration) {
		AlertDialog dialog = new AlertDialog.Builder(getContext())
				.setTitle(getResources().getString(R.string.alert_dialog_tip))
				.setMessage(msg)

				.setPositiveButton("确定", new DqhtDismissListener(this))
				.create();
		// duration is not read here; the dismiss listener is given this page.
		dialog.show();
	}	
	
	@Override
	public String getNoDataTipStr() {
		return getResources().getString(R.string.microloan_dqht_no_data_tip);
	}
	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct config = new TitleBarStruct();
        View titleView = TitleBarViewFactory.createTextView(this.getContext(),
                titleText);
        config.setMiddleView(titleView);
		return config;
	}
	@Override
	public boolean getBottomVisiable() {
		return false;
	}
	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}
	@Override
	public void onComponentContainerForeground() {
	}
	@Override
	public void onComponentContainerBackground() {
	}
	@Override
	public void onComponentContainerRemove() {
	}
	@Override
	public void requestMoreDataIfNeeded() {
        if (model == null) {
            return;
        }
        int first = listview.getFirstVisiblePosition();
        int last = listview.getLastVisiblePosition();
        // end is exclusive. Because && binds tighter than ||, model.rows > 0 only qualifies the
        // last >= end test.
        int end = model.scrollPos + model.rows;

        // first is before the loaded rows or last is past them
        if (first < model.scrollPos || last >= end && model.rows > 0) {
            isTouching = true;
            // The start row is clamped at 0 and the size is at least 20. For example, first=0 and
            // last=9 give start=0 and size=max(33, 20)=33.
            final int start = Math.max(first - 12, 0);
            final int size = Math.max(last - first + 24, 20);
            final String values = String.format(queryFormat, start, size);
            // Same frame and page as request(), now carrying the window values, so the reply
            // refills this table.
            MiddlewareProxy.request(3110,
                    21516, getInstanceId(), values);
        }
    }
}
