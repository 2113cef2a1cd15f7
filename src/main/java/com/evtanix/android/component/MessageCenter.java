package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.evtanix.android.component.push.PushMessageList;
import com.evtanix.android.component.push.PushMessageList.PushMessageItem;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HttpTools;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import unnamed.ComponentLifecycle3;
import unnamed.LogUtils;
import unnamed.MessageCenterEmptyTask;
import unnamed.MessageCenterUpdateTask;
import unnamed.PushService;

/**
 * The message centre page: the user's messages from the message server, one row each, or the
 * empty text when there are none. It reloads when PushService reports a new push; a clicked
 * message is kept read in push.db (PushService.saveMessage) and opens in the content page (frame
 * 2103). MessageItem is one such message, as PushService.saveMessage keeps it.
 */
public class MessageCenter extends FrameLayout implements Component, ComponentLifecycle3,
		AdapterView.OnItemClickListener {

	private static final String TAG = "MessageCenter";

	private static final int PAGE_SIZE = 20;

	private MessageAdapter adapter;

	private TextView emptyView;

	private ListView listView;

	/** The server rows behind the adapter's items, in the same order. */
	private volatile ArrayList<PushMessageItem> pushItems = new ArrayList<PushMessageItem>();

	public MessageCenter(Context context) {
		super(context);
		init();
	}

	public MessageCenter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.message_center_view, this, true);
		listView = (ListView) findViewById(R.id.listview);
		emptyView = (TextView) findViewById(R.id.empty_view);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Asks the message server for page 1 on a pool thread; the rows (or the empty text) are shown
	 * on the UI thread.
	 */
	private void requestMessages() {
		final String phone = PushMessageList.getPhoneNum();
		if (phone == null) {
			post(new MessageCenterEmptyTask(this));
			return;
		}
		HexinThreadPool.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				ArrayList<BasicNameValuePair> pair = new ArrayList<BasicNameValuePair>();
				pair.add(new BasicNameValuePair("phone", phone));
				pair.add(new BasicNameValuePair("stationtype", "SJ"));
				pair.add(new BasicNameValuePair("msgtype", "I"));
				pair.add(new BasicNameValuePair("read", "-1"));
				pair.add(new BasicNameValuePair("starttime", PushMessageList.getDate()));
				pair.add(new BasicNameValuePair("page.size", String.valueOf(PAGE_SIZE)));
				pair.add(new BasicNameValuePair("page.page", "1"));
				PushMessageList.MessageContainer result = null;
				try {
					String json = HttpTools.getString(getResources().getString(R.string.push_message_url), pair, 2);
					result = PushMessageList.parseJsonString(json);
				} catch (IOException e) {
					LogUtils.log(TAG, "request failed: " + e.getMessage());
				} catch (JSONException e) {
					LogUtils.log(TAG, "parse failed: " + e.getMessage());
				}
				if (result == null || result.getItems().isEmpty()) {
					post(new MessageCenterEmptyTask(MessageCenter.this));
					return;
				}
				ArrayList<MessageItem> messages = new ArrayList<MessageItem>();
				for (PushMessageItem item : result.getItems()) {
					MessageItem message = new MessageItem();
					message.setPushId(item.getMsgId());
					message.setContent(item.getTitle());
					message.setStockCode("");
					message.setSeq(item.getRid());
					message.setImportance(item.getLevel());
					message.setType(1);
					messages.add(message);
				}
				final ArrayList<PushMessageItem> items = result.getItems();
				post(new Runnable() {
					@Override
					public void run() {
						pushItems = items;
						emptyView.setVisibility(View.GONE);
					}
				});
				post(new MessageCenterUpdateTask(MessageCenter.this, messages));
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MessageItem message = adapter.getItem(position);
		PushService.getInstance().saveMessage(message);
		if (position < pushItems.size()) {
			EQGotoFrameAction action = new EQGotoFrameAction(1, 2103);
			Bundle bundle = new Bundle();
			bundle.putInt("index", position);
			bundle.putSerializable("list", pushItems);
			action.setParam(new EQParam(12, bundle));
			MiddlewareProxy.executorAction(action);
		}
	}

	@Override
	public void notityPushUpdate() {
		post(new Runnable() {
			@Override
			public void run() {
				requestMessages();
			}
		});
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onForeground() {
		PushService.getInstance().addListener(this);
		requestMessages();
	}

	@Override
	public void onBackground() {
		PushService.getInstance().removeListener(this);
	}

	@Override
	public void onRemove() {
		PushService.getInstance().removeListener(this);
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

	@Override
	public void parseRuntimeParam(EQParam param) {
	}

	@Override
	public int OnNotifyProcess(String notice) {
		return 0;
	}

	public static MessageAdapter getAdapter(MessageCenter center) {
		return center.adapter;
	}

	public static TextView getEmptyView(MessageCenter center) {
		return center.emptyView;
	}

	/**
	 * One row per message with its text.
	 */
	public class MessageAdapter extends BaseAdapter {

		private List<MessageItem> data = new ArrayList<MessageItem>();

		public void setData(List<MessageItem> data) {
			this.data = data == null ? new ArrayList<MessageItem>() : data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public MessageItem getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.message_center_item, parent, false);
			}
			((TextView) convertView.findViewById(R.id.content_tv)).setText(data.get(position).getContent());
			return convertView;
		}
	}

	public static class MessageItem {

		private String pushId;

		private String content;

		private String stockCode;

		private String seq;

		private int importance;

		private int type;

		public String getPushId() {
			return pushId;
		}

		public void setPushId(String pushId) {
			this.pushId = pushId;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getStockCode() {
			return stockCode;
		}

		public void setStockCode(String stockCode) {
			this.stockCode = stockCode;
		}

		public String getSeq() {
			return seq;
		}

		public void setSeq(String seq) {
			this.seq = seq;
		}

		public int getImportance() {
			return importance;
		}

		public void setImportance(int importance) {
			this.importance = importance;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}
	}
}
