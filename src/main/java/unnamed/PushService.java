/*
 * Receives server push messages, stores them in a local SQLite table, and shows them either as
 * notification-bar entries or as in-app dialogs, while keeping a repeating heartbeat going to the
 * push server. init loads push.properties, derives the protocol version, opens push.db and
 * restores pending push statuses from a file. enableHeartbeat then binds instance 8888 and sends
 * the first heartbeat, and an AlarmManager alarm fires each later one. Incoming data enters
 * through receive, is checked for version and state, and flows into processPush, which decodes it,
 * dedups it by push id, inserts a row and chooses how to surface it. Each push id's processing
 * status is kept in pendingPushIds, persisted on every change and sent with the next heartbeat,
 * which clears it; clicks come back through onMessageClicked to open a stock, notice or detail
 * page.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.push.CTPMessage;
import com.evtanix.middleware.data.push.CTPParam;
import com.evtanix.middleware.data.push.SANBody;
import com.evtanix.middleware.data.push.SANItem;
import com.evtanix.middleware.data.push.SANMessage;
import com.evtanix.middleware.data.push.StuffPushStruct;
import com.evtanix.util.JSONTools;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.UserInfo;
import com.evtanix.app.FunctionManager;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.Button;

import com.evtanix.android.component.MessageCenter;
import com.evtanix.android.component.push.PushMessageList;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.middleware.session.SessionConnector;
import com.evtanix.plat.android.ConnectionChangeReceiver;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端的推送实现类
 */
public class PushService implements NetWorkClinet
{
	/* 协议版本 */
	private static int protocolVersion;

	/**
	 * Context handed to init; used for the alarm service, the heartbeat intent, notifications and
	 * the fallback FunctionManager construction.
	 */
	private Context serviceContext;

	/**
	 * Number of days before today whose messages survive the purge in refreshDayRange; init
	 * overwrites it from "message_reserve_day".
	 */
	private int reserveDays = 1;

	/**
	 * Millisecond bounds of the current local day, from midnight to the end of the day, recomputed
	 * by refreshDayRange.
	 */
	private long dayStart, dayEnd;

	/**
	 * Set only after the properties asset loads and the database opens; enableHeartbeat, stopPush
	 * and shutdown do nothing while it is false.
	 */
	private boolean initialized;

	/**
	 * Handle to push.db, opened by openDatabase and closed and nulled by shutdown; most query
	 * helpers check isDatabaseOpen before touching it.
	 */
	private SQLiteDatabase database;

	/**
	 * Lazily created singleton; destroy nulls it so the next getInstance builds a fresh,
	 * uninitialized object.
	 */
	private static PushService instance;

	/**
	 * Set by setContext and cleared by clearContext; processPush takes a null value as the cue to
	 * post a notification-bar entry, and a non-null one as the cue to notify listeners and try a
	 * dialog.
	 */
	private Context appContext;

	/**
	 * Last result of countTodayMessages, refreshed for every push before the daily-cap check.
	 */
	private int todayCount;

	/**
	 * True between a successful enableHeartbeat and stopPush; isRunning reports it.
	 */
	private boolean heartbeatActive;

	/**
	 * Loaded from push.properties; null when loading failed, in which case getConfig and
	 * getLongConfig return their defaults.
	 */
	private Properties config;

	/**
	 * Service PendingIntent fired by the repeating alarm; scheduleHeartbeat builds it lazily and
	 * restartHeartbeat rebuilds it eagerly.
	 */
	private PendingIntent heartbeatIntent = null;

	/**
	 * Alarm interval in milliseconds, from "heartbeat_period" with a default of 600000, ten
	 * minutes.
	 */
	private long heartbeatPeriod = 0;

	private AlarmManager alarmManager = null;

	/**
	 * Push ids whose processing status the server has not been sent yet. setPushStatus writes the
	 * map through to PushFileStore, loadPushIds restores it, and sendHeartbeat sends and clears
	 * it.
	 */
	HashMap<Long, PushStatus> pendingPushIds = new HashMap<Long, PushStatus>();

	/**
	 * Observers told to refresh when a new message arrives; the list is created on the first
	 * addListener.
	 */
	List<PushServiceListener> listeners;

	private static final long[] vibratePattern = { 1000, 1000};

	/**
	 * Private so that instances come only from getInstance.
	 */
	private PushService()
	{
	}

	public Context getContext()
	{
		return appContext;
	}

	/**
	 * Does nothing when the function value "push_available" is non-zero; a missing FunctionManager
	 * counts as 0. The first successful call loads config, derives protocolVersion, opens the
	 * database and restores pending ids, and later calls only roll the day range. If the asset
	 * cannot be read, initialized stays false and the next call tries again.
	 */
	public void init(Context context)
	{
		LogUtils.logDebugRemote("AM_PUSH", "PushService_init:info=1", false);
		FunctionManager fm = MiddlewareProxy.getFunctionManager();
		int pushCloseValue = 0;
		if (fm != null)
		{
			pushCloseValue = fm.getFunctionValue("push_available", 0);
		}
		if (pushCloseValue == 0)
		{
			LogUtils.logDebugRemote("AM_PUSH", "PushService_init:info=2", false);
			this.serviceContext = context;
			ConnectionChangeReceiver.setEnabled(context, true);
			// On the very first call config is still null, so this yields the default 2; once the
			// asset is loaded, later calls read the configured value.
			reserveDays = (int) getLongConfig("message_reserve_day", 2L);
			if (initialized)
			{
				refreshDayRange();
			}
			else
			{
				if (loadPropertiesFile(context))
				{
					// readVersion needs config, so it runs only after the properties load
					// succeeds.
					protocolVersion = readVersion();
					openDatabase(context);
					// Must follow openDatabase, because the purge inside refreshDayRange returns
					// early when the database is closed.
					refreshDayRange();
					initialized = true;
					loadPushIds();
				}
			}
		}
	}

	/**
	 * Parses the string written by setPushStatus, "pid:status" pairs joined by commas, so
	 * "101:2,102:3" yields two entries. Segments without exactly one colon, or with non-numeric
	 * parts, are skipped silently, and a repeated key overwrites the earlier one.
	 */
	private void loadPushIds()
	{
		String Ids = new PushFileStore().readPushIds(HexinApplication.getInstance());
		if (Ids != null)
		{
			String[] splits = Ids.split(",");
			if (splits != null)
			{
				for (int i = 0; i < splits.length; i++)
				{
					String tempString = splits[i];
					if (LogUtils.isLogOrSendEnabled())
					{
						LogUtils.sendLog("push", -1, -1, -1, "AM_PUSH_initPushIdsMap:null:info=tempString=" + tempString);
					}
					// Empty segments come from an empty saved string and are skipped.
					if (tempString != null && !"".equals(tempString))
					{
						String[] pids = tempString.split(":");
						if (pids != null && pids.length == 2)
						{
							PushStatus tempPushStatus = new PushStatus();
							try
							{
								long pid = Long.parseLong(pids[0]);
								int pushStatus = Integer.parseInt(pids[1]);
								tempPushStatus.pushId = pid;
								tempPushStatus.status = pushStatus;
								pendingPushIds.put(pid, tempPushStatus);
							}
							catch (Exception e)
							{
							}
						}
					}
				}
			}
		}
	}

	public void setContext(Context context)
	{
		this.appContext = context;
	}

	public void clearContext()
	{
		appContext = null;
	}

	public Context getServiceContext()
	{
		return serviceContext;
	}

