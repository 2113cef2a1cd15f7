/*
 * Shows one push message at a time from a list supplied through a runtime parameter, with previous
 * and next arrows to step through it. Stepping to a message queues a LoadMessageTask that fetches
 * its detail over HTTP, parses it into a PushMessageItem and posts it to the handler. showDetail
 * renders an item in PushMessageContentComponent. For unread items it also sends a read receipt
 * through ReportReadTask and appends the id to shared preferences. msgList, totalCount and
 * msgPosition are shared state that parseRuntimeParam must fill before any navigation, and the
 * static helpers reach private members through an instance argument.
 */
package com.evtanix.android.component.push;

import com.evtanix.plat.android.R;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.push.PushMessageList.PushMessageItem;
import com.evtanix.middleware.MiddlewareProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.android.ui.Component;
import com.evtanix.app.FunctionManager;
import unnamed.HttpRequestFactory;
import unnamed.HttpRequestResult;
import unnamed.LogUtils;
import unnamed.LoginStateManager;
import com.evtanix.util.config.SPConfig;
import unnamed.PushMessageHandler;
import unnamed.PushMessageRequestParams;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.app.UserInfo;

public class PushMessageContent extends RelativeLayout implements View.OnClickListener {

	/**
	 * KEY_FAIL is also the default when the response has no r field, so such a response counts as
	 * a failed receipt.
	 */
	public static final int KEY_FAIL = -1;
	public static final int KEY_SUCSS = 1;
	public static final String KEY_R = "r";
	public static final String KEY_MSG = "msg";
	
	/**
	 * Size of msgList, set only in parseRuntimeParam; stays 0 until a non-empty list arrives, and
	 * hasNext and setMsgPostion depend on it.
	 */
	private int totalCount;
	
	/**
	 * Index of the message on screen; -1 until setMsgPostion first runs.
	 */
	private int msgPosition = -1;
	/**
	 * Receipt target for the first request; a success there chains a second request to
	 * markReadUrl.
	 */
	private String readUrl;
	private String markReadUrl;
	
	/**
	 * Endpoint that LoadMessageTask queries for a single message's full detail.
	 */
	private String detailUrl;

	private ImageView nextArrow;
	private ImageView prevArrow;

	private PushMessageContentComponent contentView;
	private ArrayList<PushMessageItem> msgList = null;
	private Button actionButton;
	
	private ProgressDialog progressDialog;
	
	/**
	 * Created in onFinishInflate and cancelled and nulled in onRemove; after that scheduleRefresh
	 * and cancelRefresh do nothing.
	 */
	private Timer timer;
	
	private RefreshTask refreshTask;
	
	/**
	 * Receives what 0 with a loaded item, what 1 when a load starts, and what 2 then 3 from each
	 * RefreshTask.
	 */
	private Handler handler = new PushMessageHandler(this);
	
	public PushMessageContent(Context context) {
		super(context);
	}

	public PushMessageContent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PushMessageContent(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public int getTotalCount(){
		return totalCount;
	}
	
	public int getMsgPostion(){
		return msgPosition;
	}

	private boolean hasNext() {
		return ((msgPosition + 1) < getTotalCount());
	}

	private boolean hasPrev() {
		return ((msgPosition - 1) >= 0);
	}

	/**
	 * The four checks run independently: with 3 messages, index 1 enables both arrows and index 2
	 * disables next and enables prev, while a single message at index 0 disables both.
	 */
	public void setMsgPostion(int index) {
		msgPosition = index;

		if(index == 0){
			disablePrev();
		}
		if(index == (getTotalCount() - 1)){
			disableNext();
		}
		if(index != 0){
			enablePrev();
		}
		if(index != (getTotalCount() - 1)){
			enableNext();
		}
	}

	private void disableNext() {
		nextArrow.setEnabled(false);
	}

	private void enableNext() {
		nextArrow.setEnabled(true);
	}

	private void disablePrev() {
		prevArrow.setEnabled(false);
	}

	private void enablePrev() {
		prevArrow.setEnabled(true);
	}
	
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The timer must exist before any scheduleRefresh call, so it is created here, ahead of
		// initViews.
		this.timer = new Timer();
		initViews();
	}

