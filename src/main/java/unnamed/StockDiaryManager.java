/*
 * Keeps each user's stock diary entries as a JSON file in the app cache, schedules a wake-up alarm
 * for every entry whose start time is still ahead, and shows a dialog plus a notification when an
 * alarm comes back. Server text enters through saveAllStockDiary, where a "list" array replaces
 * the file, or saveStockDiary, where one entry is merged by id; both parse into StockDiaryInfo,
 * write the file, then call addToAlarmClock. Each alarm's PendingIntent targets
 * CommunicationService with the entry under "intent_bundle", and receiveClock reads that extra
 * back and shows reminders only after isValid confirms the entry still belongs to the cached user
 * and still sits in that user's file.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.WindowManager;

import com.evtanix.android.component.stockdiary.StockDiaryInfo;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockDiaryManager {
	/**
	 * 获取股票日记存放的路径
	 */
	private static String getStockDiaryDir() {
		// The returned path ends with a separator, so getUserStockDiaryList and
		// saveStockDiaryToFile append a file name directly; mkdirs creates the folder on first
		// use.
		String cacheDiaryDir = HexinApplication.getInstance().getCacheDir()+ File.separator + "stockdiary"+ File.separator;
		File dir = new File(cacheDiaryDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return cacheDiaryDir;
	}

	/**
	 * 闹钟触发后应该处理的操作
	 */
	public static void receiveClock(Intent intent) {
		LogUtils.logInfo("StockDiary", "receiveStockDiaryClock");
		// The key matches the one getPendingIntent stores the entry under; a missing extra yields
		// null and nothing is shown.
		StockDiaryInfo stockDiaryInfo = (StockDiaryInfo) intent.getSerializableExtra("intent_bundle");
		// Only entries still present in the current user's file are shown, so a diary dropped by a
		// later save stays silent even though its alarm was never cancelled.
		if (stockDiaryInfo != null && isValid(stockDiaryInfo)) {
			showDialog(stockDiaryInfo);
			showNotification(stockDiaryInfo);
		}
	}

	/*
	 * 在通知栏显示闹钟日记
	 */
	private static void showNotification(StockDiaryInfo stockDiaryInfo) {
		if(stockDiaryInfo != null) {
			String message = stockDiaryInfo.getMessage();
			int id = stockDiaryInfo.getId();
			// An empty message or a negative id skips the notification; the id serves as both
			// notification id and PendingIntent request code, so a second reminder for the same
			// diary replaces the first rather than stacking.
			if(message != null && message.length() != 0 && id >= 0) {
				// 创建包含点击事件跳转后的Activity与传递的信息
				Bundle bundle = new Bundle(2);
				// These are the same two extras jumpToHexinPage sends, so tapping the notification
				// and pressing the dialog's positive button lead to the same page.
				bundle.putString("ACCESS", "STOCK_DIARY");
				bundle.putSerializable("STOCK_DIARY_INFO", stockDiaryInfo);
				// 转跳界面
				Intent jumpIntent = new Intent(HexinApplication.getInstance(), Hexin.class);
				jumpIntent.putExtras(bundle);
				
				// 创建Notification的信息
				NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(HexinApplication.getInstance());
				notificationBuilder.setSmallIcon(2130838430);
				notificationBuilder.setContentTitle(HexinApplication.getInstance().getResources().getString(2131168412));
				notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(HexinApplication.getInstance().getResources(), 2130839048));
				notificationBuilder.setAutoCancel(true);
				notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
				// FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the
				// same request code, so the tap delivers this entry's latest contents.
				notificationBuilder.setContentIntent(PendingIntent.getActivity(HexinApplication.getInstance(), id, jumpIntent, PendingIntent.FLAG_UPDATE_CURRENT));
				notificationBuilder.setContentText(message);
				
				Notification notification = null;
				// 兼容性 在16以前的版本使用的是旧的创建方法。
				if (Build.VERSION.SDK_INT >= 16) {
					NotificationCompat.BigTextStyle bts = new NotificationCompat.BigTextStyle(notificationBuilder);
					notification = bts.bigText(message).build();
				} else {
					notification = notificationBuilder.build();
				}
				// 点击后取消
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				// 通知
				NotificationManager notificationManager = (NotificationManager) HexinApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.notify(id, notification);
			}
		}
	}
	
	/*
	 * 弹窗显示闹钟日记
	 */
	private static void showDialog(StockDiaryInfo stockDiaryInfo) {
		LogUtils.logInfo("StockDiary", "showWindowDialog");
		// The dialog needs only a message; unlike the notification it does not look at the id.
		if(stockDiaryInfo != null && stockDiaryInfo.getMessage() != null) {
			AlertDialog alertDialog = new AlertDialog.Builder(HexinApplication.getInstance()).
					setTitle(HexinApplication.getInstance().getResources().getString(2131168412)).
					setMessage(stockDiaryInfo.getMessage()).
					setNegativeButton(HexinApplication.getInstance().getResources().getString(2131165230), new StockDiaryDismissListener()).
					setPositiveButton(HexinApplication.getInstance().getResources().getString(2131168411),new StockDiaryJumpListener(stockDiaryInfo)).
					create();
			// The dialog is built on the application context with no activity behind it, so it is
			// shown as a system alert window, which needs the overlay permission on the device.
			alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			alertDialog.show();
		}
	}

	/**
	 * 界面转跳到日记界面
	 */
	static void jumpToHexinPage(StockDiaryInfo stockDiaryInfo) {
		LogUtils.logInfo("StockDiary", "jumpToHexinPage");
		Bundle bundle = new Bundle(2);
		bundle.putString("ACCESS", "STOCK_DIARY");
		bundle.putSerializable("STOCK_DIARY_INFO", stockDiaryInfo);
		Intent intent = new Intent(HexinApplication.getInstance(), Hexin.class);
		// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
		// context rather than from an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(bundle);
		HexinApplication.getInstance().startActivity(intent);
	}

	/**
	 * 判断股票日记是否有效
	 */
	private static boolean isValid(StockDiaryInfo stockDiaryInfo) {
		LogUtils.logInfo("StockDiary", "isStockDiaryValid");
		boolean isValid = false;
		if (stockDiaryInfo != null) {
			// 判断日记是否存在以及是否有效
			String userId = HexinUtils.getUserIdFromCache();
			// A null or blank cached user id rejects every reminder.
			if (userId == null || "".equals(userId.trim())) {
				LogUtils.logInfo("StockDiary", "isStockDiaryValid userId error");
				return false;
			}
			// The entry carries the user id given when it was parsed, so alarms set for another
			// account fail here after the account changes.
			if (!userId.equals(stockDiaryInfo.getUserId())) {
				LogUtils.logInfo("StockDiary", "isStockDiaryValid userId 不同 userId="+ userId + ",userid=" + stockDiaryInfo.getUserId());
				return false;
			}
			// The file is read again on each alarm and existence is decided by id alone, so an
			// entry whose text changed still passes if its id is stored.
			ArrayList<StockDiaryInfo> arrayList = getUserStockDiaryList(userId);
			isValid = isStockDiaryExist(stockDiaryInfo, arrayList);
		}
		return isValid;
	}

	/**
	 * 从文件中获取这个用户的所有日记
	 */
	public static ArrayList<StockDiaryInfo> getUserStockDiaryList(String userId) {
		LogUtils.logInfo("StockDiary", "getUserStockDiaryList");
		// Example: user id 123 reads stockdiary/123_stock_diary.txt under the cache directory.
		String stockdiaryfilename = userId + "_stock_diary.txt";
		String stockDiaryCacheFile = getStockDiaryDir()+ stockdiaryfilename;
		File file = new File(stockDiaryCacheFile);
		ArrayList<StockDiaryInfo> arrayList = new ArrayList<StockDiaryInfo>();
		// A missing file or null text gives an empty list, never null; a parse failure returns the
		// entries read before it.
		if (file.exists()) {
			String text = HexinUtils.readStringCache(file);
			if (text != null) {
				arrayList = parseJsonArray(text, userId);
			}
		}
		return arrayList;
	}

	/**
	 * 删除这个用户的日记文件，一般是日记都是删除掉的情况下
	 */
	private static void deleteUserStockDiaryFile(String userId) {
		String stockdiaryfilename = userId + "_stock_diary.txt";
		String stockDiaryCacheFile = getStockDiaryDir()+ stockdiaryfilename;
		File file = new File(stockDiaryCacheFile);
		if (file.exists()) {
			file.delete();
		}
	}

	/*
	 * 判断股票日记是本地保存的日记是否存在
	 */
	private static boolean isStockDiaryExist(StockDiaryInfo stockDiaryInfo, ArrayList<StockDiaryInfo> arrayList) {
		LogUtils.logInfo("StockDiary", "isStockDiaryExist");
		// A null or empty list gives false; the first entry with the same id returns true.
		if (arrayList != null && !arrayList.isEmpty()) {
			int diaryId = stockDiaryInfo.getId();
			for (StockDiaryInfo stockDiaryInfo2 : arrayList) {
				if (stockDiaryInfo2.getId() == diaryId) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 保存所有日记，并加入闹钟
	 */
	public static boolean saveAllStockDiary(String stockDiaryString, String userId) {
		LogUtils.logInfo("StockDiary", "saveAllStockDiary stockDiaryString="+ stockDiaryString);
		// An empty payload, or one with no parsable entries, deletes the user's file, so every
		// later alarm for that user fails isValid and shows nothing.
		if (stockDiaryString == null || "".equals(stockDiaryString.trim())) {
			deleteUserStockDiaryFile(userId);
			return false;
		}
		ArrayList<StockDiaryInfo> stockDiaryList = parseJsonStr(stockDiaryString, userId);
		if (stockDiaryList == null || stockDiaryList.size() <= 0) {
			deleteUserStockDiaryFile(userId);
			return false;
		}
		// The file is replaced before alarms are set; entries whose start time has passed are
		// still stored but get no alarm, and alarms for ids missing from the new list are left to
		// be rejected when they fire.
		saveStockDiaryToFile(stockDiaryList, userId);
		for (StockDiaryInfo stockDiaryInfo : stockDiaryList) {
			addToAlarmClock(stockDiaryInfo);
		}
		return true;
	}

	/**
	 * 保存本地日记
	 */
	public static boolean saveStockDiary(String stockDiaryString, String userId) {
		LogUtils.logInfo("StockDiary", "saveStockDiary stockDiaryString="+ stockDiaryString);
		if (stockDiaryString == null || "".equals(stockDiaryString.trim())) {
			return false;
		}
		// A single JSON object is expected here, parsed into a list of at most one entry.
		ArrayList<StockDiaryInfo> newStockDiaryList = parseJsonObject(stockDiaryString, userId);
		if (newStockDiaryList == null || newStockDiaryList.size() <= 0) {
			return false;
		}
		ArrayList<StockDiaryInfo> stockDiaryList = getUserStockDiaryList(userId);
		// With nothing stored yet the new entries are simply appended and scheduled.
		if (stockDiaryList == null || stockDiaryList.size() < 1) {
			stockDiaryList.addAll(newStockDiaryList);
			for (StockDiaryInfo stockDiaryInfo : newStockDiaryList) {
				addToAlarmClock(stockDiaryInfo);
			}
		} else {
			// size is fixed before the loop, so only previously stored entries are searched for a
			// matching id.
			int size = stockDiaryList.size();
			boolean isExist = false;
			for (StockDiaryInfo newStockDiaryInfo : newStockDiaryList) {
				int newId = newStockDiaryInfo.getId();
				isExist = false;
				for (int i = 0; i < size; i++) {
					StockDiaryInfo diaryInfo = stockDiaryList.get(i);
					if (diaryInfo.getId() == newId) {
						// A matching id replaces the stored entry in place, keeping file order:
						// stored ids 1,2,3 with new id 2 gives 1,2(new),3, while new id 4 gives
						// 1,2,3,4.
						stockDiaryList.set(i, newStockDiaryInfo);
						isExist = true;
						break;
					}
				}
				// 不存在，则加入数组中
				if (!isExist) {
					stockDiaryList.add(newStockDiaryInfo);
				}
				// Every new entry is rescheduled whether it replaced one or was appended; because
				// the request code is the id, the new alarm takes the place of any earlier one for
				// that id.
				addToAlarmClock(newStockDiaryInfo);
			}
		}
		saveStockDiaryToFile(stockDiaryList, userId);
		return true;
	}

	/**
	 * 保存股票日记到文件
	 */
	private static void saveStockDiaryToFile(ArrayList<StockDiaryInfo> stockDiaryList, String userid) {
		LogUtils.logInfo("StockDiary", "saveStockDiaryToFile");
		if (stockDiaryList != null && stockDiaryList.size() > 0) {
			JSONArray jsonArray = new JSONArray();
			for (StockDiaryInfo info : stockDiaryList) {
				JSONObject jsonObject = new JSONObject();
				try {
					// Keys match what the parse methods read back; userId is not written because
					// it comes from the file name on load, and an entry that fails to serialize is
					// skipped without stopping the rest.
					jsonObject.put("id", info.getId());
					jsonObject.put("title", info.getTitle());
					jsonObject.put("message", info.getMessage());
					jsonObject.put("time", info.getTime());
					jsonObject.put("url", info.getUrl());
					jsonArray.put(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (jsonArray.length() >= 1) {
				String stockdiaryfilename = userid + "_stock_diary.txt";
				String stockDiaryCacheFile = getStockDiaryDir()+ stockdiaryfilename;
				File file = new File(stockDiaryCacheFile);
				// The old file is deleted only when at least one entry serialized, so if all fail
				// the previous file stays in place.
				if (file.exists()) {
					file.delete();
				}
				HexinUtils.writeStringCache(file, jsonArray.toString());
			}
		}
	}

	/*
	 * 加入到闹钟中
	 */
	private static boolean addToAlarmClock(StockDiaryInfo stockDiaryInfo) {
		// The start time is in epoch milliseconds, compared with currentTimeMillis; a time at or
		// before now is logged and not scheduled.
		long timeMillis = stockDiaryInfo.getStartTime();
		if (timeMillis <= System.currentTimeMillis()) {
			LogUtils.logError("StockDiary", "addStockDiaryToAlarmClock error startTime="+ timeMillis);
			return false;
		}
		LogUtils.logInfo("StockDiary", "addStockDiaryToAlarmClock");
		// 启动定时消息服务
		PendingIntent pendingIntent = getPendingIntent(stockDiaryInfo);
		AlarmManager alarmManager = (AlarmManager) HexinApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP wakes the device at that wall-clock time; a later set with an equal
		// PendingIntent replaces this alarm.
		alarmManager.set(AlarmManager.RTC_WAKEUP, timeMillis, pendingIntent);
		return true;
	}

	/*
	 * 获取定时启动的Service的PendingIntent
	 */
	private static PendingIntent getPendingIntent(StockDiaryInfo stockDiaryInfo) {
		LogUtils.logInfo("StockDiary", "getStockDiaryPendingIntent");
		PendingIntent pendingIntent = null;
		// Only positive ids get a PendingIntent; any other id returns null.
		if (stockDiaryInfo != null && stockDiaryInfo.getId() > 0) {
			Intent intent = new Intent(HexinApplication.getInstance(), CommunicationService.class);
			intent.putExtra("hexin_connect_stock_diary_key",
					"hexin_connect_stock_diary_flag");
			// receiveClock reads the entry back from this same intent_bundle key when the alarm
			// arrives.
			intent.putExtra("intent_bundle", stockDiaryInfo);
			// Using the diary id as request code keeps one PendingIntent per diary, and
			// FLAG_UPDATE_CURRENT puts the newest entry into it.
			pendingIntent = PendingIntent.getService(HexinApplication.getInstance(),
					stockDiaryInfo.getId(), intent,PendingIntent.FLAG_UPDATE_CURRENT);
		}
		return pendingIntent;
	}

	/**
	 * 把日记json数组解析为StockDiaryInfo列表
	 */
	private static ArrayList<StockDiaryInfo> parseJsonArray(String string, String userId) {
		LogUtils.logInfo("StockDiary", "parseStockDiaryJsonArray");
		ArrayList<StockDiaryInfo> stockDiaryList = new ArrayList<StockDiaryInfo>();
		if (string != null) {
			JSONArray jsonArray;
			try {
				// id, message and url are required because getInt and getString throw when absent,
				// while title and time fall back to empty strings through optString; a failure
				// stops the loop but keeps entries already added.
				jsonArray = new JSONArray(string);
				int count = jsonArray.length();
				for (int i = 0; i < count; i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					StockDiaryInfo stockDiaryInfo = new StockDiaryInfo();
					stockDiaryInfo.setId(jsonObject.getInt("id"));
					stockDiaryInfo.setTitle(jsonObject.optString("title"));
					stockDiaryInfo.setMessage(jsonObject.getString("message"));
					stockDiaryInfo.setTime(jsonObject.optString("time"));
					stockDiaryInfo.setUrl(jsonObject.getString("url"));
					stockDiaryInfo.setUserId(userId);
					stockDiaryList.add(stockDiaryInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtils.logError("StockDiary", "parseStockDiaryJsonArray error =" + e.getMessage());
			}
		}
		return stockDiaryList;
	}

	/**
	 * 把单条日记json对象解析为StockDiaryInfo列表
	 */
	private static ArrayList<StockDiaryInfo> parseJsonObject(String string,
			String userId) {
		LogUtils.logInfo("StockDiary", "parseStockDiaryJsonArray");
		ArrayList<StockDiaryInfo> stockDiaryList = new ArrayList<StockDiaryInfo>();
		if (string != null) {
			JSONObject object;
			try {
				// Same field rules as parseJsonArray; any failure yields an empty list.
				object = new JSONObject(string);
				StockDiaryInfo stockDiaryInfo = new StockDiaryInfo();
				stockDiaryInfo.setId(object.getInt("id"));
				stockDiaryInfo.setTitle(object.optString("title"));
				stockDiaryInfo.setMessage(object.getString("message"));
				stockDiaryInfo.setTime(object.optString("time"));
				stockDiaryInfo.setUrl(object.getString("url"));
				stockDiaryInfo.setUserId(userId);
				stockDiaryList.add(stockDiaryInfo);
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtils.logError("StockDiary", "parseStockDiaryJsonArray error =" + e.getMessage());
			}
		}
		return stockDiaryList;
	}

	/**
	 * 把包含"list"数组的日记json解析为StockDiaryInfo列表
	 */
	private static ArrayList<StockDiaryInfo> parseJsonStr(String string,String userId) {
		LogUtils.logInfo("StockDiary", "parseStockDiaryJsonStr");
		ArrayList<StockDiaryInfo> stockDiaryList = new ArrayList<StockDiaryInfo>();
		if (string != null) {
			try {
				JSONObject jsonObject = new JSONObject(string);
				// Entries sit in the "list" array of the top-level object; a missing array gives
				// an empty list, and a bad element keeps those before it.
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				int count = jsonArray.length();
				for (int i = 0; i < count; i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					StockDiaryInfo stockDiaryInfo = new StockDiaryInfo();
					stockDiaryInfo.setId(object.getInt("id"));
					stockDiaryInfo.setTitle(object.optString("title"));
					stockDiaryInfo.setMessage(object.getString("message"));
					stockDiaryInfo.setTime(object.optString("time"));
					stockDiaryInfo.setUrl(object.getString("url"));
					stockDiaryInfo.setUserId(userId);
					stockDiaryList.add(stockDiaryInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtils.logError("StockDiary", "parseStockDiaryJsonStr error =" + e.getMessage());
			}
		}
		return stockDiaryList;
	}
}
