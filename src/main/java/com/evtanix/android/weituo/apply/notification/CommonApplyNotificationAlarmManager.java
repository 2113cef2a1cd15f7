/*
 * Base class for the on-time new-stock subscription reminders. Subclasses fill in the intent keys,
 * flags and page ids, and supply the notice data manager and the account type. An AlarmManager
 * alarm starts CommunicationService with the stock info serialized as JSON; receiveStockApplyClock
 * parses it back and shows an in-app dialog when the app is in the foreground, or a system
 * notification when it is not. It then marks the cached time entry as shown and, from the shared
 * ApplyStockListDataManager calendar, schedules the alarm for the next IPO day. Alarms,
 * notifications and pending intents are all keyed by info.getId(), and at most one dialog is open
 * at a time, with postponed dialogs retried through the main-thread handler.
 */
package com.evtanix.android.weituo.apply.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.core.app.NotificationCompat;

import com.evtanix.android.component.model.CbasJumpPageModel;
import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.android.weituo.WeituoJumpEntity;
import com.evtanix.android.weituo.apply.ApplyCommUtil;
import com.evtanix.android.weituo.apply.cloudsync.CloudSyncApplyStatusManager;
import com.evtanix.android.weituo.apply.model.ApplyStockInfo;
import com.evtanix.android.weituo.apply.model.AutoApplyStockManager;
import com.evtanix.android.weituo.apply.model.TodayApplyStockInfo;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinDialog;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.middleware.JumpId;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.HxBundleUtil;
import com.evtanix.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新股申购准点通知管理类
 */
public abstract class CommonApplyNotificationAlarmManager implements IApplyNotificationAlarmManager {
    String mTag;

    /**
     * These keys and values are set by the subclass hooks called from the constructor; the pending
     * intent and receiveStockApplyClock must agree on mIntentBundle for the JSON to round-trip.
     */
    String mApplyNoticeKey;
    String mApplyNoticeFlag;
    String mApplyTypeKey;
    String mApplyNotificationValue;
    String mApplyDialogValue;
    String mIntentBundle;
    String mApplyInfoKey;
    int mApplyNoticeJumpPage;

    String mApplyAccessKey;//申购页面标识清空的BUNDLE key
    String mApplyNoticeValue;//申购页面标识清空的BUNDLE value

    /**
     * Page ids on which the dialog is postponed; null or empty lets every page show it.
     */
    int[] mInvalidPages;
    /**
     * Used by buildEntity to build the jump id, and by buildMessage as the CBAS jump page.
     */
    int mFrameId;
    int mPageNaviId;

    /**
     * False while a dialog is open and set back to true on dismiss; this is what keeps dialogs one
     * at a time.
     */
    private boolean isCanShowDialog = true;
    /**
     * Tells an ok dismissal apart from every other dismissal, so that only the others send the
     * cancel event.
     */
    private boolean isOkBtnClick = false;

    /**
     * Bound to the main looper, so the delayed retries posted by showWindowDialog run on the UI
     * thread; what 1 carries an ApplyStockInfo.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (1 == msg.what) {
                ApplyStockInfo info;
                info = (ApplyStockInfo) msg.obj;
                if (info != null)
                    showWindowDialog(info);
            }

        }
    };

    /**
     * Both hooks run inside the base constructor, before any subclass field initializers, so they
     * should only set fields declared here.
     */
    CommonApplyNotificationAlarmManager() {
        initData();
        initNotifiCationData();
    }


    /**
     * 初始化申购数据
     */
    protected abstract void initData();


    /**
     * 初始化通知参数
     */
    protected abstract void initNotifiCationData();