	private void initViews() {
		actionButton = (Button) findViewById(R.id.nextActionBtn);
		if (null != actionButton) {
			actionButton.setOnClickListener(this);
		}
		readUrl = getContext().getResources().getString(
				R.string.new_push_readback_url);
		markReadUrl = getContext().getResources().getString(
				R.string.delete_msg_marked_as_read_url);
		detailUrl = getContext().getResources().getString(
				R.string.push_msg_detail_url);
		// Both arrows must be present in the layout, because their listeners are set without the
		// null check that actionButton gets.
		nextArrow = (ImageView) findViewById(R.id.news_next_arrow);
		prevArrow = (ImageView) findViewById(R.id.news_prev_arrow);
		nextArrow.setOnClickListener(this);
		prevArrow.setOnClickListener(this);

		contentView = (PushMessageContentComponent) findViewById(R.id.content_view);

		// A zero-size child that carries the Component callbacks (onForeground, onRemove,
		// parseRuntimeParam) on behalf of this view.
		PushMessageView view = new PushMessageView(getContext());
		view.setHeight(0);
		view.setWidth(0);
		addView(view);

		TextView title = (TextView)findViewById(R.id.push_title);
		title.setText("消息详情");
	}

	/**
	 * msgPosition moves before the fetch is queued; markRead only queues a detail load, and the
	 * receipt is sent later by showDetail for unread items.
	 */
	public void onClick(View v) {
		if (v == nextArrow) {
			if (hasNext()) {
				PushMessageItem item = getMessage(++msgPosition);
				markRead(item);
				setMsgPostion(msgPosition);
			}
		} else if (v == prevArrow) {
			if (hasPrev()) {
				PushMessageItem item = getMessage(--msgPosition);
				markRead(item);
				setMsgPostion(msgPosition);
			}
		} else if (v == actionButton) {
			MiddlewareProxy.executorAction(new EQBackAction(1));
		}
	}

	private void markRead(PushMessageItem item) {

		if (item != null) {
			HexinThreadPool.getThreadPool().execute(
					new LoadMessageTask(item.getMsgId()));
		}
	}

	/**
	 * One-shot task 30 seconds out; each call creates a new task, and cancelRefresh cancels only
	 * the most recent one.
	 */
	private void scheduleRefresh() {
		if(timer != null){
			refreshTask = new RefreshTask();
			timer.schedule(refreshTask, 30000);
		}
	}

	private void cancelRefresh() {
		if(timer != null && refreshTask != null){
			refreshTask.cancel();
			refreshTask = null;
		}
	}

    /**
     * No bounds check: an out-of-range index throws, and a null msgList fails before
     * parseRuntimeParam has filled it.
     */
    private PushMessageItem getMessage(int position){
    	return msgList.get(position);
    }
    
	private void showDetail(PushMessageItem item) {
		// An item whose id differs from the message now on screen is dropped, so a late response
		// for a message already left is ignored; a null current id lets any item through.
		String currentId = getMessage(msgPosition).getMsgId();
		if (currentId != null && !currentId.equals(item.getMsgId())) {
			return;
		}
		String type = item.getType();
		String title = item.getTitle();
		String source = null;

		// Times are always formatted in Asia/Shanghai whatever the device zone, with createTime
		// taken as epoch milliseconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		source = "来源:" + item.getSource() + "   发布时间:"
				+ sdf.format(new Date(item.getCreateTime()));

		String extendStr = item.getExtend();
		String content = item.getContent();
		if (content == null) {
			content = "";
		}
		if(item.getAnnex() != null && !"".equals(item.getAnnex())){
			String annex = item.getAnnex();
			if (annex != null) {
				// Links are written with &lt; and &gt; entities, and loadContent runs
				// Html.fromHtml, which turns them into real tags; "a;b" yields links numbered 1
				// and 2, and "a;" yields one link because split drops trailing empty parts.
				content = content + "&lt;br /&gt;";
				if (annex.contains(";")) {
					String[] temp = annex.split(";");
					for (int i = 1; i <= temp.length; i++) {
						content = content + "&lt;a href='" + temp[i - 1]
								+ "'&gt;附件" + i
								+ "，点击下载&lt;/a&gt;&lt;br /&gt;";
					}
				} else {
					content = content + "&lt;a href='" + annex
							+ "'&gt;附件，点击下载&lt;/a&gt;";
				}
			}
		}
		// For type hl the whole content string is loaded as a url; for pt it is rendered as HTML,
		// and for any other type nothing is drawn but read handling still runs.
		if ("hl".equals(type)) {
			contentView.loadURL(title, source, content);
		} else if ("pt".equals(type)) {
			contentView.loadContent(title, source, content, extendStr);
		}
		// Ids are appended comma-separated with no duplicate check. The list entry, not the
		// freshly parsed item, gets read set to 1, so revisiting the message does not send a
		// second receipt.
		if (item.getRead() == 0) {
			reportRead(readUrl, new PushMessageRequestParams(getPhoneNum(),
					item.getMsgId()));
			String readedIds = SPConfig.getStringSPValue(this.getContext(),
					"_sp_readed_push_msgids",
					"_key_readed_push_msgid");
			if (readedIds == null || "".equals(readedIds)) {
				readedIds = item.getMsgId();
			} else {
				readedIds = readedIds + "," + item.getMsgId();
			}
			SPConfig.saveStringSPValue(this.getContext(),
					"_sp_readed_push_msgids",
					"_key_readed_push_msgid", readedIds);
			getMessage(msgPosition).setRead(1);
		}
	}

