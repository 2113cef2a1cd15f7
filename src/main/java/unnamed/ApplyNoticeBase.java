/*
 * Drives the new-stock apply reminder. addAlarm registers an AlarmManager PendingIntent aimed at
 * CommunicationService that carries the ApplyStockInfo as JSON. handleAlarmIntent turns that
 * intent back into an info object and shows it as a two-button dialog when the app is in the
 * foreground, or as a system notification otherwise. It then marks the stored schedule as shown
 * and computes the next alarm from fresh apply data. Subclasses fill the keys and settings in
 * initConfig and initKeys and supply the NoticeStoreBase that persists the schedule and the
 * pending info. canShowDialog is shared with the dialog listeners so this class opens one reminder
 * dialog at a time, and blocked dialogs are retried through the main-looper handler.
 */
package unnamed;

import com.evtanix.util.DateUtil;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Button;

import com.evtanix.android.weituo.apply.mode.ApplyStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新股申购提醒，alarm主控类
 *
 */
public abstract class ApplyNoticeBase implements ApplyNoticeCallback
{
    /**
     * Message id that ApplyNoticeHandler matches in order to call showWindowDialog again for a
     * deferred reminder.
     */
    static final int MSG_ID_DIALOG = 1;
    /**
     * 延后提醒，下次有dialog弹框的延迟时间
     */
    private static final int DIALOG_DELAY_TIME = 60000;
    /**
     * Value that setMessageInfo writes into Message.what; the subclass sets it in initConfig.
     */
    int messageWhat;
    int requestCode;
    /**
     * Field initializers run before the constructor body, so the handler exists before initConfig.
     * Binding it to the main looper makes deferred dialogs run on the UI thread, whatever thread
     * called showWindowDialog.
     */
    protected Handler handler = new ApplyNoticeHandler(this,Looper.getMainLooper());
    /**
     * Returned by getPageId and set by the subclass in initConfig.
     */
    int pageId;
    /**
     * The fields from typeKey through applyNoticeInfoKey are Bundle keys and values filled by
     * initKeys. showNotification and jumpToHexinPage put the same extras, except that the type
     * value is notificationType in one and dialogType in the other.
     */
    String typeKey;
    String applyNoticeKey;
    String accessKey;
    String dialogType;
    String notificationType;
    String applyNoticeInfoKey;
    String bundleExtraKey;
    /**
     * Tag passed to every LogUtils call in this class.
     */
    String logTag;
    /**
     * 在这些页面上不弹出dialog，延后提醒
     */
    int[] pageIds;
    /**
     * connectExtraKey and connectFlag form the extra that buildAlarmIntent puts on every alarm
     * intent.
     */
    String connectExtraKey;
    String connectFlag;
    /**
     * False while a reminder dialog opened here is showing; showWindowDialog clears it after show,
     * and ApplyDialogDismissListener sets it again.
     */
    boolean canShowDialog = true;

    /**
     * Calls the abstract initConfig and then initKeys before the subclass constructor body and
     * subclass field initializers run. Overrides may therefore only assign fields of this class,
     * as ApplyNoticeManager does.
     */
    ApplyNoticeBase()
    {
        initConfig();
        initKeys();
    }

    /**
     * 配置基本全局字段
     */
    protected abstract void initConfig();

    /**
     * 配置Key
     */
    protected abstract void initKeys();

    /**
     * 设置闹钟信息
     *
     * @param info    闹钟时间信息
     * @param message 推送信息
     */
    public void setMessageInfo(final ApplyStockInfo info, Message message, final String alertMessage)
    {
        // Leaves message untouched when any input is missing; alertMessage is only checked here,
        // never stored.
        if (null == info || null == message || TextUtils.isEmpty(alertMessage))
        {
            return;
        }
        message.what = messageWhat;
        message.obj = info;
    }

    protected abstract NoticeStoreBase getNoticeStore();

