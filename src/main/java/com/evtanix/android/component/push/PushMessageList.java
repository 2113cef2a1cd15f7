package com.evtanix.android.component.push;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.evtanix.android.ui.Component;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HttpTools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.LogUtils;
import unnamed.PushMessageListDeleteTask;
import unnamed.PushMessageListForumDataTask;
import unnamed.PushMessageListHandler;
import unnamed.PushMessageListRefreshCompleteTask;
import unnamed.PushMessageListRefreshTask;
import unnamed.PushMessageListTimeoutTask;
import unnamed.PushMessageRequestParams;

/**
 * The push message list page: it asks the message server for the user's messages page by page,
 * shows them newest first, opens one on click (frame 2103, the message content page) and runs the
 * forum operations of its page. The data parts (PushMessageStruct, PushMessageItem) are also the
 * newest-message summary that PushBadgeHelper compares against the last visit.
 */
public class PushMessageList extends PullToRefreshListView implements Component,
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

	private static final String TAG = "PushMessageList";

	private static final int PAGE_SIZE = 20;

	private final ArrayList<PushMessageItem> dataList = new ArrayList<PushMessageItem>();

	private MessageAdapter adapter;

	private Dialog dialog;

	private ForumDataListener forumDataListener;

	private PushMessageRequestParams requestParams;

	private Timer timer;

	private TimeoutTimerTask timeoutTask;

	private Handler handler;

	private String forum = "";

	private String pforum = "";

	private int pageNum = 1;

	public PushMessageList(Context context) {
		super(context);
		init();
	}

	public PushMessageList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		adapter = new MessageAdapter();
		handler = new PushMessageListHandler(this);
		setAdapter(adapter);
		setOnItemClickListener(this);
		setOnRefreshListener(this);
	}

	/**
	 * Called with 1 and no payload once a page of messages is shown, and with 2 and the server's
	 * reply for a forum page.
	 */
	public interface ForumDataListener {
		void forumDataBack(int code, JSONObject response);
	}

	public void setForumDataListener(ForumDataListener listener) {
		this.forumDataListener = listener;
	}

	/**
	 * Limits the list to one forum (and its parent forum); empty strings show all messages.
	 */
	public void setForum(String forum, String pforum) {
		this.forum = forum == null ? "" : forum;
		this.pforum = pforum == null ? "" : pforum;
	}

	/**
	 * Sends forum operation what (4, 5 or 6, see PushMessageRequestParams) on a pool thread.
	 */
	public void optForum(int what) {
		if (requestParams == null) {
			requestParams = newRequestParams();
		}
		if (requestParams != null) {
			HexinThreadPool.getThreadPool().execute(new PushMessageListDeleteTask(this, what));
		}
	}

	private PushMessageRequestParams newRequestParams() {
		String phone = getPhoneNum();
		if (phone == null) {
			return null;
		}
		return new PushMessageRequestParams(phone, getDate(), PAGE_SIZE, forum, pforum, "-1");
	}

	/**
	 * Asks for page pageNum; page 1 replaces the rows, later pages add to them.
	 */
	private void requestPage(int page) {
		requestParams = newRequestParams();
		if (requestParams == null) {
			onRefreshComplete();
			updateListState(this);
			return;
		}
		pageNum = page;
		requestParams.pageNum = String.valueOf(page);
		HexinThreadPool.getThreadPool().execute(new RequestDataTask());
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		requestPage(1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - getRefreshableView().getHeaderViewsCount();
		if (index < 0 || index >= dataList.size()) {
			return;
		}
		EQGotoFrameAction action = new EQGotoFrameAction(1, 2103);
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		bundle.putSerializable("list", new ArrayList<PushMessageItem>(dataList));
		action.setParam(new EQParam(12, bundle));
		MiddlewareProxy.executorAction(action);
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onForeground() {
		if (timer == null) {
			timer = new Timer();
		}
		// Coming back from a message redraws its read state; the first visit loads page 1.
		if (dataList.isEmpty()) {
			requestPage(1);
		} else {
			post(new PushMessageListRefreshTask(this));
		}
	}

	@Override
	public void onBackground() {
		if (timeoutTask != null) {
			timeoutTask.cancel();
			timeoutTask = null;
		}
	}

	@Override
	public void onRemove() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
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

	/**
	 * Fires 20 seconds after a request that got no reply (PushMessageListTimeoutTask).
	 */
	public class TimeoutTimerTask extends TimerTask {
		public final PushMessageList list = PushMessageList.this;

		@Override
		public void run() {
			list.post(new PushMessageListTimeoutTask(this));
		}
	}

	/**
	 * Loads one page of the message list on a pool thread and hands it to the UI thread.
	 */
	public class RequestDataTask implements Runnable {
		public final PushMessageList list = PushMessageList.this;

		@Override
		public void run() {
			String phone = getPhoneNum();
			if (phone == null) {
				return;
			}
			if (timer != null) {
				timeoutTask = new TimeoutTimerTask();
				timer.schedule(timeoutTask, 20000);
			}
			PushPair pair = new PushPair(phone, getDate(), PAGE_SIZE, forum, pforum, "-1");
			pair.pagePage = String.valueOf(pageNum);
			MessageContainer result = null;
			try {
				String json = HttpTools.getString(getResources().getString(R.string.push_message_url),
						pair.getPair(), 2);
				result = parseJsonString(json);
			} catch (IOException e) {
				LogUtils.log(TAG, "list request failed: " + e.getMessage());
			} catch (JSONException e) {
				LogUtils.log(TAG, "parse list reply failed: " + e.getMessage());
			}
			if (timeoutTask != null) {
				timeoutTask.cancel();
				timeoutTask = null;
			}
			final List<PushMessageItem> items = result == null ? null : result.getItems();
			post(new Runnable() {
				@Override
				public void run() {
					if (pageNum == 1 && items != null) {
						dataList.clear();
					}
					if (items != null) {
						dataList.addAll(items);
					}
				}
			});
			post(new PushMessageListRefreshCompleteTask(this));
			if (result != null && !"".equals(forum)) {
				post(new PushMessageListForumDataTask(this, result.getResponse()));
			}
		}
	}

	/**
	 * The list reply: its rows as items, and the same rows as title/time summaries.
	 */
	public static class MessageContainer {
		private final ArrayList<PushMessageItem> items = new ArrayList<PushMessageItem>();

		private final ArrayList<PushMessageStruct> msgList = new ArrayList<PushMessageStruct>();

		private JSONObject response;

		public ArrayList<PushMessageItem> getItems() {
			return items;
		}

		public ArrayList<PushMessageStruct> getMsgList() {
			return msgList;
		}

		public JSONObject getResponse() {
			return response;
		}
	}

	/**
	 * Reads the list reply, {"data": [message, ...]}, each message with the fields of the detail
	 * reply. Returns null for an empty reply.
	 */
	public static MessageContainer parseJsonString(String json) throws JSONException {
		if (json == null || "".equals(json)) {
			return null;
		}
		MessageContainer container = new MessageContainer();
		JSONObject obj = new JSONObject(json);
		container.response = obj;
		JSONArray data = obj.optJSONArray("data");
		if (data != null) {
			for (int i = 0; i < data.length(); i++) {
				JSONObject dataObj = data.optJSONObject(i);
				if (dataObj == null) {
					continue;
				}
				PushMessageItem item = new PushMessageItem();
				item.setRid(dataObj.optString("rid"));
				item.setMsgId(dataObj.optString("msgid"));
				item.setTitle(dataObj.optString("title"));
				item.setAuthor(dataObj.optString("author"));
				item.setSource(dataObj.optString("source"));
				item.setSender(dataObj.optString("sender"));
				item.setCreateTime(dataObj.optLong("createtime"));
				item.setRead(dataObj.optInt("read"));
				item.setCv(dataObj.optString("cv"));
				item.setContent(dataObj.optString("content"));
				item.setAnnex(dataObj.optString("annex"));
				item.setForum(dataObj.optString("forum"));
				item.setPforum(dataObj.optString("pforum"));
				item.setIntro(dataObj.optString("intro"));
				item.setExpress(dataObj.optString("express"));
				item.setExt(dataObj.optString("ext"));
				item.setLevel(dataObj.optInt("level"));
				item.setGuid(dataObj.optString("guid"));
				item.setReceiverType(dataObj.optString("receiverType"));
				container.items.add(item);

				PushMessageStruct struct = new PushMessageStruct();
				struct.setTitle(item.getTitle());
				struct.setCreatetime(item.getCreateTime());
				container.msgList.add(struct);
			}
		}
		return container;
	}

	/**
	 * The phone number the message server knows the user by, as the content page reads it: a
	 * quote-only user has one only when is_check_hq_login is 10000. Null when there is none.
	 */
	public static String getPhoneNum() {
		String phone = null;
		UserInfo userInfo = MiddlewareProxy.getUserInfo();
		if (userInfo != null) {
			if (!userInfo.isTemporary()) {
				FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
				if (functionManager != null && 10000 == functionManager.getInt("is_check_hq_login", 0)) {
					phone = userInfo.getPhoneNum();
				}
			} else {
				phone = userInfo.getPhoneNum();
			}
		}
		if (phone != null) {
			phone = phone.trim();
			if ("".equals(phone)) {
				phone = null;
			}
		}
		return phone;
	}

	/**
	 * Start time of a list request: one month before now.
	 */
	public static String getDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, -1);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
	}

	public static MessageAdapter getAdapter(PushMessageList list) {
		return list.adapter;
	}

	public static ArrayList<PushMessageItem> getDataList(PushMessageList list) {
		return list.dataList;
	}

	public static Dialog getDialog(PushMessageList list) {
		return list.dialog;
	}

	public static void setDialog(PushMessageList list, Dialog dialog) {
		list.dialog = dialog;
	}

	public static ForumDataListener getForumDataListener(PushMessageList list) {
		return list.forumDataListener;
	}

	public static Context getListContext(PushMessageList list) {
		return list.getContext();
	}

	public static PushMessageRequestParams getRequestParams(PushMessageList list) {
		return list.requestParams;
	}

	public static Timer getTimer(PushMessageList list) {
		return list.timer;
	}

	public static TimeoutTimerTask getTimeoutTask(PushMessageList list) {
		return list.timeoutTask;
	}

	public static void setTimeoutTask(PushMessageList list, TimeoutTimerTask task) {
		list.timeoutTask = task;
	}

	/**
	 * Loads page 1 again, after a forum operation changed what the list holds.
	 */
	public static void reloadData(final PushMessageList list) {
		list.post(new Runnable() {
			@Override
			public void run() {
				list.requestPage(1);
			}
		});
	}

	/**
	 * Shows the "no messages" text when the list is empty.
	 */
	public static void updateListState(PushMessageList list) {
		if (list.getRefreshableView().getEmptyView() == null) {
			TextView empty = new TextView(list.getContext());
			empty.setText(R.string.push_message_list_empty);
			empty.setTextColor(list.getResources().getColor(R.color.text_dark_color));
			empty.setGravity(android.view.Gravity.CENTER);
			((ViewGroup) list.getRefreshableView().getParent()).addView(empty);
			list.getRefreshableView().setEmptyView(empty);
		}
	}

	/**
	 * One row per message: title, time and the start of its text; an unread message shows its
	 * mark.
	 */
	public class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public PushMessageItem getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.push_message_list_item, parent, false);
			}
			PushMessageItem item = dataList.get(position);
			((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
			((TextView) convertView.findViewById(R.id.time)).setText(
					new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(item.getCreateTime())));
			String text = item.getIntro();
			if (text == null || "".equals(text)) {
				text = item.getContent();
			}
			((TextView) convertView.findViewById(R.id.content_tv)).setText(text);
			convertView.findViewById(R.id.unread_mark).setVisibility(item.getRead() == 0 ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}

	/**
	 * Title and creation time of a message in the list reply.
	 */
	public static class PushMessageStruct implements Serializable {

		private static final long serialVersionUID = 1L;

		private String title;

		private long createtime;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public long getCreatetime() {
			return createtime;
		}

		public void setCreatetime(long createtime) {
			this.createtime = createtime;
		}
	}

	/**
	 * One push message, as parsed from a push payload or from the message server's detail reply. It goes
	 * between pages in a Bundle, so it is Serializable.
	 */
	public static class PushMessageItem implements Serializable {

		private static final long serialVersionUID = 1L;

		private String id;

		private String rid;

		private String title;

		private String author;

		private String source;

		private String sender;

		private long createTime;

		private int read;

		private String cv;

		private String content;

		private String contentText;

		private String annex;

		private String forum;

		private String pforum;

		private String intro;

		private String express;

		private String ext;

		private int level;

		private String guid;

		private String receiverType;

		private String itemType;

		private String from;

		private String extend;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getRid() {
			return rid;
		}

		public void setRid(String rid) {
			this.rid = rid;
		}

		/**
		 * The message's id: the push payload's "id" (setId) is the "msgid" the message server knows it by.
		 */
		public String getMsgId() {
			return id;
		}

		public void setMsgId(String msgId) {
			this.id = msgId;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getAuthor() {
			return author;
		}

		public void setAuthor(String author) {
			this.author = author;
		}

		public String getSource() {
			return source;
		}

		public void setSource(String source) {
			this.source = source;
		}

		public String getSender() {
			return sender;
		}

		public void setSender(String sender) {
			this.sender = sender;
		}

		public long getCreateTime() {
			return createTime;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}

		public int getRead() {
			return read;
		}

		public void setRead(int read) {
			this.read = read;
		}

		public String getCv() {
			return cv;
		}

		public void setCv(String cv) {
			this.cv = cv;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getContentText() {
			return contentText;
		}

		public void setContentText(String contentText) {
			this.contentText = contentText;
		}

		public String getAnnex() {
			return annex;
		}

		public void setAnnex(String annex) {
			this.annex = annex;
		}

		public String getForum() {
			return forum;
		}

		public void setForum(String forum) {
			this.forum = forum;
		}

		public String getPforum() {
			return pforum;
		}

		public void setPforum(String pforum) {
			this.pforum = pforum;
		}

		public String getIntro() {
			return intro;
		}

		public void setIntro(String intro) {
			this.intro = intro;
		}

		public String getExpress() {
			return express;
		}

		public void setExpress(String express) {
			this.express = express;
		}

		public String getExt() {
			return ext;
		}

		public void setExt(String ext) {
			this.ext = ext;
		}

		public int getLevel() {
			return level;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public String getGuid() {
			return guid;
		}

		public void setGuid(String guid) {
			this.guid = guid;
		}

		public String getReceiverType() {
			return receiverType;
		}

		public void setReceiverType(String receiverType) {
			this.receiverType = receiverType;
		}

		public String getItemType() {
			return itemType;
		}

		public void setItemType(String itemType) {
			this.itemType = itemType;
		}

		public String getFrom() {
			return from;
		}

		public void setFrom(String from) {
			this.from = from;
		}

		/**
		 * How the content shows ("pt" text, "hl" a link to load): the message's content view, "cv".
		 */
		public String getType() {
			return cv;
		}

		public void setType(String type) {
			this.cv = type;
		}

		public String getExtend() {
			return extend;
		}

		public void setExtend(String extend) {
			this.extend = extend;
		}

		/**
		 * The push type is the message's item type ("it" in the payload).
		 */
		public String getPushType() {
			return itemType;
		}
	}
}