	private void reportRead(String url, PushMessageRequestParams request) {
	    HexinThreadPool.getThreadPool().execute(new ReportReadTask(url,request));
	}

	/**
	 * Two-step receipt chain: a request to readUrl that parseJsonString accepts re-queues the same
	 * request against markReadUrl with the delete parameters, which ends the chain.
	 */
	class ReportReadTask implements Runnable{
        private String url = null;
        private PushMessageRequestParams request = null;
        ReportReadTask(String url,PushMessageRequestParams request){
            this.request = request;
            this.url = url;
        }

        @Override
        public void run(){

            if(request!=null){
                LogUtils.logDebug("PushMessageContentPageQueue","requestURl="+url);
                // url is compared with equals, so a ReportReadTask built with a null url and a
                // non-null request throws here.
                if(url.equals(readUrl)){
					String result =  HttpRequestFactory.create(url).params(request.getMsgIdsParams()).execute().getData();
                    LogUtils.logDebug("PushMessageContentPageQueue","已读通知发送返回数据result = "+result);
                    if (parseJsonString(result)) {
						reportRead(markReadUrl,request);
					}

                }else{
					String result = HttpRequestFactory.create(url).params(request.getDeleteMsgIdsParams()).execute().getData();
					LogUtils.logDebug("PushMessageContentPageQueue","已读通知发送返回数据result = "+result);
                }


            }
        }

    }
	
	/**
	 * A temporary user gives a trimmed phone number; a permanent user gives one only when
	 * is_check_hq_login equals 10000; a missing user, or that flag unset, gives null.
	 */
	private String getPhoneNum() {
		String phone = null;
		UserInfo userInfo = MiddlewareProxy.getUserInfo();
		if (userInfo != null) {
			if (!userInfo.isTemporary()) {
				FunctionManager functionManager = MiddlewareProxy
						.getFunctionManager();
				int is_check_hq_login = functionManager.getInt(
						"is_check_hq_login", 0);
				if (10000 == is_check_hq_login) {
					phone = userInfo.getPhoneNum();
				}
			} else {
				phone = userInfo.getPhoneNum();
				if(phone != null && !"".equals(phone)){
					phone = phone.trim();
				}
			}

		}
		return phone;

	}

	/**
	 * Returns null for an empty string or a response without a data object. Absent fields become
	 * "" or 0, so a missing read field counts as unread. Malformed JSON throws to LoadMessageTask.
	 */
	private PushMessageItem parseMessage(String responseStr)
			throws JSONException {

		PushMessageItem item = null;

		if (responseStr != null && !"".equals(responseStr)) {
			JSONObject json = new JSONObject(responseStr);
			if (json != null) {
				JSONObject dataObj = json.optJSONObject("data");
				if (dataObj != null) {
					item = new PushMessageItem();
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
				}
			}
		}
		return item;
	}

	private void dispatchMessage(PushMessageItem msg) {
		// Sent as what 0, so the item is handled on the handler's own thread rather than the pool
		// thread that loaded it.
		Message fetchReadyMessage = handler.obtainMessage();
		fetchReadyMessage.what = 0;
		fetchReadyMessage.obj = msg;
		handler.sendMessage(fetchReadyMessage);
	}
	
