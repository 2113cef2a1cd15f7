/*
 * A view for querying the day's orders. It requests the list each time the page comes to the
 * foreground, or when the title bar's refresh callback is used. A list click that is not a repeat
 * sends a select request carrying the row index. Server tip messages are dispatched by id: some
 * post a dialog task, one navigates to another frame, one opens a cancel-confirmation dialog, and
 * the rest show their text in place of the list. The dialog's confirm listener reaches the private
 * cancel request through the static accessors at the end. The hasFilter flag set by
 * parseRuntimeParam takes effect on the next refreshRequest.
 */
package com.evtanix.android.weituo.component;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.AccountHeaderView;
import unnamed.DialogFactory;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.NoMessageView;
import com.evtanix.android.WeituoNewUtil;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.QsConfirmClickListener;
import unnamed.QsDismissClickListener;
import unnamed.QsRefreshCallback;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.ShowQsDialogTask;

/**
 * 查询当日委托。
 */
public class WithDrawalsQs extends WeiTuoQueryComponentBase {
	/**
	 * Builds the title bar in getTitleStruct, and its listener is cleared again in onRemove.
	 */
	private AccountHeaderView titleBuilder = new AccountHeaderView();

	public static final String TAG = "WithDrawals";
	
	/**
	 * Static, so it is shared by every instance of this page: a click on one instance within 700
	 * ms of an accepted click on another also counts as a double click.
	 */
	private static long lastClickTime;
	/**
	 * This class never sets it back to false once parseRuntimeParam has set it, so every later
	 * refresh sends the filter parameters.
	 */
	private boolean hasFilter;
	/**
	 * 提示view
	 */
	private NoMessageView tipView;
	


	public WithDrawalsQs(Context context) {
		super(context);
	}

	public WithDrawalsQs(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void handleTipsMessage(StuffTextStruct errorObj) {
		int eid = errorObj.getId();
		switch (eid) {
		case 3008: {
			// 3008 and 3009 take the same path; the id is passed to the dialog task so it can tell
			// the two apart.
			postItemAction(errorObj.getCaption(), errorObj.getContent(), eid);
			break;
		}
		case 3009: {
			postItemAction(errorObj.getCaption(), errorObj.getContent(), eid);
			break;
		}
		case 3000: {
			// Id 3000 switches to frame 2602 instead of showing anything on this page.
			EQGotoFrameAction req = new EQGotoFrameAction(0, 2602);
			req.setRuningInUIThread(false);
			MiddlewareProxy.executorAction(req);
			break;
		}
		case 3024: {
			showCancelDialog(errorObj);
			break;
		}
		default: {
			// Null or empty content leaves the view as it is; only real text replaces the list
			// with the tip.
			if (errorObj.getContent() != null && !"".equals(errorObj.getContent())) {
				setNoDataTip(true, errorObj.getContent());
			}
		}
		}
	}

	@Override
	public String getNoDataTipStr() {
		return getResources().getString(2131168934);
	}

	@Override
	public void setNoDataTip(boolean isShow, String obj) {
		// Showing depends on tipView, which is created in onFinishInflate; before that the call
		// changes nothing. Hiding always makes the list visible again, even when tipView is null.
		// The tip is attached to the list's parent, which is cast to ViewGroup.
		if (isShow) {
			if(tipView != null){
				tipView.setMessage(obj);
				tipView.setAttached((ViewGroup)getListView().getParent(), isShow);
			getListView().setVisibility(View.GONE);
			}
		} else {
			if(tipView != null){
				tipView.setAttached((ViewGroup)getListView().getParent(), isShow);
			}
			getListView().setVisibility(View.VISIBLE);
		}
	}

	private void postItemAction(String title, String text, int eid) {
		// Posting queues the dialog task on the view's message queue rather than running it inside
		// handleTipsMessage.
		post(new ShowQsDialogTask(this, title, text, eid));
	}

	private void notifyDataChanged() {
		// The static accessor callNotifyDataChanged is the way in from outside this class; it
		// redraws the inherited adapter from its current data.
		simpleListAdapter.notifyDataSetChanged();
	}

	private void showCancelDialog(StuffTextStruct errorResponse) {
		// Without content there is nothing to confirm, so no dialog is built.
		if (errorResponse == null || errorResponse.getContent() == null) {
			return;
		}
		String dialogContent = errorResponse.getContent();
		String title = getResources().getString(2131165230);
		String subTitle = getResources().getString(2131165208);
		// The second string resource is passed before the first; the two buttons are then found by
		// id inside the created dialog.
		Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), "\u64a4\u5355\u786e\u8ba4",
				dialogContent, subTitle, title);
		Button confirmButton = (Button) dialog
				.findViewById(2131559040);
		confirmButton.setOnClickListener(new QsConfirmClickListener(this, dialog));

