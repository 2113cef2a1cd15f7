/*
 * A table view that asks the middleware for one page of data and shows the reply. Before asking,
 * it checks the login state unless needCheckLoginState is false; if the user is not logged in it
 * shows a toast and switches frames instead. receive hands table replies to MyHandler, which fills
 * model through handleTableDataReply, and shows text replies in a dialog posted to the view.
 * Clicks on visible rows are passed to an optional listener with the row offset.
 * onPageFinishInflate must run first, because it creates handler, which both receive and
 * gotoWeituoLoginFirst use.
 */
package com.evtanix.android.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

public class WeituoDrwtQueryComponentBase extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet,
		View.OnClickListener, AdapterView.OnItemClickListener {
	public static final int UPDATE_TABLE_DATA = 1;

	/**
	 * Window in milliseconds within which isfastClick treats a second call as a fast click.
	 */
	private static final int INTERVAL = 700;

	/**
	 * Static, so every instance shares one throttle: a call on one component can mark a call on
	 * another as fast.
	 */
	private static long lastTime;

	protected int instanceid;

	/**
	 * When false, request sends even if the app is not in the login state.
	 */
	protected boolean needCheckLoginState = true;

	public static final int HANDLER_LOGIN_FIRST = 2;

	/**
	 * Filled by handleTableDataReply; onItemClick uses its scrollPos and rows to tell whether a
	 * clicked position is loaded.
	 */
	protected AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();

	public static int DRWT_FRAME_ID = 3189;

	public static int DRWT_PAGE_ID = 20369;

	private OnComponentListItemClickListener mOnComponentListItemClickListener;

	private MyHandler handler;

	public interface OnComponentListItemClickListener {
		void onItemClick(AndroidColumnDragableTableModel model, int pos);
	}

	public class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {

		public AndroidMarketOrderTableLandscapeModel() {
			super();
		}

	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPDATE_TABLE_DATA:
				if (msg.obj instanceof StuffTableStruct) {
					handleTableDataReply((StuffTableStruct) msg.obj, model);
				}
				break;
			case HANDLER_LOGIN_FIRST:
				HXToast.makeText(
						getContext(),
						getContext().getResources().getString(R.string.login_first),
						4000, 1).show();
				break;
			default:
				break;
			}
		}
	}

	public WeituoDrwtQueryComponentBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeituoDrwtQueryComponentBase(Context context) {
		this(context, null);
	}

	/**
	 * Table replies go through handler so that the model is filled on the handler's thread, not
	 * the caller's; other struct types are ignored.
	 */
	@Override
	public void receive(StuffBaseStruct struct) {
		if (struct instanceof StuffTableStruct) {
			StuffTableStruct table = (StuffTableStruct) struct;
			Message msg = new Message();
			msg.what = UPDATE_TABLE_DATA;
			msg.obj = table;
			handler.sendMessage(msg);
		} else if (struct instanceof StuffTextStruct) {
			final String content = ((StuffTextStruct) struct).getContent();
			// View.post runs the dialog code on the UI thread, where dialogs must be built and
			// shown.
			post(new Runnable() {
				@Override
				public void run() {
					new AlertDialog.Builder(getContext())
							.setTitle(getResources().getString(R.string.revise_notice))
							.setMessage(content)
							.setPositiveButton(
									"\u786e\u5b9a",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									}).create().show();
				}
			});
		}
	}

	@Override
	public int OnNotifyProcess(String content) {
		return 0;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onForeground() {
		initTheme();
	}

	@Override
	public void onBackground() {

	}

	/**
	 * Pairs with QueueManagement.getId in getInstanceId, which registered this component.
	 */
	@Override
	public void onRemove() {
		QueueManagement.remove(this);
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void lock() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only positions inside the loaded window are reported, as offsets from it: with scrollPos
		// 20 and rows 30, positions 20 to 49 pass, and position 25 is reported as 5.
		if (model != null && position >= model.scrollPos
				&& position < model.scrollPos + model.rows) {
			if (null != mOnComponentListItemClickListener) {
				mOnComponentListItemClickListener.onItemClick(model, position - model.scrollPos);
			}
		}
	}

	@Override
	public void onPageFinishInflate() {
		// The layout is merged into this view first, so the findViewById calls in init can find
		// the list and header.
		LayoutInflater.from(getContext()).inflate(R.layout.merge_current_day_weituo_query, this);
		init();
	}

	private void init() {
		initTopView();
		simpleListAdapter = new SimpleListAdapter();
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(this);
		listview.setDragableListViewTouchListener(this);
		View emptView = findViewById(android.R.id.empty);
		if (emptView != null) {
			listview.setEmptyView(emptView);
		}
		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		header.setMhandler(mHandler);
		// Created here rather than at field setup, so it only exists after inflation and is tied
		// to the thread that runs init.
		handler = new MyHandler();
	}

	private void initTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
	}

	protected void initTopView() {

	}

	/** 根据条件判断是否最请求数据 */
	@Override
	public void request() {
		// A request is sent when the user is logged in, or when needCheckLoginState is false.
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()
				&& needCheckLoginState) {
			gotoWeituoLoginFirst();
		} else {
			// Stores the id in instanceid as a side effect; if the queue is full, instanceid is -1
			// and the request is still sent with that value.
			getInstanceId();
			MiddlewareProxy.addRequestToBuffer(DRWT_FRAME_ID, DRWT_PAGE_ID, instanceid,
					getRequestText());
		}
	}

	private void gotoWeituoLoginFirst() {
		Message msg = new Message();
		msg.what = HANDLER_LOGIN_FIRST;
		handler.sendMessage(msg);
		EQGotoFrameAction gotoframe = new EQGotoFrameAction(0, 2602);
		gotoframe.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(gotoframe);
	}

	protected int getInstanceId() {
		int val = -1;
		try {
			val = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceid = val;
	}

	/**
	 * Subclasses override this to supply the request body; the base class sends an empty string.
	 */
	protected String getRequestText() {
		return "";
	}

	public OnComponentListItemClickListener getOnComponentListItemClickListener() {
		return mOnComponentListItemClickListener;
	}

	/**
	 * 点击监听事件
	 */
	public void setOnComponentListItemClickListener(
			OnComponentListItemClickListener onComponentListItemClickListener) {
		this.mOnComponentListItemClickListener = onComponentListItemClickListener;
	}

	/**
	 * With lastTime 1000, a call at 1500 gives 500, below 700, so it returns true and leaves
	 * lastTime unchanged. A call at 1800 gives 800, so it returns false and sets lastTime to 1800.
	 * A difference of 0 or less also resets lastTime.
	 */
	protected Boolean isfastClick() {
		Boolean blc = false;
		long curTime = System.currentTimeMillis();
		long value = (curTime - lastTime);
		if (0L < value && value < INTERVAL) {
			blc = true;
		} else {
			lastTime = curTime;
			blc = false;
		}
		return blc;
	}
}