	/**
	 * Reads the user's "open_push" switch from push_setting.dat; an absent key means enabled, but
	 * a missing CommunicationService yields false.
	 */
	private boolean isPushEnabled()
	{
		CommunicationService service = CommunicationService.getInstance();
		boolean isOpenPush = false;
		if (service != null)
		{
			SharedPreferences sp = service.getSharedPreferences("push_setting.dat", Context.MODE_PRIVATE);
			if (sp != null)
			{
				try
				{
					isOpenPush = sp.getBoolean("open_push", true);
				}
				catch (NullPointerException e)
				{
					// Rethrows with the preferences object in the message, to aid diagnosis.
					throw new NullPointerException("PushService isPushCanStart sp=" + sp);
				}
			}
		}
		return isOpenPush;
	}

	/**
	 * 注册监听器并发送心跳
	 * 
	 * @return 是否成功
	 */
	public boolean enableHeartbeat()
	{
		// Needs both a completed init and the user switch turned on.
		if (initialized && isPushEnabled())
		{
			try
			{
				// Instance id 8888 is the same id passed to MiddlewareProxy in sendRequest and
				// sendAck and removed again in stopPush.
				InstanceIdManager.bindInstance(this, 8888);
				// The first heartbeat also arms the repeating alarm through scheduleHeartbeat. Any
				// exception from binding or sending makes the method return false and leaves
				// heartbeatActive unchanged.
				sendHeartbeat(false);
				heartbeatActive = true;
			}
			catch (Exception e)
			{
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * 如果没有初始化,不做任何处理，返回false 否则，如果参数为false，停止发送心跳服务 如果参数为true，反注册PushService
	 */
	public boolean stopPush(boolean unregister)
	{
		if (initialized)
		{
			if (unregister)
			{
				// unregister cancels the alarm too, and also sends the type-3 message to the
				// server.
				unregister();
			}
			else
			{
				// 取消Alarm
				if (alarmManager != null && heartbeatIntent != null)
					alarmManager.cancel(heartbeatIntent);
			}
			InstanceIdManager.removeClientByInstance(8888);
			heartbeatActive = false;
			return true;
		}
		return false;
	}

	/**
	 * 心跳是否处于运行状态
	 */
	public boolean isRunning()
	{
		return heartbeatActive;
	}

	@Override
	public void receive(StuffBaseStruct dm)
	{
		if (LogUtils.isLogOrSendEnabled())
		{
			LogUtils.sendLog("push", -1, -1, -1, "AM_PUSH_receive:null:");
		}
		LogUtils.logDebugRemote("AM_PUSH", "PushService_receive", false);
		if (dm instanceof StuffPushStruct)
		{
			StuffPushStruct p = (StuffPushStruct) dm;
			// Only the first SAN message is processed, and only when the struct has a compatible
			// version, state 41 and at least one SAN; anything else is dropped silently.
			if (isVersionCompatible(p.getVersion(), protocolVersion) && p.getState() == 41 && p.getSanCount() > 0)
			{
				SANMessage pb = p.getSanAt(0);
				processPush(pb);
			}
		}
	}

	/**
	 * Compares only the major part of the two versions. Adding 256 makes toBinaryString return
	 * nine digits for values 0..255, so characters 1..4 are the high nibble, which readVersion
	 * fills with the major number. Those four binary digits are parsed as a decimal number, which
	 * keeps their order. Example: version 33 (2.1) gives "100100001", then "0010", then 10; base
	 * 17 (1.1) gives "0001", then 1; 10 <= 1 is false, so the push is rejected. Minor numbers
	 * never matter.
	 */
	private boolean isVersionCompatible(int version, int base)
	{
		String _sver = Integer.toBinaryString(version + 256);
		String _base = Integer.toBinaryString(base + 256);
		_sver = _sver.substring(1, 5);
		_base = _base.substring(1, 5);
		int iver = Integer.parseInt(_sver);
		int ibase = Integer.parseInt(_base);
		return iver <= ibase;
	}

	/**
	 * Packs "major.minor" into one int with the major in the high nibble, so the default "1.1"
	 * gives (1<<4)+1 = 17. A minor above 15 would spill into the major bits, and a string without
	 * a dot throws on vs[1].
	 */
	private int readVersion()
	{
		String sversion = getConfig("version", "1.1");
		// 版本号规则如同 1.1, 2.1, 即: 第一个数字是主版本号,第二个数字是次版本号
		String[] vs = sversion.split("\\.");
		int major = Integer.parseInt(vs[0]) << 4;
		int minor = Integer.parseInt(vs[1]);

		return major + minor;
	}

	/**
	 * Does nothing; outgoing data goes through sendRequest and sendAck instead.
	 */
	@Override
	public void request()
	{
	}

	/**
	 * Sets the flag column of row _id to 1, the same value that saveMessage stores.
	 */
	public void markRead(int id)
	{
		updateFlag(id, 1);
	}

	/**
	 * Reads columns in the order of the SELECT in queryMessageById: content, stockcode, seq,
	 * importance, type, flag, time, pushid. Returns null when the database is closed, no row
	 * matches or any exception occurs.
	 */
	public PushMessage getMessageById(int id)
	{
		PushMessage ret = null;
		try
		{
			Cursor cursor = queryMessageById(id);
			if (cursor != null)
			{
				if (cursor.moveToFirst())
				{
					ret = new PushMessage();
					ret.id = id;
					ret.content = cursor.getString(0);
					ret.stockCode = cursor.getString(1);
					ret.seq = cursor.getString(2);
					ret.importance = cursor.getInt(3);
					ret.type = cursor.getInt(4);
					ret.flag = cursor.getInt(5);
					ret.time = cursor.getString(6);
					ret.pushId = cursor.getString(7);
				}
				cursor.close();
			}
		}
		catch (Exception e)
		{
		}
		return ret;
	}

	/**
	 * 根据pushid 得到需要保存的消息内容
	 */
	public PushMessage getMessageByPushId(String pushId)
	{
		// Same mapping, but keyed on the pushid column and returning _id as the id; if several
		// rows share a push id, only the first is read.
		PushMessage ret = null;
		try
		{
			if (isDatabaseOpen())
			{
				String query = "SELECT _id, content, stockcode, seq, importance, type, flag, time FROM " + PUSH_MESSAGE_TABLE + " WHERE pushid = ?";
				Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(pushId) });
				if (cursor != null)
				{
					if (cursor.moveToFirst())
					{
						ret = new PushMessage();
						ret.id = cursor.getInt(0);
						ret.content = cursor.getString(1);
						ret.stockCode = cursor.getString(2);
						ret.seq = cursor.getString(3);
						ret.importance = cursor.getInt(4);
						ret.type = cursor.getInt(5);
						ret.flag = cursor.getInt(6);
						ret.time = cursor.getString(7);
						ret.pushId = pushId;
					}
					cursor.close();
				}
			}
		}
		catch (Exception e)
		{
		}

		return ret;
	}

	/**
	 * On IOException config is reset to null and false is returned, which keeps init from
	 * completing; the stream is closed in finally either way.
	 */
	private boolean loadPropertiesFile(Context context)
	{
		boolean result = true;
		InputStream is = null;
		try
		{
			is = context.getAssets().open("push.properties");
			config = new Properties();
			config.load(is);
		}
		catch (IOException ex)
		{
			config = null;
			result = false;
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
					// ignore
				}
			}
		}
		return result;
	}

	/**
	 * Falls back to defValue both when no config is loaded and when the key is absent.
	 */
	public String getConfig(String propName, String defValue)
	{
		String result = defValue;
		if (config != null)
		{
			result = config.getProperty(propName, defValue);
		}
		return result;
	}

	/**
	 * Parses with Integer.parseInt, so a missing key (null), non-numeric text or a value beyond
	 * int range all leave defValue; for example, no "total_count" key gives 500.
	 */
	public long getLongConfig(String propName, long defValue)
	{
		long result = defValue;
		if (config != null)
		{
			String value = config.getProperty(propName);
			try
			{
				result = Integer.parseInt(value);
			}
			catch (NumberFormatException e)
			{
				// ignore
			}
		}
		return result;
	}

	/**
	 * Recomputes today's bounds and purges old messages. The purge cutoff is midnight at the start
	 * of the day reserveDays before today: with reserveDays 2 it is the start of the day before
	 * yesterday, and only rows stamped at or before that instant are deleted.
	 */
	private void refreshDayRange()
	{
		long current = System.currentTimeMillis();
		if (current > dayStart || current < dayEnd)
		{
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			dayStart = c.getTimeInMillis();
			c.set(Calendar.HOUR_OF_DAY, 23);
			c.set(Calendar.MINUTE, 59);
			c.set(Calendar.SECOND, 59);
			c.set(Calendar.MILLISECOND, 99);
			dayEnd = c.getTimeInMillis();
			// A lenient Calendar carries a day-of-year below 1 into the previous year, so the
			// cutoff is also right in early January.
			c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) - reserveDays);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			deleteExpiredMessages(c.getTimeInMillis());
		}
	}

	/**
	 * Builds the intent, the period and the AlarmManager only if they are missing, then re-arms
	 * the repeating alarm with its first trigger one full period from now. The PendingIntent
	 * always uses the same request code, so setRepeating replaces the earlier alarm instead of
	 * adding a second one. Always returns true.
	 */
	private boolean scheduleHeartbeat()
	{
		if (alarmManager == null || heartbeatIntent == null)
		{
			heartbeatIntent = buildHeartbeatIntent();
			heartbeatPeriod = getLongConfig("heartbeat_period", 600000L);
			alarmManager = (AlarmManager) serviceContext.getSystemService(Context.ALARM_SERVICE);
		}
		// 以开机时间为基准的可唤醒闹钟，延迟一个周期后开始重复
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + heartbeatPeriod, heartbeatPeriod, heartbeatIntent);
		return true;
	}

	/**
	 * Returns false without sending when there is no CommunicationService or communication
	 * manager; the connection state is only logged, never used to skip. With pending statuses it
	 * sends a type-4 message carrying them, otherwise an empty type-2 message. Either way it
	 * re-arms the alarm, so every beat pushes the next one a full period away.
	 */
	public boolean sendHeartbeat(final boolean isReconnectServIfDisconnect)
	{
		if (CommunicationService.getInstance() == null)
		{
			return false;
		}
		if (CommunicationService.getInstance().getCommunicationManager() == null)
		{
			return false;
		}
		if (LogUtils.isLogOrSendEnabled())
		{
			LogUtils.sendLog("push", -1, -1, -1, "AM_PUSH_heartbeat:null:info=enter");
		}
		if (CommunicationService.getInstance().getCommunicationManager().getConnectionStatus() == SessionConnector.CONNECTION_STATUS_CONNECTED)
		{
			LogUtils.logDebugRemote("AM_PUSH", "PushService_heartbeat:isReconnectServIfDisconnect=" + isReconnectServIfDisconnect + ",info=connected", false);
		}
		else
		{
			LogUtils.logDebugRemote("AM_PUSH", "PushService_heartbeat:isReconnectServIfDisconnect=" + isReconnectServIfDisconnect + ",info=unConnected", true);
		}
		String temp = null;
		byte[] data = null;
		if (pendingPushIds.keySet() != null && pendingPushIds.keySet().size() > 0)
		{
			temp = serializePushIds(pendingPushIds);
		}
		if (temp != null && temp.length() > 0)
		{
			data = CTPMessage.generateMessageWithPushIds(4, protocolVersion, temp);
			// Cleared before the request goes out, so these statuses are not repeated; statuses
			// set after this point travel with the next beat.
			pendingPushIds.clear();
			new PushFileStore().savePushIds("");
			if (LogUtils.isLogOrSendEnabled())
			{
				LogUtils.sendLog("push", -1, -1, -1, "AM_PUSH_heartbeat:null:info=beat with pushId=" + temp);
			}
		}
		else
		{
			data = CTPMessage.generateEmptyMessage(2, protocolVersion);
			if (LogUtils.isLogOrSendEnabled())
			{
				LogUtils.sendLog("push", -1, -1, -1, "AM_PUSH_heartbeat:null:info=beat empty");
			}
		}
		scheduleHeartbeat();
		if (data != null)
		{
			// Each beat also rolls the day range and deletes expired rows.
			refreshDayRange();
			sendRequest(data, isReconnectServIfDisconnect);
			return true;
		}
		return false;
	}

	/**
	 * Targets CommunicationService with the "pushservice_heartbeat" extra; the fixed request code
	 * 10001 with FLAG_UPDATE_CURRENT makes later builds and cancel calls refer to the same
	 * PendingIntent.
	 */
	public PendingIntent buildHeartbeatIntent()
	{
		Intent intent = new Intent(serviceContext, CommunicationService.class);
		intent.putExtra("pushservice_heartbeat", "heartbeat");
		PendingIntent pi = PendingIntent.getService(serviceContext, 10001, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		return pi;
	}

	/**
	 * Unlike scheduleHeartbeat, always rebuilds the intent, the period and the alarm manager, so a
	 * changed "heartbeat_period" takes effect; needs serviceContext from init.
	 */
	public void restartHeartbeat()
	{
		heartbeatIntent = buildHeartbeatIntent();
		heartbeatPeriod = getLongConfig("heartbeat_period", 600000L);
		alarmManager = (AlarmManager) serviceContext.getSystemService(Context.ALARM_SERVICE);
		scheduleHeartbeat();
	}

	/**
	 * Cancels the alarm and sends an empty type-3 message with the reconnect flag off.
	 */
	private void unregister()
	{
		// 取消Alarm
		if (alarmManager != null && heartbeatIntent != null)
			alarmManager.cancel(heartbeatIntent);

		byte[] data = CTPMessage.generateEmptyMessage(3, protocolVersion);
		sendRequest(data, false);
	}

	/**
	 * Sends the raw bytes through MiddlewareProxy.requestNews under instance id 8888; the caller's
	 * reconnect flag is passed inverted as the eighth argument.
	 */
	private void sendRequest(byte[] data, boolean isReconnectServIfDisconnect)
	{
		LogUtils.logDebug("AM_PUSH", "PushService_request:info=heartbeat-request");
		MiddlewareProxy.requestNews(8888, 65280, 65536, data, 0, data.length, true, !isReconnectServIfDisconnect, true, 1);
	}

	/**
	 * Acts only when initialized: unregisters from the server, then closes the database, after
	 * which a new init is needed. Called by destroy.
	 */
	private void shutdown()
	{
		if (initialized)
		{
			stopPush(true);
			database.close();
			database = null;
			initialized = false;
		}
	}

	/**
	 * Nulls are ignored, but duplicates are not checked, so a listener added twice is notified
	 * twice per update.
	 */
	public void addListener(PushServiceListener listener)
	{
		if (listener != null)
		{
			if (listeners == null)
			{
				listeners = new ArrayList<PushServiceListener>();
			}
			listeners.add(listener);
		}
	}

	public void removeListener(PushServiceListener listener)
	{
		if (listener != null && listeners != null)
		{
			listeners.remove(listener);
		}
	}

	/**
	 * Handles only the first item of the SAN body, and only when MiddlewareProxy.isUseXiaoPush
	 * returns false and a header exists. The steps run in order: daily cap check, status 1,
	 * sync-type mapping, content decoding by content type, dedup by push id, insert with status 2,
	 * and then either the notification bar (status 3) or in-app listeners and dialogs (status 4 or
	 * 5).
	 */
	private void processPush(SANMessage body)
	{
		if (LogUtils.isLogOrSendEnabled())
		{
			LogUtils.sendLog("push", -1, -1, -1, "AM_PUSH_processSan:null:info=enter");
		}
		if (!MiddlewareProxy.isUseXiaoPush(CommunicationService.getInstance()) && body.getHeader() != null)
		{
			SANBody temp = body.getBody();
			SANItem item = null;
			if (temp != null && temp.getSyncNum() > 0)
			{
				// 目前只关注第一条推送
				item = temp.getItemAt(0);
				if (item != null && item.getServerURI() != null)
				{
					// content starts as the item's server URI string and stockCode comes from
					// getVendor; btnName defaults to "查看".
					String seq = "", content = item.getServerURI(), //
					stockCode = item.getVendor(),//
					zhlx = "", title = "", grade = "", express = "", btnName = "查看", msgType = "", showContent = "";
					long pid = item.getPushId();
					todayCount = countTodayMessages();
					// With the default cap of 500, a push arriving when 500 rows are already
					// stamped today is recorded with status 0 and dropped without being stored.
					if (todayCount >= getLongConfig("total_count", 500L))
					{
						setPushStatus(pid, 0);
						if (LogUtils.isLogOrSendEnabled())
						{
							LogUtils.sendLog("push", -1, -1, -1, "AM_PUSH_processSan:null:info=outCount" + ",totalCount=" + todayCount);
						}
						return;
					}
					if (LogUtils.isLogOrSendEnabled())
					{
						LogUtils.sendLog("push", -1, -1, -1,
								"AM_PUSH_processSan:null:info=save pushId to Server,pushId=" + pid + "getSyncType=" + item.getSyncType() + "item.getContentType()=" + item.getContentType());
					}
					// Status 1 is recorded before the sync type and content are checked, so pushes
					// rejected below keep status 1.
					setPushStatus(pid, 1);
					int type = 0;
					// Sync types 0, 1 and 3 map to type 0 and type 2 maps to 1; any other value
					// ends processing. Only type 0 notifies listeners later on, and the database
					// stores the raw sync type, not this mapped value.
					switch (item.getSyncType())
					{
					case 0:
					case 1:
					case 3:
						type = 0;
						break;
					case 2:
						type = 1;
						break;
					default:
						if (LogUtils.isLogOrSendEnabled())
						{
							LogUtils.sendLog("push", -1, -1, -1, "AM_PUSH_processSan:null:info=default");
						}
						return;
					}
					PushMessageList.PushMessageItem entity = null;
					switch (item.getContentType())
					{
					// Content type 0 keeps the server URI string as the content.
					case 0:
						break;
					case 1:
						// 内容与消息编号以 \0 分隔
						String[] ca = content.split("\0");
						// Content type 1 carries text and seq separated by a NUL; for example
						// "Alert\0123&x" gives content "Alert" and seq "123", the part before the
						// first '&'. Fewer than two parts aborts the push.
						if (ca != null && ca.length >= 2)
						{
							content = ca[0];
							seq = ca[1];
							String[] sa = seq.split("&");
							if (seq.contains("&"))
							{
								seq = sa[0];
							}
						}
						else
						{
							return;
						}
						break;
					case 2:
						// JSON串
						String json = content;
						// Content type 2 is JSON. qs_type decides whether it is read as a
						// structured push item (10000) or read directly for content and title; a
						// local FunctionManager is built and initialized when the proxy has none.
						int QSTYPE = 10000;
						FunctionManager fm = MiddlewareProxy.getFunctionManager();
						if (fm == null)
						{
							fm = new FunctionManager(serviceContext);
							fm.initFunction();
						}
						QSTYPE = fm.getFunctionValue("qs_type", 10000);
						entity = parsePushMessage(json);
						// Ids that PushAlarmScheduler already reports as arrived stop here; new
						// ids are marked as arrived before going on.
						if (PushAlarmScheduler.isMessageArrived(HexinApplication.getInstance(), entity.getId()))
						{
							LogUtils.logDebug("base push", "message is arrived");
							return;
						}
						else
						{
							LogUtils.logDebug("base push", "message is not arrived");
							PushAlarmScheduler.markMessageArrived(HexinApplication.getInstance(), entity.getId());
							if (QSTYPE == 10000)
							{
								// For qs_type 10000 the item is handed to LoginStateManager, and
								// ext is URL-decoded as GBK and read as JSON for grade, zhlx,
								// msgtype and btnname; any decoding or parse failure falls back to
								// btnName "查看" and grade "b".
								LoginStateManager.getInstance().addPushMessage(entity, true);
								String decodeExt = entity.getExt();
								if (decodeExt != null && !"".equals(decodeExt))
								{
									try
									{
										decodeExt = URLDecoder.decode(decodeExt, "GBK");
										JSONObject obj = new JSONObject(decodeExt);
										grade = obj.optString("grade");
										zhlx = obj.optString("zhlx");
										msgType = obj.optString("msgtype");
										btnName = obj.optString("btnname");
									}
									catch (Exception e)
									{
										btnName = "查看";
										grade = "b";
									}
								}
								if (entity != null)
								{
									if (entity.getTitle() == null)
									{
										showContent = entity.getContent();
									}
									else
									{
										showContent = entity.getTitle();
									}
									// This break leaves the whole switch, so when a title or
									// content exists the raw JSON parsing below is skipped and seq
									// and title are blanked.
									if (showContent != null)
									{
										seq = "";
										title = "";
										break;
									}
								}
								else
								{
									showContent = "";
								}
							}
							// Reached for other qs_type values, or when no display text was found:
							// reads express, content and title straight from the JSON. An express
							// of "dqtx" puts the title in front of the content and replaces the
							// title with the fixed label "到期提醒".
							title = "";
							try
							{
								LogUtils.logDebug("Xm", json);
								JSONObject obj = new JSONObject(json);
								express = obj.optString("express");
								showContent = obj.optString("content");
								title = obj.optString("title");
								if (express != null && "dqtx".equals(express))
								{
									showContent = title + "\n" + showContent;
									title = "到期提醒";
								}
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
							seq = "";
						}
						break;
					default:
						if (LogUtils.isLogOrSendEnabled())
						{
							LogUtils.sendLog("push", -1, -1, -1, "AM_PUSH_processSan:null:info=no type");
						}
						return;
					}

					// Nulls become empty strings before storing and display.
					if (content == null)
					{
						content = "";
					}
					if (stockCode == null)
					{
						stockCode = "";
					}
					if (seq == null)
					{
						seq = "";
					}
					if (showContent == null)
					{
						showContent = "";
					}
					// 保存用户推送状态
					saveUserPushState();
					// 查询推送信息是否已经到达客户端,保证不接收重复消息
					int id = findIdByPushId(Long.toString(pid));
					if (LogUtils.isLogOrSendEnabled())
					{
						LogUtils.sendLog("push", -1, -1, -1, "AM_PUSH_processSan:null:info=checkReceivedPush,id=" + id);
					}
					if (id == -1)
					{
						if (LogUtils.isLogOrSendEnabled())
						{
							LogUtils.sendLog("push", -1, -1, -1, "AM_PUSH_processSan:null:info=insertSANMessage_before");
						}
						// Stores the raw sync type with flag 0. The content is the decoded text
						// for type 1 but the full JSON for type 2, which tryOpenStockPrice and
						// buildAction parse again later.
						id = insertMessage(content, stockCode, seq, item.getImportance(), item.getSyncType(), 0, pid);
						if (LogUtils.isLogOrSendEnabled())
						{
							LogUtils.sendLog("push", -1, -1, -1, "AM_PUSH_processSan:null:info=insertSANMessage_after");
						}
						setPushStatus(pid, 2);
						String value = HexinApplication.getInstance().getResources().getString(R.string.notify_push_type_value3);
						// Items whose push type equals the notify_push_type_value3 resource are
						// stored but never shown.
						if (entity != null && value.equals(entity.getPushType()))
						{
							return;
						}

						if (appContext == null)
						{
							// 存入数据库并提示通知栏
							if (LogUtils.isLogOrSendEnabled())
							{
								LogUtils.sendLog("push", -1, -1, -1, "AM_PUSH_processSan:null:info=showNotification");
							}
							// Message types "XGTS" and "GJYJ" are passed into the notification
							// intent as MSGTYPE; other types go without it.
							if ("XGTS".equals(msgType) || "GJYJ".equals(msgType))
							{
								showNotificationWithType(serviceContext, showContent, msgType, id);
							}
							else
							{
								showNotification(serviceContext, showContent, id);
							}
							setPushStatus(pid, 3);
						}
						else
						// 应用内：通知监听器刷新，并尝试弹出提示
						{
							if (LogUtils.isLogOrSendEnabled())
							{
								LogUtils.sendLog("push", -1, -1, -1, "AM_PUSH_processSan:null:info=in app");
							}
							if (listeners != null)
							{
								for (PushServiceListener listener : listeners)
								{
									// Only pushes with mapped type 0 trigger a listener refresh.
									if (type == 0)
										listener.notityPushUpdate();
								}
							}
							AbstractUIManager um = MiddlewareProxy.getUiManager();
							if (um != null)
							{
								boolean isTaskSuccess = false;
								int switchStatus = MiddlewareProxy.getFunctionManager().getFunctionValue("push_show_dialog_by_s_level", 0);
								// The first matching case wins. XGTS with a button name opens the
								// IPO dialog unless the IPO tip mode is 10000; push type "9999"
								// opens the winning dialog unless
								// PushTipHelper.isWinningTipLocal() is true. Otherwise a generic
								// dialog appears when grade contains "s" or
								// "push_show_dialog_by_s_level" is 0.
								if ("XGTS".equals(msgType) && btnName != null && PushTipHelper.getIpoTipMode() != 10000)
								{
									isTaskSuccess = um.showIpoDialog(entity.getTitle(), entity.getContent(), btnName);
								}
								else if (entity != null && "9999".equals(entity.getPushType()) && !PushTipHelper.isWinningTipLocal())
								{
									isTaskSuccess = um.showWinningDialog(entity.getContent(), entity.getId(), zhlx);
								}
								else if (grade.contains("s") || switchStatus == 0)
								{
									// 开关为0，或消息级别为 s 时弹出
									isTaskSuccess = um.showPushDialog(showContent, id, msgType);
								}

								// Status 4 when a dialog call reports success; status 5 when none
								// was shown or no UI manager exists.
								if (isTaskSuccess)
								{
									setPushStatus(pid, 4);
								}
								else
								{
									setPushStatus(pid, 5);
								}
							}
							else
							{
								setPushStatus(pid, 5);
								if (LogUtils.isLogOrSendEnabled())
								{
									LogUtils.sendLog("push", -1, -1, -1, "AM_PUSH_processSan:null:info=in app,else,not show");
								}
							}
						}
					}
					else
					{
						if (LogUtils.isLogOrSendEnabled())
						{
							LogUtils.sendLog("push", -1, -1, -1, "AM_PUSH_processSan:null:info=pushid is aready exist!");
						}
					}
				}
				else
				{
					if (LogUtils.isLogOrSendEnabled())
					{
						LogUtils.sendLog("push", -1, -1, -1, "AM_PUSH_processSan:null:info=item=null,item.getServerURI() == null");
					}
				}
			}
		}
	}

	/**
	 * 有新消息，更新消息中心红点提示
	 */
	public void notifyListeners()
	{
		// Unlike processPush, notifies every listener whatever the message type.
		if (listeners != null)
		{
			for (PushServiceListener listener : listeners)
			{
				listener.notityPushUpdate();
			}
		}
	}

	/**
	 * Stores true in push_setting.dat under the current user's id, or under "is_new_push" when
	 * there is no UserInfo. Uses the singleton's service context, so nothing is written before
	 * init.
	 */
	public static void saveUserPushState()
	{
		Context c = PushService.getInstance().getServiceContext();
		if (c != null)
		{
			SharedPreferences sp = c.getSharedPreferences("push_setting.dat", Context.MODE_PRIVATE);
			if (sp != null)
			{
				SharedPreferences.Editor editor = sp.edit();
				UserInfo info = MiddlewareProxy.getUserInfo();
				if (editor != null)
				{
					if (info != null)
					{
						editor.putBoolean(info.getUserId(), true);
					}
					else
					{
						editor.putBoolean("is_new_push", true);
					}
					editor.commit();
				}
			}
		}

	}

	/**
	 * 推送消息使用该方法解析
	 */
	public PushMessageList.PushMessageItem parsePushMessage(String str)
	{
		// Expected shape: top-level id, ct, ext and cn, where cn is a nested JSON string holding
		// tl, cv, cn, it and fm. A null input or a JSONException gives null; other exceptions,
		// such as Double.parseDouble on a missing ct, reach the caller.
		PushMessageList.PushMessageItem item = null;
		if (str != null)
		{
			item = new PushMessageList.PushMessageItem();
			try
			{
				Map<String, String> ret = JSONTools.parseJSONObj(str);
				item.setId(ret.get("id"));
				// ct is parsed as a double and truncated, so "1500.9" becomes 1500.
				item.setCreateTime((long) Double.parseDouble(ret.get("ct")));
				item.setExt(ret.get("ext"));

				Map<String, String> temp = JSONTools.parseJSONObj(ret.get("cn"));
				item.setTitle(temp.get("tl"));
				item.setContent(temp.get("cv"));
				item.setContentText(temp.get("cn"));

				item.setItemType(temp.get("it"));
				String fmString = temp.get("fm");
				item.setFrom(fmString);
			}
			catch (JSONException ex)
			{
				item = null;
			}
		}
		return item;
	}

	/**
	 * 显示“有新消息”到notification
	 */
	private void showNotification(Context c, String title, int msgid)
	{
		// Passes no message type, so the MSGTYPE extra is left out.
		showNotificationWithType(c, title, null, msgid);
	}

	/**
	 * 显示带消息类型的notification
	 */
	private void showNotificationWithType(Context c, String title, String type, int msgid)
	{
		// Skips and logs remotely when the text is empty or there is no context.
		if (title != null && title.length() != 0 && c != null)
		{
			Bundle bundle = new Bundle(2);
			bundle.putString("ACCESS", "PUSH");
			if (!TextUtils.isEmpty(type))
			{
				bundle.putString("MSGTYPE", type);
			}
			bundle.putInt("PUSH_ID", msgid);
			Intent i = new Intent(c, Hexin.class);
			i.putExtras(bundle);

			// Using msgid as the request code gives each message its own PendingIntent, so
			// FLAG_UPDATE_CURRENT does not overwrite another message's extras.
			PendingIntent content = PendingIntent.getActivity(c, msgid, i, PendingIntent.FLAG_UPDATE_CURRENT);

			Notification notification;

			// Notification.BigTextStyle and setPriority on the framework builder need API 16, so
			// older devices use the support-library builder.
			if (android.os.Build.VERSION.SDK_INT < 16)
			{
				notification = buildCompatNotification(c, c.getResources().getString(R.string.notify_title), Html.fromHtml(title), content);
			}
			else
			{
				notification = buildModernNotification(c, c.getResources().getString(R.string.notify_title), Html.fromHtml(title), content);
			}

			NotificationManager notificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);

			if (LogUtils.isLogOrSendEnabled())
			{
				LogUtils.sendLog("push", -1, -1, -1, "AM_PUSH_processSan:null:info=showNotification,show");
			}

			// The notification id is msgid plus 10000, so posting again for the same message
			// replaces its entry rather than adding one.
			notificationManager.notify(msgid + PUSH_NOTIFICAITON_PENDINGINTENT_REQUESTCODE, notification);
		}
		else
		{
			LogUtils.logDebugRemote("AM_PUSH", "PushService_showNotification:" + "something wrong!,content=" + title + ",msgType=null,notificationWindow="
					+ c, true);
		}

	}

	/**
	 * The big-text style shows the full HTML-rendered text when expanded; auto-cancel removes the
	 * entry when it is tapped.
	 */
	@TargetApi(16)
	private Notification buildModernNotification(Context c, String title, Spanned subText, PendingIntent content)
	{
		Notification.Builder builder = new Notification.Builder(c).setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.notification_icon_41)
				.setTicker(subText).setContentTitle(title).setContentText(subText).setContentIntent(content)
				.setPriority(Notification.PRIORITY_HIGH)
				.setAutoCancel(true);

		return new Notification.BigTextStyle(builder).bigText(subText).build();
	}

	/**
	 * Same fields as the API 16 builder but without the expanded big-text style.
	 */
	private Notification buildCompatNotification(Context c, String title, Spanned subText, PendingIntent content)
	{
		Notification notification;
		notification = new NotificationCompat.Builder(c).setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.notification_icon_compat)
				.setTicker(subText).setContentTitle(title).setContentText(subText).setContentIntent(content).setPriority(Notification.PRIORITY_HIGH)
				.setAutoCancel(true)
				.build();

		return notification;
	}

	/**
	 * Acts only for msgType "1" or "2"; other types are ignored. The single button's click goes to
	 * PushDialogClickListener along with the url and the dialog.
	 */
	public void showDialog(final Context context, String title, String messageContent, final String msgType, final String url)
	{
		if ("1".equals(msgType) || "2".equals(msgType))
		{
			Dialog dialog = DialogFactory.createSingleButtonDialog(context, context.getResources().getString(R.string.alert_notice), messageContent,
					context.getResources().getString(R.string.button_ok));
			Button button = (Button) dialog.findViewById(R.id.btn_left);
			button.setOnClickListener(new PushDialogClickListener(this, url, context, msgType, dialog));
			dialog.show();
		}
	}

	// 发送消息回执
	public void sendMessageReceipt(Context context, String msgIds)
	{
		// Requires a non-null UserInfo, since getPhoneNum is called on it directly; the response
		// goes to PushStatusCallback.
		String url = new StringBuffer(context.getString(R.string.push_message_receipt_url)).//
				append("?phone=").//
				append(MiddlewareProxy.getUserInfo().getPhoneNum()).//
				append("&stationtype=SJ&msgtype=I&msgids=").//
				append(msgIds).//
				toString();
		HttpRequestFactory.create(url).execute(new PushStatusCallback(this));
	}

	/************ 本地push.db数据库 ***********/

	/* 消息的ID */
	public static final String PUSH_MSG_ID = "pushid";
	/* 消息状态 */
	public static final String PUSH_MESSAGE_STATE = "flag";

	/**
	 * 数据库中表名
	 */
	public static final String PUSH_MESSAGE_TABLE = "push_message";

	/**
	 * Added to the message id to form the notification id in showNotificationWithType.
	 */
	private static final int PUSH_NOTIFICAITON_PENDINGINTENT_REQUESTCODE = 10000;

	/**
	 * One push id and its last processing status (0 to 5 as set in processPush); it is the value
	 * type of pendingPushIds and is serialized as "pushId:status".
	 */
	class PushStatus
	{
		long pushId;

		int status;
	}

	/**
	 * Opens version 1 of push.db. If the push_message table is missing, it drops any table named
	 * sanMessage and runs the helper's onCreate directly on the open database.
	 */
	private void openDatabase(Context context)
	{
		SQLiteOpenHelper helper = new PushMessageDbHelper(this, context, "push.db", null, 1);
		database = helper.getWritableDatabase();
		if (!tableExists(database))
		{
			dropTable(database);
			helper.onCreate(database);
		}
	}

	private void dropTable(SQLiteDatabase db)
	{
		db.execSQL("DROP TABLE IF EXISTS sanMessage");
	}

	private static final String _ID = "_id";

	/* 消息内容 */
	private static final String PUSH_MESSAGE_CONTENT = "content";

	/* 消息关联的股票编号 */
	private static final String PUSH_MESSAGE_STOCKCODE = "stockcode";

	/* 消息编号 */
	private static final String PUSH_MESSAGE_SEQ = "seq";

	/* 重要级别 */
	private static final String PUSH_MESSAGE_IMPORTANCE = "importance";

	/* 消息的类型 */
	private static final String PUSH_MESSAGE_TYPE = "type";

	/* 到达时间 */
	private static final String PUSH_MESSAGE_TIME = "time";

	/**
	 * Counts sqlite_master rows of type table named push_message; true only when the count is
	 * exactly 1.
	 */
	private boolean tableExists(final SQLiteDatabase db)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("select count(type) from sqlite_master where type='table' and name in (");
		sb.append("'").append(PUSH_MESSAGE_TABLE);
		sb.append("')");
		Cursor cursor = db.rawQuery(sb.toString(), null);
		int value = 0;
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				value = cursor.getInt(0);
			}
			cursor.close();
		}
		return value == 1;
	}

	/**
	 * 判断数据库是否打开
	 * 
	 */
	boolean isDatabaseOpen()
	{
		return database != null && database.isOpen();
	}

	/**
	 * 向本地消息表插入消息
	 * 
	 */
	public int insertMessage(String cv, String tl, String fm, int importance, int type, int flag, long pushid)
	{
		// Returns -1 when the database is closed; otherwise returns the insert result, which
		// SQLiteDatabase.insert sets to -1 on failure. The first six arguments map in order to
		// content, stockcode, seq, importance, type and flag; time is stored as current epoch
		// millis in text and pushid as the decimal string.
		if (!isDatabaseOpen())
		{
			return -1;
		}
		ContentValues values = new ContentValues();
		values.put(PUSH_MESSAGE_CONTENT, cv);
		values.put(PUSH_MESSAGE_STOCKCODE, tl);
		values.put(PUSH_MESSAGE_SEQ, fm);
		values.put(PUSH_MESSAGE_IMPORTANCE, importance);
		values.put(PUSH_MESSAGE_TYPE, type);
		values.put(PUSH_MESSAGE_STATE, flag);
		values.put(PUSH_MESSAGE_TIME, System.currentTimeMillis() + "");
		values.put(PUSH_MSG_ID, String.valueOf(pushid));
		// 存储数据在id中
		long id = database.insert(PUSH_MESSAGE_TABLE, PUSH_MESSAGE_CONTENT, values);
		return (int) id;
	}

	/**
	 * 储存消息 设置flag = 1
	 * 
	 */
	public void saveMessage(MessageCenter.MessageItem entity)
	{
		// Ignores a null entity or push id. Sets flag 1 on an existing row, or inserts a new row
		// with flag 1; a non-numeric push id makes parseLong throw NumberFormatException.
		if (!isDatabaseOpen())
		{
			return;
		}
		if (entity == null || entity.getPushId() == null)
		{
			return;
		}
		int id = findIdByPushId(entity.getPushId());
		if (id != -1)
		{
			String sql = "UPDATE " + PUSH_MESSAGE_TABLE + " SET " + PUSH_MESSAGE_STATE + " = 1 WHERE " + PUSH_MSG_ID + " = ?";
			database.execSQL(sql, new Object[] { entity.getPushId() });
		}
		else
		{
			long message = Long.parseLong(entity.getPushId());
			insertMessage(entity.getContent(), entity.getStockCode(), entity.getSeq(), entity.getImportance(), entity.getType(), 1, message);
		}
	}

	/**
	 * 根据pushid查找id
	 */
	int findIdByPushId(String pushId)
	{
		// The pushid column holds text, so it is matched as an exact string; returns the first _id
		// or -1. Expects the database to be open.
		String query = "SELECT " + _ID + " FROM " + PUSH_MESSAGE_TABLE + " where pushid = ?";

		Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(pushId) });
		int ret = -1;
		if (cursor != null && cursor.moveToFirst())
		{
			ret = cursor.getInt(0);
		}
		cursor.close();
		return ret;
	}

	/**
	 * 更新消息的状态
	 */
	private void updateFlag(int id, int st)
	{
		if (!isDatabaseOpen())
		{
			return;
		}
		// Both values are ints concatenated straight into the SQL.
		String sql = "UPDATE " + PUSH_MESSAGE_TABLE + " SET " + PUSH_MESSAGE_STATE + " = " + st + " WHERE " + _ID + " = " + id;
		database.execSQL(sql);
	}

	/**
	 * 根据id查找一条消息
	 */
	private Cursor queryMessageById(int id)
	{
		if (!isDatabaseOpen())
		{
			return null;
		}

		// This column order is what getMessageById relies on; the caller must close the cursor.
		String sql = "SELECT " + PUSH_MESSAGE_CONTENT + ", " + PUSH_MESSAGE_STOCKCODE + ", " + PUSH_MESSAGE_SEQ + ", " + PUSH_MESSAGE_IMPORTANCE + ", "
				+ PUSH_MESSAGE_TYPE + ", " + PUSH_MESSAGE_STATE + ", " + PUSH_MESSAGE_TIME + "," + PUSH_MSG_ID + " FROM " + PUSH_MESSAGE_TABLE + " WHERE " + _ID
				+ " = " + id;

		Cursor cursor = database.rawQuery(sql, null);
		return cursor;
	}

	private void deleteExpiredMessages(long expired)
	{
		try
		{
			if (!isDatabaseOpen())
			{
				return;
			}
			// time is stored as text, so the cutoff is compared as a quoted string; thirteen-digit
			// millisecond stamps sort the same as text and as numbers. The delete is skipped while
			// any thread holds the lock, and errors are swallowed.
			String sql = "DELETE FROM " + PUSH_MESSAGE_TABLE + " WHERE " + PUSH_MESSAGE_TIME + " <=  '" + expired + "'";
			// 容错处理
			if (!database.isDbLockedByCurrentThread() && !database.isDbLockedByOtherThreads())
			{
				try
				{
					database.execSQL(sql);
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}

		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Counts rows whose time falls between today's midnight (held in tomorrow) and the end of
	 * today (held in today), compared as text just as in deleteExpiredMessages. Returns 0 when the
	 * database is closed or the query fails.
	 */
	public int countTodayMessages()
	{
		int result = 0;
		if (isDatabaseOpen())
		{
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			long tomorrow = c.getTimeInMillis();
			c.set(Calendar.HOUR_OF_DAY, 23);
			c.set(Calendar.MINUTE, 59);
			c.set(Calendar.SECOND, 59);
			c.set(Calendar.MILLISECOND, 99);
			long today = c.getTimeInMillis();
			String query = "SELECT COUNT(" + _ID + ") FROM " + PUSH_MESSAGE_TABLE + " where " + PUSH_MESSAGE_TIME + " BETWEEN " + "'" + tomorrow + "'" + " AND "
					+ "'" + today + "'";
			try
			{
				Cursor cursor = database.rawQuery(query, null);
				if (cursor != null)
				{
					if (cursor.moveToFirst())
					{
						result = cursor.getInt(0);
						cursor.close();
					}
					else
					{
						cursor.close();
					}
				}
			}
			catch (Exception e)
			{
			}
		}
		return result;
	}

	/**
	 * 本地消息表中的消息，新的在前（消息中心列出它们）
	 */
	public ArrayList<MessageCenter.MessageItem> queryMessages()
	{
		// Newest first by _id; returns an empty list when the database is closed. The time text is
		// parsed back to a long for each row.
		ArrayList<MessageCenter.MessageItem> result = new ArrayList<MessageCenter.MessageItem>();
		if (!isDatabaseOpen())
		{
			return result;
		}
		Cursor cursor = database.rawQuery("SELECT " + PUSH_MESSAGE_CONTENT + ", " + PUSH_MESSAGE_STOCKCODE + ", "
				+ PUSH_MESSAGE_SEQ + ", " + PUSH_MESSAGE_IMPORTANCE + ", " + PUSH_MESSAGE_TYPE + ", " + PUSH_MSG_ID + ", "
				+ PUSH_MESSAGE_TIME + " FROM " + PUSH_MESSAGE_TABLE + " ORDER BY " + _ID + " DESC", null);
		while (cursor.moveToNext())
		{
			MessageCenter.MessageItem item = new MessageCenter.MessageItem();
			item.setContent(cursor.getString(0));
			item.setStockCode(cursor.getString(1));
			item.setSeq(cursor.getString(2));
			item.setImportance(cursor.getInt(3));
			item.setType(cursor.getInt(4));
			item.setPushId(cursor.getString(5));
			item.setTime(Long.parseLong(cursor.getString(6)));
			result.add(item);
		}
		cursor.close();
		return result;
	}

	/**
	 * Creates an uninitialized instance on first use; init must run before heartbeat or database
	 * calls do anything.
	 */
	public static PushService getInstance()
	{
		if (instance == null)
		{
			instance = new PushService();
		}
		return instance;
	}

	/**
	 * 实现销毁
	 */
	public static void destroy()
	{
		// Shuts the instance down, then drops the singleton so the next getInstance builds a fresh
		// one.
		if (instance != null)
		{
			instance.shutdown();
			instance = null;
		}
	}

	/**
	 * 点击消息后的处理
	 */
	public void onMessageClicked(int id)
	{
		// Negative ids, such as -1 from a failed insert, are ignored. A "GJYJ" message opens the
		// stock price page and stops. Types 0 and 2 open the stock detail when the code resolves
		// to a name, else the notice page when seq is non-empty. Types 1 and 3 with a non-null seq
		// mark the message read and open a detail frame; with a null seq they fall back to the
		// stock detail.
		if (id >= 0)
		{
			PushMessage pmessage = PushService.getInstance().getMessageById(id);
			if (pmessage != null)
			{
				String stockCode = pmessage.getStockCode();
				String seq = pmessage.getSeq();
				String pushId = pmessage.getPushId();
				int type = pmessage.getType();
				if (tryOpenStockPrice(pmessage.getContent()))
				{
					return;
				}
				switch (type)
				{
				case 0:
				case 2:
					String name = MiddlewareProxy.getStockName(stockCode);
					if (name != null && !"".equals(name))
					{
						openStockDetail(stockCode, id, pushId);
					}
					else
					{
						if (seq != null && !"".equals(seq))
						{
							showStockNotice(seq, id, pushId);
						}
					}
					break;
				case 1:
				case 3:
					if (seq != null)
					{
						PushService.getInstance().markRead(id);
						EQGotoFrameAction defaultAction = new EQGotoFrameAction(0, 2102);
						FunctionManager fm = MiddlewareProxy.getFunctionManager();
						int mark = fm.getFunctionValue("qs_type", 10000);
						// qs_type 10000 or 1 builds a detail action from the stored JSON; other
						// values use frame 2102. This branch calls getFunctionManager without a
						// null check.
						boolean xmType = mark == 10000 || mark == 1;
						EQGotoFrameAction ar = null;
						if (xmType)
						{
							ar = buildAction(mark, pmessage);
						}
						else
						{
							ar = defaultAction;
						}
						MiddlewareProxy.executorAction(ar);
						MiddlewareProxy.getUserBehaviorInstance().savePushCheckMessage(pushId, 1);
					}
					else
					{
						if (stockCode != null && !"".equals(stockCode))
						{
							openStockDetail(stockCode, id, pushId);
						}
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * 消息类型为股价提示时直接打开股价页面
	 * 
	 * @return 是否已打开
	 */
	private boolean tryOpenStockPrice(String content)
	{
		// Uses the same qs_type lookup as processPush. For 10000 it parses the stored content
		// again as a push item, registers it with LoginStateManager, takes msgtype from the
		// decoded ext, and takes the stock code from the title or, failing that, the content. Only
		// "GJYJ" opens the price page; for other qs_type values msgtype stays empty and false is
		// returned.
		int QSTYPE = 10000;
		FunctionManager fm = MiddlewareProxy.getFunctionManager();
		if (fm == null)
		{
			fm = new FunctionManager(serviceContext);
			fm.initFunction();
		}
		QSTYPE = fm.getFunctionValue("qs_type", 10000);

		String msgtype = "";
		String stockCode = "";
		if (QSTYPE == 10000)
		{
			PushMessageList.PushMessageItem entity = parsePushMessage(content);
			if (entity != null)
			{
				LoginStateManager.getInstance().addPushMessage(entity, true);
			}
			String decodeExt = entity != null ? entity.getExt() : null;
			if (decodeExt != null && !"".equals(decodeExt))
			{
				try
				{
					decodeExt = URLDecoder.decode(decodeExt, "GBK");
					JSONObject obj = new JSONObject(decodeExt);
					msgtype = obj.optString("msgtype");
				}
				catch (Exception e)
				{
				}
			}

			if (entity != null)
			{
				if (entity.getTitle() == null)
				{
					stockCode = entity.getContent();
				}
				else
				{
					stockCode = entity.getTitle();
				}

			}
		}
		boolean isOpen = false;
		if ("GJYJ".equals(msgtype))
		{
			MiddlewareProxy.gotoStockPrice(stockCode);
			isOpen = true;
		}
		return isOpen;
	}

	/**
	 * 生成打开消息详情的ActionRequest2
	 */
	private EQGotoFrameAction buildAction(int qsType, PushMessage pmessage)
	{
		// Targets frame 2103 with a one-item list holding only the stored JSON's id, index 0 and
		// needRequest true. If parsing fails, the list is empty but the action is still returned.
		EQGotoFrameAction ar = new EQGotoFrameAction(1, 2103);
		String content = pmessage.getContent();
		Bundle bundle = new Bundle();
		ArrayList<PushMessageList.PushMessageItem> list = new ArrayList<PushMessageList.PushMessageItem>();
		Map<String, String> ret;
		try
		{
			ret = JSONTools.parseJSONObj(content);
			PushMessageList.PushMessageItem pushMessageItem = new PushMessageList.PushMessageItem();
			pushMessageItem.setId(ret.get("id"));
			list.add(pushMessageItem);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		bundle.putInt("index", 0);
		bundle.putSerializable("list", list);
		bundle.putBoolean("needRequest", true);
		EQParam rp = new EQParam(12, bundle);
		ar.setParam(rp);
		return ar;
	}

	/**
	 * 打开个股详情
	 */
	private void openStockDetail(String stockCode, int id, String pushId)
	{
		// A null stock name does nothing, so the message stays unread. Otherwise it marks the
		// message read, opens frame 2205 with the stock info and records the check for pushId.
		String stockName = MiddlewareProxy.getStockName(stockCode);
		if (stockName != null)
		{
			EQBasicStockInfo stockInfo = new EQBasicStockInfo(stockName, stockCode);
			PushService.getInstance().markRead(id);
			EQGotoUnknownFrameAction stockAction = new EQGotoUnknownFrameAction(1, 2205, (byte) 1, null);
			EQGotoParam param = new EQGotoParam(1, stockInfo);
			param.setUsedForAll();
			stockAction.setParam(param);
			MiddlewareProxy.executorAction(stockAction);
			MiddlewareProxy.getUserBehaviorInstance().savePushCheckMessage(pushId, 1);
		}
	}

	/**
	 * 显示公告详情
	 */
	private void showStockNotice(String seq, int id, String pushId)
	{
		// Fills the notice_detail_param format with seq and a fixed code string; needs a UI
		// manager with an activity.
		if (seq != null)
		{
			PushService.getInstance().markRead(id);
			AbstractUIManager um = MiddlewareProxy.getUiManager();
			EQGotoFrameAction ar = new EQGotoFrameAction(1, 2727);
			EQGotoParam param = new EQGotoParam(19, null);
			param.setValue((Object) String.format(um.getActivity().getString(R.string.notice_detail_param), seq, "G037.08.55.1.32"));
			ar.setParam(param);
			MiddlewareProxy.executorAction(ar);
			MiddlewareProxy.getUserBehaviorInstance().savePushCheckMessage(pushId, 1);
		}
	}

	/**
	 * Ignores ids of 0 or below and negative statuses; a later status overwrites an earlier one
	 * for the same id. Every call rewrites the whole serialized map to the file, so the file
	 * always mirrors the map.
	 */
	public void setPushStatus(long pushId, int status)
	{
		if (pushId > 0 && status >= 0 && pendingPushIds != null)
		{
			PushStatus ps = pendingPushIds.get(pushId);
			if (ps == null)
			{
				ps = new PushStatus();
				ps.status = status;
				ps.pushId = pushId;
				pendingPushIds.put(pushId, ps);
			}
			else
			{
				ps.status = status;
				pendingPushIds.put(pushId, ps);
			}

			// 序列化到用户设置
			String temp = serializePushIds(pendingPushIds);
			new PushFileStore().savePushIds(temp);
		}
	}

	/**
	 * The counter i marks the last key, so no trailing comma is written: {101→2, 102→3} gives
	 * "101:2,102:3" in HashMap iteration order. An empty map gives "", and sendHeartbeat then
	 * sends an empty beat.
	 */
	private String serializePushIds(HashMap<Long, PushStatus> pids)
	{
		String result = null;
		if (pids == null)
		{
			return result;
		}
		StringBuffer resultBuffer = new StringBuffer();
		int i = 0;
		for (Long key : pids.keySet())
		{
			i++;
			PushStatus ps = pids.get(key);
			if (i >= pids.keySet().size())
			{
				resultBuffer.append(ps.pushId);
				resultBuffer.append(":");
				resultBuffer.append(ps.status);

			}
			else
			{
				resultBuffer.append(ps.pushId);
				resultBuffer.append(":");
				resultBuffer.append(ps.status);
				resultBuffer.append(",");

			}
		}
		result = resultBuffer.toString();
		return result;
	}

	/**
	 * 向服务器发送推送回执
	 */
	public static void sendAck(long pushId)
	{
		// Static, but it relies on protocolVersion having been set by init. Sends one CTP
		// parameter, tag 16, holding the decimal digits of pushId in a type-5 message through
		// MiddlewareProxy.request rather than requestNews.
		CTPParam pp = new CTPParam(16, String.valueOf(pushId).getBytes());
		ArrayList<CTPParam> pl = new ArrayList<CTPParam>();
		pl.add(pp);
		byte[] data = CTPMessage.generateReceivePushMsg(5, protocolVersion, pl);
		MiddlewareProxy.request(8888, 65280, 131072, data, 0, data.length, true, true, true, 1);
	}

	/**
	 * Value holder that PushService fills through direct field access; the private constructor
	 * means only the outer class creates it.
	 */
	public class PushMessage
	{
		private int id;

		private String content;

		private String stockCode;

		private String seq;

		private int importance;

		private int type;

		private int flag;

		private String time;

		private String pushId;

		private PushMessage()
		{

		}

		public int getId()
		{
			return id;
		}

		public String getContent()
		{
			return content;
		}

		public String getStockCode()
		{
			return stockCode;
		}

		public String getSeq()
		{
			return seq;
		}

		public int getType()
		{
			return type;
		}

		public int getFlag()
		{
			return flag;
		}

		public String getPushId()
		{
			return pushId;
		}
	}
}