	/**
	 * Runs on the thread pool: it first posts what 1, then sends a request with fixed stationtype
	 * and msgtype values; only JSON errors are caught, and a null parse result posts nothing.
	 */
	class LoadMessageTask implements Runnable {
		private String msgId;

		public LoadMessageTask(String msgId) {
			this.msgId = msgId;
		}

		public void run() {
			handler.obtainMessage(1)
					.sendToTarget();

			Map<String, String> paramsMap = new ArrayMap<String, String>();
			paramsMap.put("phone", getPhoneNum());
			paramsMap.put("stationtype", "SJ");
			paramsMap.put("msgtype", "I");
			paramsMap.put("msgid", msgId);
			try {
				HttpRequestResult<String> resp = HttpRequestFactory.create(detailUrl).params(paramsMap).execute();
				String json = resp.getData();
				PushMessageItem item = parseMessage(json);
				if (null != item) {
					dispatchMessage(item);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each firing posts what 2 and then what 3, in that order.
	 */
	class RefreshTask extends TimerTask {

		public void run() {
			handler.obtainMessage(2)
					.sendToTarget();

			handler.obtainMessage(3)
					.sendToTarget();
		}
	}

	class PushMessageView extends TextView implements Component {
		public PushMessageView(Context context) {
			super(context);
		}

		@Override
		public void onPageFinishInflate() {

		}

		@Override
		public void onBackground() {

		}

		@Override
		public void onForeground() {
			// With exactly one message both arrows are hidden; with any other count they are
			// shown, and setMsgPostion decides whether they are enabled.
			if (totalCount == 1) {
				nextArrow.setVisibility(View.INVISIBLE);
				prevArrow.setVisibility(View.INVISIBLE);
			} else {
				nextArrow.setVisibility(View.VISIBLE);
				prevArrow.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onRemove() {
			// Cancelling the timer drops every task still scheduled on it, and nulling it stops
			// any later refresh from being scheduled.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			LoginStateManager.getInstance().unregister();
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

		public int OnNotifyProcess(String content) {
			return 0;
		}

		@Override
		public void parseRuntimeParam(EQParam param) {
			if (param != null) {
				// Type 12 carries a Bundle with list, index and needRequest; a null or empty list
				// leaves all state unchanged, and the list cast is unchecked.
				if (param.getValueType() == 12) {
					Bundle data = (Bundle) param.getValue();
					msgList = (ArrayList<PushMessageItem>) data
							.getSerializable("list");

					if (msgList != null && msgList.size() > 0) {
						totalCount = msgList.size();
						PushMessageContent.this.setMsgPostion(data
								.getInt("index"));
						PushMessageItem item = getMessage(msgPosition);
						// needRequest true fetches the detail first, while false shows the list
						// entry directly from the data it already holds.
						if (data.getBoolean("needRequest", false)) {
							PushMessageContent.this.markRead(item);
						} else {
							if (item != null) {
								PushMessageContent.this.showDetail(item);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns false only for a null result or an r field equal to -1 or missing.
	 */
	public boolean parseJsonString(String result){
        boolean success = false;
        if (result != null) {
            try {
                JSONObject obj = new JSONObject(result);
                int updateResutl = obj.optInt(KEY_R, KEY_FAIL);
                if (KEY_FAIL == updateResutl) {
                    LogUtils.logDebug("PushMessageContentPageQueue", "已读回执提交失败 : " + obj.optString(KEY_MSG));
                    return success;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // a response that cannot be parsed still counts as success
            success = true;
        }
         return success;
	}

	/**
	 * Static accessors reach private members through the instance passed in, without any check
	 * that it is non-null.
	 */
	public static ProgressDialog setProgressDialog(PushMessageContent messageContent, ProgressDialog progressDialog) {
		messageContent.progressDialog = progressDialog;
		return progressDialog;
	}

	public static void stopRefreshTimer(PushMessageContent messageContent) {
		messageContent.cancelRefresh();
	}

	public static void showDetailFor(PushMessageContent messageContent, PushMessageItem item) {
		messageContent.showDetail(item);
	}

	public static ProgressDialog getProgressDialog(PushMessageContent messageContent) {
		return messageContent.progressDialog;
	}

	public static void startRefreshTimer(PushMessageContent messageContent) {
		messageContent.scheduleRefresh();
	}
}
