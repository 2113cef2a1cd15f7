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
import com.evtanix.android.component.push.PushMessageList.PushMessageItem;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinThreadPool;
import java.util.ArrayList;
import java.util.List;
import unnamed.PushServiceListener;
import unnamed.MessageCenterEmptyTask;
import unnamed.MessageCenterUpdateTask;
import unnamed.PushService;

/**
 * The message centre page: the messages the app keeps (PushService's push.db), one row each, or
 * the empty text when there are none. It reloads when PushService reports a new push; a clicked
 * message is kept read in push.db (PushService.saveMessage) and opens in the content page (frame
 * 2103). MessageItem is one such message, as PushService.saveMessage keeps it.
 */
public class MessageCenter extends FrameLayout implements Component, PushServiceListener,
		AdapterView.OnItemClickListener {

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
	 * Reads the messages of the app's own store (push.db, PushService) on a pool thread, newest
	 * first; the rows (or the empty text) are shown on the UI thread. Each opens in the content
	 * page as a plain-text message.
	 */
	private void requestMessages() {
		HexinThreadPool.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				ArrayList<MessageItem> messages = PushService.getInstance().queryMessages();
				if (messages.isEmpty()) {
					post(new MessageCenterEmptyTask(MessageCenter.this));
					return;
				}
				final ArrayList<PushMessageItem> items = new ArrayList<PushMessageItem>();
				for (MessageItem message : messages) {
					PushMessageItem item = new PushMessageItem();
					item.setMsgId(message.getPushId());
					// a pushed message is kept as its JSON (IncomingPushMessageHandler.toJson), a plain notice as its text
					PushMessageItem pushed = PushService.getInstance().parsePushMessage(message.getContent());
					item.setTitle(pushed == null ? message.getContent() : pushed.getTitle());
					item.setContent(pushed == null ? message.getContent() : pushed.getContentText());
					item.setType("pt");
					item.setSource(getResources().getString(R.string.app_name));
					item.setCreateTime(message.getTime());
					item.setRead(1);
					items.add(item);
				}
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
	 * One row per message with its title and text.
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
			PushMessageItem item = pushItems.get(position);
			((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
			((TextView) convertView.findViewById(R.id.content_tv)).setText(item.getContent());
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

		/** When it arrived, in milliseconds. */
		private long time;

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

		public long getTime() {
			return time;
		}

		public void setTime(long time) {
			this.time = time;
		}
	}
}