    /**
     * 处理定时器产生的广播
     */
    public void handleAlarmIntent(Intent intent)
    {
        LogUtils.logInfo(logTag, "receiveStockDiaryClock");
        // buildAlarmIntent stored the info's JSON under this same bundleExtraKey.
        String jsonString = SafeBundleUtils.getStringExtraSafe(intent, bundleExtraKey);//获得闹钟定制时候设置进intent的信息

        ApplyStockInfo pushInfo = new ApplyStockInfo();// 新建的空对象临时保存
        // Parse errors are only logged, and whatever pushInfo holds afterwards is judged by
        // isValidInfo, which needs a non-empty pushMessage.
        if (!TextUtils.isEmpty(jsonString))
        {
            try
            {
                JSONObject content = new JSONObject(jsonString);
                pushInfo.fromJson(content);
            }
            catch (JSONException e)
            {
                LogUtils.printException(e);
            }
        }
        //处理消息事件，如果不能显示对话框，则等一会重新显示
        if (isValidInfo(pushInfo))
        {
            // 在这里显示提示框
            ApplyStockInfo tempInfo = new ApplyStockInfo();// 新建的空对象临时保存
            // The dialog or notification gets its own copy because scheduleNextNotice below
            // overwrites pushInfo's notice id, time and texts in place.
            tempInfo.copyFrom(pushInfo);// 将pushInfo信息拷贝到tempInfo当中去
            // Foreground means a dialog, which may be deferred; background means a notification
            // posted at once.
            if (HexinUtils.isAppOnForground())// 程序还在前台
            {
                showWindowDialog(tempInfo);
            }
            else
            {
                showNotification(tempInfo);
            }
            NoticeStoreBase noticeStoreBase = getNoticeStore();
            // 标记闹钟已经触发
            NoticeSchedule schedule = noticeStoreBase.loadSchedule();//拿到定制信息
            // hasShow is persisted before rescheduling; scheduleNextNotice loads the schedule
            // again and resets hasShow to false only if it finds a next date.
            if (null != schedule)
            {
                schedule.hasShow = true;
                noticeStoreBase.saveSchedule(schedule);//存入文件
            }
            // 重置闹钟
            scheduleNextNotice(pushInfo);
        }
    }

    /**
     * 重置下次闹钟
     */
    private void scheduleNextNotice(final ApplyStockInfo info)
    {
        if (null == info)
        {
            return;
        }
        // Reuses the fired info object as the next alarm, so its notice id and texts are replaced
        // rather than copied.
        NoticeStoreBase noticeStoreBase = getNoticeStore();
        // 需要设置新的闹钟
        NoticeSchedule schedule = noticeStoreBase.loadSchedule();

        if (null == schedule)
        {
            // 没有定制的信息
            return;
        }


        // Without loaded apply data nothing is rescheduled, and the saved schedule keeps hasShow
        // true.
        ApplyStockManager applyDataModuel = ApplyStockManager.getInstance();
        ApplyStockResponse applyDate = applyDataModuel.getApplyData();
        if (null == schedule || null == applyDate)
        {
            return;
        }//判断闹钟状态是否为监控开启状态
        // checkStatus false means reminders are off, so the pending info and the schedule are both
        // wiped and no further alarm is set.
        if (schedule.checkStatus)
        {

            //从新股申购数据中查找对应阶段的提醒日期
            List<ApplyStockManager.IpoStockItem> nextDates = noticeStoreBase.findUpcomingNotices(applyDate, schedule.hour, schedule.minute);
            // When no apply date is still ahead, the method returns without an alarm or any store
            // change.
            if (null == nextDates || nextDates.isEmpty())
            {
                return;
            }
            // 存储定制信息
            schedule.hasShow = false;
            // findUpcomingNotices returns only items of one date, so the first item's date stands
            // for all of them.
            schedule.setDateTime(nextDates.get(0).applyDate);

            // The stored second is reused unchanged here, whereas scheduleNotice raises it through
            // nextSequence.
            int nextSecond = schedule.second;
            // Example: hour 9, minute 30, second 2 gives 9*3600 + 30*60 + 2 = 34202 seconds; this
            // number also becomes the notice id, that is, the PendingIntent request code and the
            // notification id.
            int newBJTimeCalendar = (schedule.hour * 60 * 60) + (schedule.minute * 60) + nextSecond;
            // Adds 34202*1000 ms to the millis DateUtil returns for the date string, which gives
            // 09:30:02 on that date.
            long marketEndTime =
                    DateUtil.getDateTimeMillis(nextDates.get(0).applyDate, "yyyy-MM-dd") + newBJTimeCalendar * 1000L;
            info.setNoticeId(newBJTimeCalendar);
            info.noticeTime = marketEndTime;
            info.pushMessage = applyDate.tipText;
            info.leftButtonText = applyDate.confirmText;
            info.rightButtonText = applyDate.cancelText;
            info.title = applyDate.title;
            info.content = StockApplyUtils.buildTodayApplyText(nextDates);
            // addAlarm silently skips times not in the future, but the info and the schedule are
            // saved either way.
            addAlarm(info);
            noticeStoreBase.setPendingInfo(info);
            noticeStoreBase.saveSchedule(schedule);
        }
        else
        {
            // 清除当前闹钟
            noticeStoreBase.clearPendingInfo();
            noticeStoreBase.clearSchedule();
        }
    }