    /**
     * 接收闹钟（准点）通知
     * <br>每次只设置一次提醒，收到准点通知后设置下次提醒
     *
     * @param intent intent
     */
    @Override
    public void receiveStockApplyClock(Intent intent) {
        Log.i(mTag, "receiveStockDiaryClock");
        // A missing extra or invalid JSON leaves info empty. The validity check then fails, so
        // nothing is shown and no next alarm is set.
        String applyStockExtra = HxBundleUtil.getStringExtra(intent, mIntentBundle);
        ApplyStockInfo info = new ApplyStockInfo();
        if (!TextUtils.isEmpty(applyStockExtra)) {
            try {
                JSONObject jsonObject = new JSONObject(applyStockExtra);
                info.parseApplyStockInfo(jsonObject);
            } catch (JSONException e) {
                Log.printStackTrace(e);
            }
        }
        if (isApplyNoticeValid(info)) {
            //获取申购数据
            ApplyStockInfo applyNoticeInfo = new ApplyStockInfo();
            // A copy is shown because setNextClock later rewrites info's id, time and texts, while
            // a postponed dialog may read its info up to 60 s later.
            applyNoticeInfo.copy(info);
            // In the foreground, no dialog appears if this fund account has already applied for
            // this account type; in the background, the notification is always posted.
            if (HexinUtils.isAppOnForground()) {//如果在运行，则弹框提示，否则推送通知
                //判断当前账户是否已经申购
                if (!CloudSyncApplyStatusManager.getInstance().hasApplyStock(info.zjzh, isCurrentAccountRZRQ())) {
                    showWindowDialog(applyNoticeInfo);
                }
            } else {
                showNotification(applyNoticeInfo);
            }
            //保存状态为已显示
            CommonApplyStockNoticeDataManager applyStockNoticeDataManager = getApplyStockNoticeDataManager();
            // hasShow is saved as true first; setNextClock then re-reads the cache and resets it
            // to false for the next date.
            Map<String, NoticeTimeEntity> timeMap = applyStockNoticeDataManager.readSettingTimeFromCache();
            if (WeiTuoUtil.getMapSize(timeMap) > 0) {
                NoticeTimeEntity entity = timeMap.get(info.zjzh);
                if (entity != null) {
                    entity.hasShow = true;
                    applyStockNoticeDataManager.setSettingTime(info.zjzh, entity);
                }
            }

            // Called after every valid alarm, so each firing schedules only the following one; if
            // no next day is found, the chain stops.
            setNextClock(info);
        }
    }


    /**
     * 设置下一个闹钟
     */
    private void setNextClock(ApplyStockInfo info) {
        if (info == null) {
            return;
        }
        //获取缓存中消息的状态
        CommonApplyStockNoticeDataManager applyStockNoticeDataManager = getApplyStockNoticeDataManager();
        Map<String, NoticeTimeEntity> timeMap = applyStockNoticeDataManager.readSettingTimeFromCache();
        // Both the cached time entry and the calendar are required; without either, no alarm is
        // set and the cache is left unchanged.
        if (WeiTuoUtil.getMapSize(timeMap) > 0) {
            NoticeTimeEntity entity = timeMap.get(info.zjzh);
            ApplyStockNoticeShowEntity showEntity = ApplyStockListDataManager.getInstance().getApplyStockShowEntity();
            if (entity != null && showEntity != null) {
                // When the reminder is switched off, both cached entries for the account are
                // removed, which ends the chain.
                if (entity.checkStatus) {
                    //设置下一个提醒时间
                    ApplyStockListDataManager.IPODayModel dayModel = applyStockNoticeDataManager.getNoticeTime(showEntity, entity.hour, entity.minute);
                    if (dayModel != null) {
                        entity.setDate(dayModel.dateTime);
                        entity.hasShow = false;
                        long startTime = ApplyCommUtil.stringToLong(dayModel.dateTime);
                        // Example: a reminder at 9:30:00 gives 9*3600 + 30*60 = 34200, so the id
                        // becomes 34200 and the time is startTime + 34,200,000 ms.
                        int second = entity.hour * 60 * 60 + entity.minute * 60 + entity.second;
                        int id = second;
                        info.setId(id);
                        info.time = startTime + second * 1000L;

                        // The texts are refreshed from the current calendar, so the next alarm
                        // carries the latest wording.
                        info.notificationStr = showEntity.pushMessage;
                        info.leftBtn = showEntity.leftBtn;
                        info.rightBtn = showEntity.rightBtn;
                        info.title = showEntity.title;
                        info.content = dayModel.content;

                        // A time that is not in the future is rejected there, but the entries
                        // below are still cached.
                        addApplyNoticeToAlarmClock(info);
                        //保存到缓存中
                        applyStockNoticeDataManager.setApplyStockInfos(info.zjzh, info);
                        applyStockNoticeDataManager.setSettingTime(info.zjzh, entity);
                    }
                } else {
                    applyStockNoticeDataManager.removeApplyStockInfos(info.zjzh);
                    applyStockNoticeDataManager.removeSettingTime(info.zjzh);
                }
            }
        }
    }

