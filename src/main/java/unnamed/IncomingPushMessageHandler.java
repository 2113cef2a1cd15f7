/*
 * Drops push messages whose id was already seen and processes the rest. When qs_type is 10000, the
 * message becomes a list item whose URL-encoded JSON extension sets the dialog options. The
 * message is then stored in the push database unless its id is already there, listeners are
 * notified and at most one dialog is shown. accept returns false for a repeat id, a missing title
 * and content, or a missing push context or UI manager, and true otherwise.
 */
package unnamed;

import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.FunctionManager;
import com.evtanix.android.component.push.PushMessageList;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.net.URLDecoder;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class IncomingPushMessageHandler implements MessageFilter {
	
	private static final IncomingPushMessageHandler instance = new IncomingPushMessageHandler();
	
	private static final String tag = HexinApplication.class.getSimpleName();
	
	public static IncomingPushMessageHandler getInstance() {
		return instance;
	}

	private IncomingPushMessageHandler() {		
	}

	@Override
	public boolean accept(PushMessageInfo msg) {
		// The id is marked before processing, so it counts as seen even if processing then returns
		// false.
		if (PushAlarmScheduler.isArrived(msg.getMsgId())) {
			PushLog.verbose("message is arrived");
			return false;
		} else {
			PushLog.verbose("message is not arrived");
			PushAlarmScheduler.markArrived(msg.getMsgId());
			return processPushMessage(msg);							
		}
	}

	private boolean processPushMessage(PushMessageInfo msg) {
		boolean processed = true;
		
		String msgtitle = "";
		String msgtype = "";
		String zhlx = "";
		String btnName = "查看";
		
		int Z2_type_FuncId = 10000;
		FunctionManager f0 = MiddlewareProxy.getFunctionManager();
		if (f0 == null) {
			f0 = new FunctionManager(HexinApplication.getInstance());
			f0.initFunction();
		}		
		// The setting falls back to 10000; any other value skips the list item and extension,
		// leaving msg_id empty.
		Z2_type_FuncId = f0.getInt("qs_type", 10000);
		
		PushMessageList.PushMessageItem msgItem = null;
		String msg_id = null;
		
		msg.getContent();
		if (Z2_type_FuncId == 10000) {
			msgItem = convertToMessage(msg);
			
			LoginStateManager.getInstance().addPushMessage(msgItem, true);
		
			String bitPacked = msgItem.getExt();
			String info = bitPacked;
			// The extension is decoded as GBK and then parsed; absent keys read as empty strings,
			// and any failure sets msgtitle to "b" with the default button text.
			if (bitPacked != null && !"".equals(bitPacked)) {
				try {
					String extInfo = URLDecoder.decode(info, "GBK");
					JSONObject jsonObject = new JSONObject(extInfo);
					msgtitle = jsonObject.optString("grade");
					zhlx = jsonObject.optString("zhlx");
					msgtype = jsonObject.optString("msgtype");
					btnName = jsonObject.optString("btnname");
				} catch (Exception e) {
					msgtitle = "b";
					btnName = "查看";
				}
			}
		
			if (msgItem != null) {
				// The title, or the content when the title is null, becomes msg_id for the push
				// dialog; with neither, processing stops with false.
				if (msgItem.getTitle() == null)
					msg_id = msgItem.getContent();
				else
					msg_id = msgItem.getTitle();
				if (msg_id == null)
					return false;
			} else {
				msg_id = "";
			}
		}
		
		if (msg_id == null)
			msg_id = "";
		
		PushService.saveUserPushState();
		
		PushService pushService = PushService.getInstance();
		if(!pushService.isDatabaseOpen())
			pushService.init(HexinApplication.getInstance());
		int msgid = pushService.findIdByPushId(msg.getMsgId());
		
		if (LogUtils.isLogOrSendEnabled()) {
			StringBuilder sb =new StringBuilder();
			sb.append(tag).append("_processSan:null:")
				.append("info=").append("checkReceivedPush").append(",")				
				.append("id=").append(msgid);
			LogUtils.sendLog("push", -1, -1, -1, sb.toString());	
		}
		
		// -1 leads to an insert; any other id only sets the result and returns true, with no
		// notice or dialog.
		if (msgid == -1) {
			long ctime = 0;
			try {
				// The time is the id's digits, e.g. "ab12c3" gives 123; no digits, or a number too
				// large for a long, falls back to a random value below 100000.
				ctime = Long.valueOf(msg.getMsgId().replaceAll("[^0-9]", ""));
			} catch (Exception e) {
				ctime = new Random().nextInt(100000);
			}
			msgid = pushService.insertMessage(toJson(msg), "", "", 10, 1, 0, ctime);
			msg.setResult(msgid);
		} else {
			msg.setResult(msgid);
			return processed;
		}
		
		// Items of the type named by gupiao_machang_notice are stored but reach no listener or
		// dialog.
		if (msgItem != null && HexinApplication.getInstance().getResources().getString(R.string.gupiao_machang_notice).equals(msgItem.getItemType())) {
			return processed;
		}
		
		if (pushService.getContext() == null)
			return false;
		
		pushService.notifyListeners();
				
		AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
		
		if (uiManager == null) {
			return false;
		}
		
		// The level defaults to 0, which lets the push dialog show whatever the grade. Only the
		// first matching case shows: IPO dialog, winning dialog, then push dialog.
		int result = 0;
		if (MiddlewareProxy.getFunctionManager() != null)
			result = MiddlewareProxy.getFunctionManager().getInt("push_show_dialog_by_s_level", result);
		
		// 新股推送弹窗带按钮
		if ("XGTS".equals(msgtype) && btnName != null && PushTipHelper.getIpoTipMode() != 10000) {
			uiManager.showIpoDialog(msgItem.getTitle(), msgItem.getContent(), btnName);
		} else if (msgItem != null && "9999".equals(msgItem.getItemType()) && !PushTipHelper.isWinningTipLocal()) {
			uiManager.showWinningDialog(msgItem.getContent(), msgItem.getId(), zhlx);
		} else if (msgtitle.contains("s") || result == 0) {
			uiManager.showPushDialog(msg_id, msgid, msgtype);
		}
		
		return processed;
	}
	
	public PushMessageList.PushMessageItem convertToMessage(PushMessageInfo msg) {
		if (msg == null)
			return null;
		
		PushMessageList.PushMessageItem msgItem = new PushMessageList.PushMessageItem();
		msgItem.setId(msg.getMsgId());
		try {
			msgItem.setCreateTime(Long.valueOf(msg.getCreateTime()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		msgItem.setExt(msg.getExtension());
		msgItem.setTitle(msg.getTitle());
		msgItem.setCv(msg.getContentView());
		msgItem.setContent(msg.getContent());
		msgItem.setItemType(msg.getItemType());
		msgItem.setFrom(msg.getFrom());
		return msgItem;
	}
	
	/**
	 * Builds the stored JSON; ct is left out when the create time is not a number, and a JSON
	 * failure gives an empty string.
	 */
	private String toJson(PushMessageInfo message) {
		JSONObject jsonObject = new JSONObject();
		String text = "";
		try {
			jsonObject.put("id", message.getMsgId());
			try {
				jsonObject.put("ct", Long.valueOf(message.getCreateTime()));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			jsonObject.put("ext", message.getExtension());
			JSONObject d = new JSONObject();
			d.put("tl", message.getTitle());
			d.put("cv", message.getContentView());
			d.put("cn", message.getContent());
			d.put("it", message.getItemType());
			d.put("fm", message.getFrom());
			jsonObject.put("cn", d);
			text = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return text;
	}
}