    /**
     * 判断提醒信息有效
     */
    private boolean isValidInfo(ApplyStockInfo info)
    {
        return null != info && !TextUtils.isEmpty(info.pushMessage);
    }

    /**
     * 定时器到时候弹出的通知栏
     */
    private void showNotification(final ApplyStockInfo pushInfo)
    {
        if (null != pushInfo && !TextUtils.isEmpty(pushInfo.pushMessage))
        {
            // The extras mirror those in jumpToHexinPage except for the type value, which is
            // notificationType here.
            Bundle bundle = new Bundle(2);
            bundle.putString(typeKey, notificationType);
            bundle.putString(accessKey, applyNoticeKey);
            bundle.putSerializable(applyNoticeInfoKey, pushInfo);
            Intent intent = new Intent(HexinApplication.getInstance(), Hexin.class);
            intent.putExtras(bundle);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(HexinApplication
                    .getInstance());// NotificationCompat.Builder可在api4以上版本使用
            notificationBuilder.setSmallIcon(R.drawable.notification_hexin_icon);// 设置图标
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(HexinApplication.getInstance()
                    .getResources(), R.drawable.icon_hexin));// 设置图标
            notificationBuilder.setAutoCancel(true);// 自动清除
            notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);// 设置声音
            // The notice id is the request code. FLAG_UPDATE_CURRENT replaces the extras of an
            // existing PendingIntent with the same id instead of creating a second one.
            notificationBuilder.setContentIntent(PendingIntent.getActivity(HexinApplication.getInstance(), pushInfo
                    .getNoticeId(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
            notificationBuilder.setContentTitle(HexinApplication.getInstance().getResources().getString(R.string
                    .notification_title_stock_apply_notice));// 设置消息的标题
            notificationBuilder.setContentText(pushInfo.pushMessage);

            Notification notification;
            // From API 16 the BigTextStyle lets the full pushMessage show when expanded; older
            // versions get the plain single-line builder.
            if (Build.VERSION.SDK_INT < 16)
            {
                notification = notificationBuilder.build();// 生成通知对象
            }
            else
            {
                notification = new NotificationCompat.BigTextStyle(notificationBuilder).bigText(pushInfo
                        .pushMessage).build();
            }
            // Sets auto-cancel on the built object as well as through setAutoCancel.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;// 自动删除，点击清除后自动删除
            NotificationManager nManager = (NotificationManager) HexinApplication.getInstance()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting with an id already in use replaces the earlier notification with that id.
            nManager.notify(pushInfo.getNoticeId(), notification);// 将通知发布
        }
    }

    /**
     * 程序front的时候会用对话框来提示传进来的pushInfo信息
     */
    final void showWindowDialog(final ApplyStockInfo pushInfo)
    {
        LogUtils.logInfo(logTag, "showWindowDialog");
        if (null == pushInfo || TextUtils.isEmpty(pushInfo.pushMessage))
        {
            return;
        }

        // The dialog needs both that no reminder dialog is open and that the current page is not
        // in pageIds; otherwise the same pushInfo is retried every DIALOG_DELAY_TIME (one minute)
        // until both hold.
        if (canShowDialog && isNotOnNoticePage())
        {
            SafeDialog dialog = DialogFactory.createTwoButtonDialog(MiddlewareProxy.getHexin(),
                    pushInfo.title, pushInfo.content, pushInfo.leftButtonText, pushInfo.rightButtonText);
            // If no dialog can be created, the reminder is dropped and not retried.
            if (null == dialog)
            {
                return;
            }
            // The right button is wired as cancel and the left as confirm, matching the right and
            // left texts passed to the factory.
            Button cancel = (Button) dialog.findViewById(R.id.btn_right);
            Button ok = (Button) dialog.findViewById(R.id.btn_left);
            cancel.setOnClickListener(new ApplyNoticeCancelClickListener
                    (this, dialog));
            ok.setOnClickListener(new ApplyDialogConfirmListener
                    (this, pushInfo, dialog));
            // The dismiss listener resets canShowDialog, and this also happens when the confirm
            // listener dismisses the dialog.
            dialog.setOnDismissListener(new ApplyDialogDismissListener
                    (this));

            dialog.show();
            canShowDialog = false;
        }
        else
        {
            // 延后提醒
            Message msg = new Message();
            msg.what = MSG_ID_DIALOG;
            msg.obj = pushInfo;
            // A new Message is sent for each deferral; ApplyNoticeHandler passes it back here.
            handler.sendMessageDelayed(msg, DIALOG_DELAY_TIME);
        }
    }

    /**
     * Linear scan of pageIds. Example with ApplyNoticeManager's list: current page 2620 matches,
     * so the result is false and the dialog is deferred.
     */
    private boolean isNotOnNoticePage()
    {
        boolean isOnPage = false;
        int currentPageId = MiddlewareProxy.getCurrentPageId();
        if (pageIds != null && pageIds.length > 0)
        {
            for (int aPageId : pageIds)
            {
                if (currentPageId == aPageId)
                {
                    isOnPage = true;
                    break;
                }
            }
        }
        return !isOnPage;
    }

    /**
     * 调用Hexin
     */
    final void jumpToHexinPage(final ApplyStockInfo info)
    {
        // Opens the same activity class as the notification, with typeKey set to dialogType and
        // the info attached as a Serializable extra.
        LogUtils.logInfo(logTag, "jumpToHexinPage");
        Bundle bundle = new Bundle(2);
        bundle.putString(accessKey, applyNoticeKey);
        bundle.putString(typeKey, dialogType);
        bundle.putSerializable(applyNoticeInfoKey, info);
        Intent intentHexin = new Intent(HexinApplication.getInstance(), Hexin.class);
        // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called on the application
        // context, not on an Activity.
        intentHexin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentHexin.putExtras(bundle);
        HexinApplication.getInstance().startActivity(intentHexin);
    }

    /**
     * 设置闹钟
     *
     * @param info 要到时间提醒的信息
     */
    @Override
    public void addAlarm(final ApplyStockInfo info)
    {

        if (null == info)
        {
            return;
        }
        long applyPushBjTime = info.noticeTime;// 获得推送时间

        // A time at or before now is logged and ignored, so a stale reminder never fires
        // immediately.
        if (applyPushBjTime <= System.currentTimeMillis())
        {
            LogUtils.logError(logTag, "addApplyNoticeToAlarmClock error startTime=" + applyPushBjTime);
            return;
        }
        LogUtils.logInfo(logTag, "addApplyNoticeToAlarmClock");


        PendingIntent pi = buildAlarmIntent(info);// 获取定时执行的服务
        if (null != pi)
        {
            AlarmManager am = (AlarmManager) HexinApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
            // From API 19 AlarmManager.set may be batched and inexact, so setExact keeps the
            // chosen second; below 19, set is already exact.
            if (Build.VERSION.SDK_INT < 19)
            {
                am.set(AlarmManager.RTC_WAKEUP, applyPushBjTime, pi);
            }
            else
            {
                am.setExact(AlarmManager.RTC_WAKEUP, applyPushBjTime, pi);
            }
        }
    }

    /**
     * 取消闹钟
     *
     * @param info 定时提醒信息
     */
    @Override
    public void cancelAlarm(final ApplyStockInfo info)
    {
        // AlarmManager.cancel matches PendingIntents by request code and intent identity, not by
        // extras, so this rebuilt intent cancels the alarm added with the same notice id. A null
        // info yields no intent and no cancel.
        PendingIntent pi = buildAlarmIntent(info);
        if (null != pi)
        {
            AlarmManager am = (AlarmManager) HexinApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
            am.cancel(pi);
        }
    }

    /**
     * 组装定时任务
     */
    private PendingIntent buildAlarmIntent(final ApplyStockInfo info)
    {
        if (null == info)
        {
            return null;
        }
        LogUtils.logInfo(logTag, "getApplyNoticePendingIntent");

        Intent intent = new Intent(HexinApplication.getInstance(), CommunicationService.class);
        intent.putExtra(connectExtraKey, connectFlag);
        // The whole info travels as a JSON string under bundleExtraKey, which handleAlarmIntent
        // reads back.
        String jsonStr = info.toJson().toString();
        intent.putExtra(bundleExtraKey, jsonStr);
        // Using the notice id as request code keeps alarms with different ids apart; one with the
        // same id has its extras replaced.
        return PendingIntent.getService(HexinApplication.getInstance(), info.getNoticeId(), intent, PendingIntent
                .FLAG_UPDATE_CURRENT);
    }

    /**
     * 获取页面Id
     */
    public int getPageId()
    {
        return pageId;
    }
}