		Button dismissButton = (Button) dialog
				.findViewById(2131559036);
		dismissButton.setOnClickListener(new QsDismissClickListener(this, dialog));
		dialog.show();
	}

	private void sendCancelRequest() {
		// Sends the cancel command for this page instance; it is reached through
		// callSendCancelRequest from the dialog's confirm listener.
		MiddlewareProxy.request(2619,
				20512,
				getInstanceId(), "reqctrl=4630");
	}

	@Override
	public void onForeground() {
		super.onForeground();
		// Reloads the list every time the page returns to the foreground, rather than only once.
		refreshRequest();
	}
	
	@Override
	public void onRemove() {
		super.onRemove();
		titleBuilder.clearListener();
	}

	/**
	 * Left empty: loading goes through refreshRequest instead.
	 */
	@Override
	public void request() {
		
	}


	@Override
	public void parseRuntimeParam(EQParam param) {
		
		if (param != null) {
			// 收到整型参数4643时切换为带过滤条件的查询
			Object obj = param.getValue();
			// Only value type 5 is read as an Integer here; the value 4643 turns on the filtered
			// query.
			if ((param.getValueType() == 5)
					&& ((Integer) obj == 4643)) {
				hasFilter = true;
			}
			
			// A stock passed in is not used; the runtime manager's transfer stock is reset to null
			// instead.
			if (obj instanceof EQBasicStockInfo) {
				RuntimeDataManager manager = MiddlewareProxy
						.getmRuntimeDataManager();
				if (manager != null) {
					manager.setTransStock((EQBasicStockInfo)null);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position,
			long id) {
		// Clicks rejected by isDoubleClick send nothing.
		if(!isDoubleClick()){
			sendSelectRequest(position);
		}
	}
	
	protected void sendSelectRequest(int position){
		// Parameters are key=value lines ended by \r\n; for position 3 the text is
		// "reqtype=196608\r\nkeydown=ok\r\nctrlcount=1\r\nindex=3\r\n".
		StringBuilder param = new StringBuilder();
		param.append("reqtype=196608\r\n");
		param.append("keydown=ok\r\n");// 键盘为OK
		param.append("ctrlcount=1\r\n");// 控件个数
		param.append("index=").append(position).append("\r\n");// 选中条index
		MiddlewareProxy.request(2683,
				20511, getInstanceId(),
				param.toString());
	}

	/**
	 * 刷新委托查询列表
	 */
	public void refreshRequest() {
		// The filtered query sends one control (id 2109, value gznhg); the plain query sends null
		// parameters to the same frame and page.
		if(hasFilter){
			MiddlewareProxy
					.request(2683,
							20510,
							getInstanceId(),
							"ctrlcount=1\r\nctrlid_0=2109\r\nctrlvalue_0=gznhg");
			
		} else{
			MiddlewareProxy
					.request(2683,
							20510, getInstanceId(),
							null);
		}
	}

	@Override
	public Boolean isDoubleClick() {
		long time = System.currentTimeMillis();
		long offTime = time - lastClickTime;
		Boolean flag;
		// A gap strictly between 0 and 700 ms is a double click, and lastClickTime is not updated
		// then. Example: accepted at 1000, a click at 1500 (gap 500) is rejected, and a click at
		// 1800 (gap 800) is accepted and stored. A gap of 0 counts as a new click.
		if (0 < offTime && offTime < 700) {
			flag = true; // 双击
		} else {
			lastClickTime = time;
			flag = false; // 非双击
		}
		return flag;
	}
	
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// The base class's no-data view is hidden because tipView is used in its place.
		getmNoDataTipsView().setVisibility(View.GONE);
		tipView = new NoMessageView(getContext());
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		titleBuilder.setRefreshEnabled(true);
		// Each call installs a new refresh callback bound to this page.
		titleBuilder.setClickListener(new QsRefreshCallback(this));
		titleBuilder.setLabel((String) null);
		return titleBuilder.createViewWithCallback(
				getContext(), null);
	}

	@Override
	public boolean getBottomVisiable() {
		return true;
	}

	// Accessors for the page's cancel and list helpers in package unnamed
	public static void callSendCancelRequest(WithDrawalsQs page) {
		page.sendCancelRequest();
	}

	public static void callNotifyDataChanged(WithDrawalsQs page) {
		page.notifyDataChanged();
	}
}
