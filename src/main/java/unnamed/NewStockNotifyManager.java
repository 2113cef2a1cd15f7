/*
 * Singleton that decides, on each checkAndSchedule call, whether to remind the last logged-in
 * account about today's new stock subscriptions. Every setting is read from SPConfig under
 * accountId, which checkAndSchedule sets and the other methods rely on. Before 09:30 it sets a
 * wake-up alarm for 09:30 that broadcasts to LocalPushReceiver; between 09:30 and 15:00 it fetches
 * the list on a pool thread after 1.5 s. handleResponse parses the result and stores today's date
 * so the account is not reminded again that day. It then either queues an HTML dialog on the main
 * thread or posts a system notification.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.evtanix.android.weituo.yjdx.LocalPushReceiver;
import com.evtanix.plat.android.Hexin;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.JSONTools;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class NewStockNotifyManager {
    /**
     * Account whose settings are read. Only checkAndSchedule sets it, and it keeps its previous
     * value when there is no login account.
     */
    private String accountId;
    // Colon-separated keywords matched against the SSDD field, one group per market
    private static final String[] MARKET_KEYWORDS = {"上:海:沪", "深:圳"};
    /**
     * Matched to MARKET_KEYWORDS by index: a hit in keyword group i makes marketName return
     * MARKET_NAMES[i].
     */
    private static final String[] MARKET_NAMES = new String[]{"沪市新股", "深市新股"};
    /**
     * Today's date as yyyyMMdd. shouldNotifyToday sets it, and DelayedFetchTask reads it when
     * calling handleResponse.
     */
    String notifyDate;

    /**
     * Bound to the main looper, so dialogs requested from the fetch thread are built on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    public static volatile NewStockNotifyManager instance = null;

    public static NewStockNotifyManager getInstance() {
        if (instance == null) {
            synchronized (NewStockNotifyManager.class) {
                if (instance == null) {
                    instance = new NewStockNotifyManager();
                }
            }
        }
        return instance;
    }

    private NewStockNotifyManager() {}

    /**
     * The reminder path runs only when all of these hold: the master switch is on, today's
     * reminder is still due, no custom appointment time is enabled (that page sets its own alarm),
     * and it is not yet after 15:00. The check-out and pay-in hooks run separately from that path,
     * but still only under the master switch.
     */
    public void checkAndSchedule(Context context) {
        BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
        if (account != null) {
            accountId = account.getAccount();
        }
        // An empty or null id skips everything, including the switch reads, which need an account
        // key.
        if (!TextUtils.isEmpty(accountId) && isSwitchOn(context)) {
            if (shouldNotifyToday(context) && !isAppointSet(context) && !isAfterCloseTime()) {
                // Before 09:30 the work waits for an alarm. From 09:30 to 15:00 it fetches now;
                // for example, at 10:15 fetchNow runs non-silently, so the result appears as a
                // dialog.
                if (isBeforeOpenTime()) {
                    scheduleAlarm(context, true);
                } else {
                    fetchNow(context);
                }
            }
            if (isCheckOutOn(context)) {
                onCheckOut(context);
            }
            if (isPayInOn(context)) {
                onPayIn(context);
            }
        }
    }

    /**
     * Master switch; it counts as on when it has never been saved.
     */
    public boolean isSwitchOn(Context context) {
        return SPConfig.getBooleanSPValue(context, accountId, "sp_is_notify_setting_switch_state", true);
    }

    /**
     * Returns true when the notify toggle is on (it defaults to on) and the date last stored by
     * handleResponse is not today. After a successful fetch has stored today's yyyyMMdd, later
     * calls return false until the date changes.
     */
    private boolean shouldNotifyToday(Context context) {
        boolean result = SPConfig.getBooleanSPValue(context, accountId, "sp_is_notify_setting_notify_state", true);
        if (result) {
            // notifyDate is refreshed only here, so it keeps its old value while the toggle is
            // off.
            notifyDate = HexinUtils.getFormatTime(System.currentTimeMillis(), "yyyyMMdd");
            String notifyDateInDB = SPConfig.getStringSPValue(context, accountId, "sp_is_notify_setting_notify_state_date");
            if (notifyDateInDB == null || !notifyDate.equals(notifyDateInDB)) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * True once the appointment page has saved an enabled custom time; it defaults to false.
     */
    public boolean isAppointSet(Context context) {
        return SPConfig.getBooleanSPValue(context, accountId, "sp_is_notify_setting_appoint_state", false);
    }

    private boolean isCheckOutOn(Context context) {
        return SPConfig.getBooleanSPValue(context, accountId, "sp_is_notify_setting_check_out_state", true);
    }

    private boolean isPayInOn(Context context) {
        return SPConfig.getBooleanSPValue(context, accountId, "sp_is_notify_setting_pay_in_state", true);
    }

    /**
     * Non-silent fetch: a non-empty result is shown as a dialog.
     */
    public void fetchNow(Context context) {
        scheduleFetch(context, false);
    }

    /**
     * With silentFetch true, the result becomes a status-bar notification instead of a dialog.
     */
    public void fetchNow(Context context, boolean silentFetch) {
        scheduleFetch(context, silentFetch);
    }

    private void onCheckOut(Context context) {
    }

    private void onPayIn(Context context) {
    }

    // Before 9:30
    public boolean isBeforeOpenTime() {
        Date d = new Date();
        int hour = d.getHours();
        int minute = d.getMinutes();
        return hour == 9 && minute < 30 || hour < 9;
    }

    // After 15:00
    private boolean isAfterCloseTime() {
        Date d = new Date();
        int hour = d.getHours();
        int minute = d.getMinutes();
        return hour > 15 || hour == 15 && minute > 0;
    }

    /**
     * Setting and cancelling build the same PendingIntent (same receiver, same extra, request code
     * 8192), so cancel matches the alarm set earlier. The trigger is today at 09:30, which is why
     * checkAndSchedule sets it only before 09:30.
     */
    private void scheduleAlarm(Context context, boolean beginAlarm) {
        AlarmManager service = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, LocalPushReceiver.class);
        intent.putExtra("PUSH_TYPE", 0);
        long curTime = System.currentTimeMillis();
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(curTime);
        // Today at 09:30:00.000.
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        PendingIntent senderWith = PendingIntent.getBroadcast(context, 8192, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (beginAlarm) {
            // RTC_WAKEUP fires at wall-clock time and wakes the device if it is asleep.
            service.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), senderWith);
        } else {
            service.cancel(senderWith);
        }
    }

    public void cancelAlarm(Context context) {
        scheduleAlarm(context, false);
    }

    /**
     * The network fetch runs on the shared pool, not on the caller's thread.
     */
    private void scheduleFetch(Context context, boolean silentFetch) {
        HexinThreadPool.getThreadPool().schedule(new DelayedFetchTask(this, context, silentFetch), 1500L, TimeUnit.MILLISECONDS);
    }

    /**
     * Expects a JSON object whose "data" field holds a JSON array string of item maps. Malformed
     * JSON is logged and handled like an empty list: nothing is saved or shown. With at least one
     * item, the date is stored both under "simple_database" and under the account, along with the
     * item count, before anything is shown.
     */
    public void handleResponse(Context context, String notifyDate, String response, boolean silentFetch) {
        List<Map<String, String>> itemList = null;
        try {
            String str2 = new JSONObject(response).optString("data");
            itemList = JSONTools.parseJSONArray(str2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (itemList != null && itemList.size() != 0) {
            SPConfig.saveStringSPValue(context, "simple_database", "sp_key_newstock_today", notifyDate);
            // This per-account date is what makes shouldNotifyToday return false for the rest of
            // the day.
            SPConfig.saveStringSPValue(context, accountId, "sp_is_notify_setting_notify_state_date", notifyDate);
            SPConfig.saveIntSPValue(context, "simple_database", "sp_key_newstock_num", itemList.size());
            if (!silentFetch) {
                showDialog(context, buildHtmlMessage(context, itemList));
            } else {
                postNotification(context, buildTitle(context, itemList), buildPlainText(context, itemList));
            }
        }
    }

    /**
     * Posts to the main looper so the dialog is built on the UI thread even when called from the
     * fetch thread. A null or empty message shows nothing.
     */
    private void showDialog(Context context, String s) {
        if (!TextUtils.isEmpty(s)) {
            handler.post(new DialogPostTask(this, s, context));
        }
    }

    /**
     * Returns null for a null or empty list. The text starts with a resource string formatted with
     * the item count inside a red font tag, so two items put a red "2" in the header. Then each
     * non-null item adds a line "market : name    代码 : code", with name and SGCODE in red, and a
     * second resource string closes the message.
     */
    private String buildHtmlMessage(Context context, List<Map<String, String>> itemList) {
        String message = null;
        if (itemList != null && !itemList.isEmpty()) {
            String num = Integer.toString(itemList.size());
            num = String.format("<font color='#e83030'>%s</font>", num);
            String remind = context.getResources().getString(2131168641);
            remind = String.format(remind, num);
            StringBuffer sb = new StringBuffer(remind).append("<br />");
            for (int i = 0; i < itemList.size(); i++) {
                Map<String, String> item = itemList.get(i);
                if (item != null) {
                    String market = marketName(item.get("SSDD"));
                    String name = item.get("STOCKNAME");
                    name = String.format("<font color='#e83030'>%s</font>", name);
                    String code = item.get("SGCODE");
                    code = String.format("<font color='#e83030'>%s</font>", code);
                    sb.append(market)
                    .append("&nbsp;:&nbsp;").append(name).append("&nbsp;&nbsp;&nbsp;&nbsp;")
                    .append("代码&nbsp;:&nbsp;").append(code).append("<br />");
                }
            }
            message = sb.append(context.getResources().getString(2131165394)).toString();
        }
        return message;
    }

    /**
     * Uses the same header resource as the dialog, formatted with the plain count and no font
     * markup.
     */
    private String buildTitle(Context context, List<Map<String, String>> itemList) {
        String notificationTitle = null;
        if (itemList != null && !itemList.isEmpty()) {
            String num = Integer.toString(itemList.size());
            String title = context.getResources().getString(2131168641);
            title = String.format(title, num);
            StringBuffer sb = new StringBuffer(title);
            notificationTitle = sb.toString();
        }
        return notificationTitle;
    }

    /**
     * Puts all items on one line separated by spaces and appends the closing resource string. The
     * code comes from STOCKCODE here, while the dialog uses SGCODE.
     */
    private String buildPlainText(Context context, List<Map<String, String>> itemList) {
        String notificationText = null;
        if (itemList != null && !itemList.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < itemList.size(); i++) {
                Map<String,String> item = itemList.get(i);
                if (item != null) {
                    String market = marketName(item.get("SSDD"));
                    String name = item.get("STOCKNAME");
                    String code = item.get("STOCKCODE");
                    sb.append(market).append("  ").append(name).append(" ").append("代码 ").append(code).append(" ");
                }
            }
            sb.append(context.getResources().getString(2131165394));
            notificationText = sb.toString();
        }
        return notificationText;
    }

    /**
     * Checks the keyword groups in order and returns the name of the first group with a keyword
     * contained in the value. A value matching only the second group gives MARKET_NAMES[1]; a
     * null, empty or unmatched value gives "".
     */
    private String marketName(String marketKeyword) {
        if (!TextUtils.isEmpty(marketKeyword)) {
            for (int i = 0; i < MARKET_KEYWORDS.length; i++) {
                String keyGroup = MARKET_KEYWORDS[i];
                String[] searchItems = keyGroup.split(":");
                for (String name : searchItems) {
                    if (marketKeyword.contains(name)) {
                        return MARKET_NAMES[i];
                    }
                }
            }
        }
        return "";
    }

    /**
     * Tapping the notification opens the Hexin activity with NOTIFY_APPOINT_NEWSTOCK set to true.
     * The notification id 4096 is fixed, so a later notification replaces an earlier one.
     */
    private void postNotification(Context context, String title, String text) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setTicker(context.getResources().getString(2131165394))
                .setContentText(text);
        Intent it = new Intent(context, Hexin.class);
        it.putExtra("NOTIFY_APPOINT_NEWSTOCK", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        Notification notify = builder.build();
        // Overwriting defaults with lights only adds no default sound or vibration. Auto-cancel
        // removes the notification once it is tapped.
        notify.defaults = Notification.DEFAULT_LIGHTS;
        notify.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(4096, notify);
    }
}