    /**
     * A reminder needs both an account and push text; anything else is dropped silently.
     */
    private boolean isApplyNoticeValid(ApplyStockInfo info) {
        return info != null && !TextUtils.isEmpty(info.account) && !TextUtils.isEmpty(info.notificationStr);
    }


    /**
     * 显示消息推送
     *
     * @param info 申购信息
     */
    private void showNotification(ApplyStockInfo info) {
        if (info != null && !TextUtils.isEmpty(info.notificationStr)) {
            // The bundle tells the Hexin activity that it was opened from a notification and which
            // info to use.
            Bundle bundle = new Bundle(2);
            bundle.putString(mApplyAccessKey, mApplyNoticeValue);
            bundle.putString(mApplyTypeKey, mApplyNotificationValue);
            bundle.putSerializable(mApplyInfoKey, info);
            Intent intent = new Intent(HexinApplication.getHxApplication(), Hexin.class);
            intent.putExtras(bundle);


            NotificationCompat.Builder builder = new NotificationCompat.Builder(HexinApplication.getHxApplication());
            builder.setSmallIcon(R.drawable.icon_push_notify);
            Bitmap bmp = BitmapFactory.decodeResource(HexinApplication.getHxApplication().getResources(), R.drawable.push_big_icon);
            builder.setLargeIcon(bmp);
            builder.setAutoCancel(true);
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
            // The request code is the id, and with FLAG_UPDATE_CURRENT a later notification using
            // the same id updates this intent's extras; notify with the same id replaces the shown
            // notification.
            PendingIntent pendingIntent = PendingIntent.getActivity(HexinApplication.getHxApplication(),
                    info.getId(),
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            builder.setContentTitle(HexinApplication.getHxApplication().getResources().getString(R.string.name_car));
            builder.setContentText(info.notificationStr);
            Notification notification;
            // From API 16 the big-text style shows the whole push text; below that, only the
            // single-line text is used.
            if (Build.VERSION.SDK_INT < 16) {
                notification = builder.build();
            } else {
                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle(builder);
                style.bigText(info.notificationStr);

                notification = style.build();
            }
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            NotificationManager notificationManager = (NotificationManager) HexinApplication.getHxApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(info.getId(), notification);
        }
    }


    /**
     * 悬浮窗提示
     *
     * @param applyStockInfo 申购信息
     */
    private void showWindowDialog(final ApplyStockInfo applyStockInfo) {
        Log.i(mTag, "showWindowDialog");
        if (applyStockInfo != null && !TextUtils.isEmpty(applyStockInfo.notificationStr)) {
            // When a dialog is already open, or the current page forbids one, the same info is
            // reposted with what 1 after 60 s; the handler comes back here, so retries continue
            // until it can be shown.
            if (!isCanShowDialog || !isCurPageValid()) {//不显示窗口，60s后重新弹出
                Message msg = new Message();
                msg.what = 1;
                msg.obj = applyStockInfo;
                mHandler.sendMessageDelayed(msg, 60 * 1000);
                return;

            }
            // When the account fields are complete, every "XXX" in the content is replaced;
            // otherwise the content is kept as it is.
            String applyTips = getDialogContent(applyStockInfo.zjzh, applyStockInfo.qsName, applyStockInfo.qsId, applyStockInfo.content);
            if (applyTips != null && !TextUtils.isEmpty(applyTips)) {
                applyStockInfo.content = applyTips;
            }
            // Reset before each dialog so that onDismiss judges only this dialog's buttons.
            isOkBtnClick = false;
            final HexinDialog dialog = (HexinDialog) DialogFactory.getTwoBtnDialog(MiddlewareProxy.getHexin(), applyStockInfo.title, applyStockInfo.content, applyStockInfo.leftBtn, applyStockInfo.rightBtn);
            if (dialog != null) {
                Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
                Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isOkBtnClick = true;
                        jumpToHexinPage(applyStockInfo);
                        dialog.dismiss();
                    }
                });
                // Any dismissal frees the slot for the next dialog; only a dismissal without ok
                // sends "dialog.shengouds.quxiao".
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isCanShowDialog = true;
                        if (!isOkBtnClick) {
                            String cbasName = "quxiao";
                            sendCBASObj(String.format("dialog.shengouds.%s", cbasName));
                        }

                    }
                });
                dialog.show();
                // Set after show and cleared only by onDismiss.
                isCanShowDialog = false;
            }
        }

    }

    private void sendCBASObj(String name) {
        HexinCBASUtil.sendStandardFunctionActionCbas(0, name, null, false);
    }

    /**
     * Returns false only when the current page id matches an entry in mInvalidPages.
     */
    private boolean isCurPageValid() {
        boolean isValid = true;
        // 获取当前页面
        int curPageID = MiddlewareProxy.getCurrentPageId();
        int size = WeiTuoUtil.getArraySize(mInvalidPages);
        if (size > 0) {
            for (int i : mInvalidPages) {
                if (curPageID == i) {//当前页面在不可弹窗的页面中则不弹出
                    isValid = false;
                    break;
                }
            }

        }
        return isValid;
    }


    /**
     * 获取提示信息
     *
     * @param zjzh      资金账号
     * @param qsName    券商名称
     * @param qsId      券商ID
     * @param srcString 源字符串 可能包括一个"XXX"表示账户
     * @return 替换后的提示信息，参数不全时返回 null
     */
    private String getDialogContent(String zjzh, String qsName, String qsId, String srcString) {
        // All four values must be non-empty, otherwise the method returns null. The formatted
        // account is used when it is non-empty and the raw zjzh when it is not; the result
        // contains a leading space, so "apply XXX" becomes "apply  " followed by the account text.
        if (!TextUtils.isEmpty(zjzh) && !TextUtils.isEmpty(qsId) && !TextUtils.isEmpty(srcString) && !TextUtils.isEmpty(qsName)) {
            //券商账户显示
            String tempStr = BaseAccount.formatWeituoAccountStr(zjzh);
            String currZhExp;
            if (!TextUtils.isEmpty(tempStr)) {
                currZhExp = String.format(" %s账户（%s）", qsName, tempStr);
            } else {
                currZhExp = String.format(" %s账户（%s）", qsName, zjzh);
            }
            return srcString.replace("XXX", currZhExp);
        }
        return null;

    }

    private void jumpToHexinPage(final ApplyStockInfo info) {
        Log.i(mTag, "jumpToHexinPage");
        Bundle bundle = new Bundle(2);
        bundle.putString(mApplyAccessKey, mApplyNoticeValue);
        bundle.putString(mApplyTypeKey, mApplyDialogValue);
        bundle.putSerializable(mApplyInfoKey, info);
        Intent intent = new Intent(HexinApplication.getHxApplication(), Hexin.class);
        // NEW_TASK is required because the activity is started from the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        HexinApplication.getHxApplication().startActivity(intent);
    }

    @Override
    public void addApplyNoticeToAlarmClock(ApplyStockInfo info) {
        if (info == null) {
            return;
        }
        long startTime = info.time;
        // Times at or before now are rejected, so no alarm is ever set for a moment that has
        // already passed.
        if (startTime <= System.currentTimeMillis()) {
            Log.e(mTag, "addApplyNoticeToAlarmClock error startTime=" + startTime);
            return;
        }
        Log.i(mTag, "addApplyNoticeToAlarmClock");
        PendingIntent pendingIntent = getApplyNoticePendingIntent(info);


        if (pendingIntent != null) {
            AlarmManager alarmManager = (AlarmManager) HexinApplication.getHxApplication().getSystemService(Context.ALARM_SERVICE);
            // From API 19, set may be deferred for batching, so setExact is used to fire on time;
            // RTC_WAKEUP wakes the device.
            if (Build.VERSION.SDK_INT >= 19) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, startTime, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, startTime, pendingIntent);
            }

        }
    }


    @Override
    public void cancelApplyNoticeToAlarmClock(ApplyStockInfo info) {

        // The pending intent is rebuilt with the same service and request code; since
        // PendingIntent matching ignores extras, the id decides which alarm is cancelled.
        PendingIntent pendingIntent = getApplyNoticePendingIntent(info);
        if (pendingIntent != null) {
            AlarmManager alarmManager = (AlarmManager) HexinApplication.getHxApplication().getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        }
    }

    private PendingIntent getApplyNoticePendingIntent(ApplyStockInfo info) {
        if (info == null) {
            return null;
        }
        Log.i(mTag, "getApplyNoticePendingIntent");
        //交易账户信息
        Intent intent = new Intent(HexinApplication.getHxApplication(), CommunicationService.class);
        // The flag marks the intent as this manager's reminder, and the JSON under mIntentBundle
        // is what receiveStockApplyClock parses back.
        intent.putExtra(mApplyNoticeKey, mApplyNoticeFlag);
        String jsonStr = info.buildJsonObject().toString();
        intent.putExtra(mIntentBundle, jsonStr);
        return PendingIntent.getService(HexinApplication.getHxApplication(),
                info.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /**
     * Builds a jump to JumpId(mPageNaviId, mFrameId) keyed by the info's target type, with an
     * account list holding the account found by fund account and broker id, or an empty list when
     * none matches.
     */
    public WeituoJumpEntity buildEntity(ApplyStockInfo info) {
        if (info == null) {
            return null;
        }
        WeituoJumpEntity jumpEntity = new WeituoJumpEntity(3, null);
        JumpId jumpId = new JumpId(mPageNaviId, mFrameId);
        int targetFlag = info.getTargetType();
        jumpEntity.putJumpId(targetFlag, jumpId);
        //输入账户
        Map<Integer, List<BaseAccount>> targetAccountMap = new HashMap<Integer, List<BaseAccount>>();
        String qsID = info.qsId;
        //根据资金账号和券商ID查询账户
        BaseAccount targetAccount = WeituoAccountUtils.getAccountByZJZHAndQsid(info.zjzh, qsID, targetFlag);
        List<BaseAccount> targetAccounts = targetAccountMap.get(targetFlag);
        if (targetAccounts == null) {
            targetAccounts = new ArrayList<BaseAccount>();
            targetAccountMap.put(targetFlag, targetAccounts);
        }
        if (targetAccount != null)
            targetAccounts.add(targetAccount);
        targetAccountMap.put(info.getTargetType(), targetAccounts);

        jumpEntity.setTargetAccountListMap(targetAccountMap);
        return jumpEntity;
    }

    protected abstract boolean isCurrentAccountRZRQ();

    protected abstract CommonApplyStockNoticeDataManager getApplyStockNoticeDataManager();


    /**
     * Nothing is changed when any argument is missing. Otherwise what starts as
     * mApplyNoticeJumpPage, and obj is always set to info.
     */
    public void buildMessage(ApplyStockInfo info, Message msg, String type) {
        if (info != null && msg != null && !TextUtils.isEmpty(type)) {
            msg.what = mApplyNoticeJumpPage;
            if (TextUtils.equals(type, mApplyDialogValue)) {
                //判断是否需要显示HOLD 住页面
                TodayApplyStockInfo todayApplyStockInfo = AutoApplyStockManager.getInstance().getTodayApplyStockInfo(info.account, info.getTargetType());
                String showName;
                // All four conditions must hold for the "ok" event and what 35, with arg1 1 for a
                // credit account; any failure sends the "zero" jump event and keeps the default
                // what.
                if (info.isLogin() && info.isSameCurrentLoginAccount() && todayApplyStockInfo != null && todayApplyStockInfo.needShowApplyResultDialog()) {
                    showName = "ok";
                    String cbasName = String.format("dialog.shengouds.%s", showName);
                    HexinCBASUtil.sendStandardFunctionActionCbas(1, cbasName, null, false);
                    //如果登录当前账户且为自动申购,进入自动申购结果页面
                    msg.what = 35;
                    if (WeituoAccountUtils.isCurrentAccountRzrq()) {
                        msg.arg1 = 1;//是否是信用账户
                    }
                } else {
                    showName = "zero";
                    String cbasName = String.format("dialog.shengouds.%s", showName);
                    HexinCBASUtil.sendStandardJumpPageCbas(1, cbasName, new CbasJumpPageModel(String.valueOf(mFrameId)), false);
                }
            }
            msg.obj = info;
        }
    }
}
