/*
 * Shows a credit-limit list of title and value rows taken from one middleware table reply. request
 * first checks the login state: when logged out, it posts a login toast and jumps to frame 2602,
 * and when logged in, the rzrq_xysx_getby_fzhzcx property chooses which frame and function number
 * to query. receive passes table replies through MyHandler to handTableStruct, which builds the
 * title and value arrays either from columns 98 and 99 or by flattening every header column, then
 * installs a new MyAdapter. The adapter reads those two fields directly, so they are replaced
 * together and restored together when a reply is unusable.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXToast;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 融资融券-信用上限查询
 */
public class RzrqXysxQuery extends LinearLayout implements Component,
		NetWorkClinet, View.OnClickListener, ComponentContainer {
	private static final int HANDLER_LOGIN_FIRST = 1;
	private static final int HANDLER_TABLE_UPDATE = 2;
	private ListView lv;
	private String[] title;
	private String[] value;
	private Button back;
	private MyHandler handler;

	/**
	 * Column ids read when the rzrq_xysx_getby_fzhzcx property is 10000: 98 fills title and 99
	 * fills value.
	 */
	private final int[] ids = new int[] { 98, 99 };

	public RzrqXysxQuery(Context context) {
		super(context);
	}

	public RzrqXysxQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	private void init() {
		back = (Button) findViewById(R.id.btnFh);
		back.setOnClickListener(this);
		handler = new MyHandler();
		lv = (ListView) findViewById(R.id.listview);
	}

	private class MyAdapter extends BaseAdapter {

		private LayoutInflater inf;

		public MyAdapter(Context context) {
			inf = LayoutInflater.from(context);
		}

		public int getCount() {
			// Row count follows title, and getView indexes value by the same position, so value
			// needs at least title.length entries; handTableStruct checks this before installing
			// an adapter.
			return title.length;
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// A row view is inflated only when no recycled view is offered; recycled rows reuse
			// the ViewHolder kept in their tag.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = inf.inflate(
						R.layout.page_weituo_rzrq_xysx_query_item, null);
				vh.title = (TextView) convertView.findViewById(R.id.title);
				vh.value = (TextView) convertView.findViewById(R.id.value);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.title.setText(title[pos]);
			vh.value.setText(value[pos]);
			return convertView;
		}

	}

	private class ViewHolder {
		private TextView title;
		private TextView value;
	}

	private class MyHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_LOGIN_FIRST:
				HXToast.makeText(getContext(),
						getContext().getResources().getString(R.string.login_first),
						4000, 1).show();
				break;
			case HANDLER_TABLE_UPDATE:
				handTableStruct((StuffTableStruct) msg.obj);
				break;
			}
		}
	}

	@Override
	public void receive(StuffBaseStruct data) {
		// The instanceof test already rejects null, and other reply types are dropped; handler is
		// created in init, so this depends on onFinishInflate having run.
		if (data != null && data instanceof StuffTableStruct) {
			final StuffTableStruct struct = (StuffTableStruct) data;
			Message msg = new Message();
			msg.what = HANDLER_TABLE_UPDATE;
			msg.obj = struct;
			handler.sendMessage(msg);
		}
	}

	private void handTableStruct(StuffTableStruct struct) {
		// The previous arrays are kept so they can be restored if the new reply is unusable.
		String[] oldTitle = title;
		String[] oldValue = value;
		if (MiddlewareProxy.getFunctionManager().getProperty(
				"rzrq_xysx_getby_fzhzcx", 0) == 10000) {
			int length = ids.length;
			for (int i = 0; i < length; i++) {
				if (i >= ids.length) {
					break;
				}
				int id = ids[i];
				// Any id other than 98 writes value; a null column makes handleData return null,
				// which the check below treats as no data.
				if (id == 98) {
					title = handleData(struct.getData(id));
				} else {
					value = handleData(struct.getData(id));
				}
			}
		} else {
			// Otherwise every header column is read in header order and its cells are appended to
			// one flat list; with one row per column, head ids [h0, h1] give value = [cell of h0,
			// cell of h1], which pairs with title by position.
			title = struct.getTableHead();
			int[] headids = struct.getTableHeadId();
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < headids.length; i++) {
				String[] headdatas = struct.getData(headids[i]);
				for (int j = 0; j < headdatas.length; j++) {
					list.add(headdatas[j]);
				}
			}
			// toArray with an empty array returns a new array sized to the list.
			value = new String[0];
			value = list.toArray(value);
		}

		// On an empty or null list, or fewer values than titles, the old adapter stays in place
		// and title and value go back to the data it was showing.
		if (title == null || title.length == 0 || value == null || value.length < title.length) {
			title = oldTitle;
			value = oldValue;
			return;
		}
		// A new adapter is built for every accepted reply.
		MyAdapter adapter = new MyAdapter(getContext());
		lv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private String[] handleData(String[] data) {
		// Replaces empty cells with "--" in the given array itself and returns that same array;
		// for example ["", "5"] becomes ["--", "5"].
		if (data == null) {
			return null;
		}
		for (int i = 0; i < data.length; i++) {
			if ("".equals(data[i])) {
				data[i] = "--";
			}
		}
		return data;
	}

	@Override
	public void request() {
		// A logged-out user gets the login prompt and the jump instead of a query.
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager()
				.isLoginState()) {
			gotoWeituoLoginFirst();
		} else if (MiddlewareProxy.getFunctionManager().getProperty(
				"rzrq_xysx_getby_fzhzcx", 0) == 10000) {
			// With the property at 10000, the data comes from frame 2604 with no control params;
			// otherwise frame 2689 is queried with a one-control string.
			MiddlewareProxy.request(2604,
					1974, getInstanceId(), null);
		} else {
			String param = "reqctrl=5113\nctrlcount=1\nctrlid_0=2219\nctrlvalue_0=xysx";
			MiddlewareProxy.request(2689,
					1973, getInstanceId(), param);
		}
	}

	private int getInstanceId() {
		int id = -1;
		try {
			// On QueueFullException the trace is printed and -1 is used as the instance id.
			id = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return id;
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
	}

	@Override
	public int OnNotifyProcess(String data) {
		return 0;
	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onRemove() {
		// Removes this view from QueueManagement, which getInstanceId used to get the request id.
		QueueManagement.remove(this);
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	private void gotoWeituoLoginFirst() {
		// The toast is posted to run on the UI thread, while the jump to frame 2602 is sent with
		// setRuningInUIThread(false).
		post(new Runnable() {
			@Override
			public void run() {
				HXToast.makeText(
						getContext(),
						getContext().getResources().getString(R.string.login_first),
						4000, 1).show();
			}
		});
		EQGotoFrameAction action = new EQGotoFrameAction(
				0, 2602);
		action.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(action);
	}

	public void onClick(View v) {
		if (v == back) {
			int action_id = 1;
			EQBackAction action = new EQBackAction(action_id);
			MiddlewareProxy.executorAction(action);
		}
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct bar = new TitleBarStruct();
		bar.setTitle("信用上限查询");
		return bar;
	}

	@Override
	public boolean getBottomVisiable() {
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
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

}
