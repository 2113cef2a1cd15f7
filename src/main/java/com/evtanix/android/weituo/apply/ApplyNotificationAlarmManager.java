/*
 * Handles a fired new-stock subscription reminder and schedules the next one.
 * receiveStockApplyClock parses the JSON stored under INTENT_BUNDLE into an ApplyStockInfo and
 * acts only if it has an account and notification text. When the top activity's package matches a
 * fixed name, it fetches today's list over HTTP on a pool thread and shows an HTML dialog on the
 * UI thread; otherwise it posts a status-bar notification. It then marks the account's
 * NoticeTimeModel as shown and calls setNextClock, which computes the next trigger from cached
 * settings and arms an exact wake-up alarm whose PendingIntent carries the same JSON extra. The
 * window-dialog path is gated by isCanShowDialog and retried through a main-looper Handler every
 * 30 seconds.
 */
package com.evtanix.android.weituo.apply;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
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
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.android.weituo.apply.model.ApplyStockInfo;
import com.evtanix.android.weituo.apply.mode.ApplyStockNoticeShowModel;
import com.evtanix.android.weituo.apply.mode.NoticeTimeModel;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.HttpTools;
import com.evtanix.util.JSONTools;
import com.evtanix.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a process-wide singleton, so the dialog flags and the handler below are shared by every
 * caller of getInstance.
 */
public class ApplyNotificationAlarmManager {
    private static ApplyNotificationAlarmManager instance;
    public static final String TAG = "ApplyNotice";
    /**
     * The what code of the only message mHandler acts on; its obj carries the ApplyStockInfo to
     * show.
     */
    private static final int CHECK_NOW_CAN_SHOW_DIALOG = 1;
    //间隔30s尝试显示dialog
    private static final long CHECK_TIME_GAP = 30*1000;
    /**
     * Cleared when a window dialog is shown and set again by that dialog's dismiss listener, so a
     * second reminder is deferred instead of stacked on top.
     */
    private boolean isCanShowDialog = true;
    /**
     * Reset to false each time a window dialog is built and set to true when its OK button is
     * tapped.
     */
    private boolean isOkBtnClick = false;
    //在这些页面不显示dialog
    private int[] invalidPages = {2934, 2633};

    /**
     * Extra key holding the ApplyStockInfo JSON; written by getApplyNoticePendingIntent and read
     * back in receiveStockApplyClock.
     */
    public static final String INTENT_BUNDLE = "intent_bundle";

    /**
     * HTML format that wraps one value in red; the result is rendered through Html.fromHtml in
     * showNewStockDialog.
     */
    private static final String RED_FONT_TAG = "<font color='#e83030'>%s</font>";

    //今日新股
    private static final String[] MARKET_MATCHERS = {"上:海:沪","深:圳"};
    /**
     * Parallel to MARKET_MATCHERS: index i is returned by marketMatch when the market text
     * contains any colon-separated token of MARKET_MATCHERS[i].
     */
    private static final String[] MARKET_NAMES = {"沪市新股", "深市新股"};
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ApplyNotificationAlarmManager getInstance() {
        if(instance == null) {
            instance = new ApplyNotificationAlarmManager();
        }
        return instance;
    }


    /**
     * 收到申购信息
     * @param intent
     */
    public void receiveStockApplyClock(Intent intent) {
        Log.i(TAG, "receiveStockDiaryClock");
        String jsonStr = intent.getStringExtra(INTENT_BUNDLE);
        ApplyStockInfo applyStockInfo = new ApplyStockInfo();
        // Missing or malformed JSON leaves applyStockInfo as a freshly constructed object, and the
        // validity check below decides whether anything happens.
        if(!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                applyStockInfo.parseApplyStockInfo(json);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Without a non-empty account and notificationStr, nothing is shown, no cached state
        // changes and no next alarm is set.
        if (isApplyNoticeValid(applyStockInfo)) {
            // The notification receives this separately filled object, while applyStockInfo itself
            // is rewritten later by setNextClock (id, time, texts).
            ApplyStockInfo applyStockInfoTemp = new ApplyStockInfo();
            applyStockInfoTemp.copy(applyStockInfo);
            final ComponentName topActivity = HexinUtils.getTopActivity(HexinApplication.getHxApplication());
            // When the top activity's package equals this name, the in-app dialog path is taken
            // instead of the status-bar notification.
            if (topActivity != null && topActivity.getPackageName().equals("com.evtanix.plat.android.WanlianSecurity")) {
                // The network fetch runs on the pool thread, so this method continues straight on
                // to the cache update and setNextClock without waiting.
                HexinThreadPool.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        String url = HexinApplication.getHxApplication().getResources().getString(R.string.today_newstock_url);
                        String response = "";
                        try {
                            // On IOException response stays empty; parseJson then fails to parse
                            // it, returns null and the dialog is skipped.
                            response = HttpTools.getString(url, null, 1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        List<Map<String, String>> results = parseJson(response);
                        boolean booleanFlag = false;
                        if (results != null && results.size() > 0) {
                            booleanFlag = true;
                        }

                        if (booleanFlag) {
                            final String str = formNewstockNotice(results);
                            showNewStockDialog(str);
                        }
                    }
                });
            }else{
                //显示通知栏
                showNotification(applyStockInfoTemp);
            }

            //第一步 设置状态为已处理
            ApplyStockNoticeDataManager applyStockNoticeDataManager = ApplyStockNoticeDataManager.getInstance();
            // The settings map is keyed by zjzh, the same key setNextClock uses to find this
            // account's reminder time.
            Map<String, NoticeTimeModel> settingTimeMap = applyStockNoticeDataManager.readSettingTimeFromCache();
            // Only an existing entry for this zjzh is updated; an empty map or a missing entry
            // leaves the cache untouched.
            if (WeiTuoUtil.getMapSize(settingTimeMap) > 0) {
                NoticeTimeModel noticeTimeModel = settingTimeMap.get(applyStockInfo.zjzh);
                if (noticeTimeModel != null) {
                    noticeTimeModel.hasShow = true;
                    applyStockNoticeDataManager.setSettingTime(applyStockInfo.zjzh, noticeTimeModel);
                }
            }
            //设置下次提醒时间
            setNextClock(applyStockInfo);
        }
    }


    /**
     * Called from the pool thread, so the dialog is built inside runOnUiThread; null or empty text
     * shows nothing. The text view is capped at five lines and scrolls, and the action button runs
     * a fixed frame action before dismissing.
     */
    private void showNewStockDialog(final String noticeStr) {
        if (!TextUtils.isEmpty(noticeStr)) {
            MiddlewareProxy.getHexin().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Context activity = MiddlewareProxy.getHexin();
                    TextView contentTxt = new TextView(activity);
                    int textColor = ThemeManager.getColor(activity, R.color.weituo_firstpage_font_dark_color);
                    contentTxt.setTextColor(textColor);
                    contentTxt.setLineSpacing(5, 1.5f);
                    contentTxt.setMaxLines(5);
                    contentTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
                    // noticeStr is HTML from formNewstockNotice (font tags, <br /> and &nbsp;), so
                    // it must go through Html.fromHtml to display as formatted text.
                    contentTxt.setText(Html.fromHtml(noticeStr));
                    Dialog dialog = DialogFactory.getTwoBtnDialogByView(activity,
                            activity.getString(R.string.stockapply_alarm_dialog_title), contentTxt,
                            activity.getString(R.string.apply_stock_directly), new DialogFactory.OnClickListener() {
                                @Override
                                public void onClick(View view, final Dialog dialog) {
                                    EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
                                    action.setParam(new EQParam(5, 3848));
                                    MiddlewareProxy.executorAction(action);
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                    dialog.show();
                }
            });
        }
    }




    /**
     * Checks the groups in array order and returns the name of the first one that has a token
     * contained in market; empty input or no match gives an empty string. Example: "深圳" matches
     * none of 上, 海, 沪 but contains 深, so it yields "深市新股".
     */
    private String marketMatch(String market) {
        if (TextUtils.isEmpty(market)) {
            return "";
        }
        for (int i = 0; i < MARKET_MATCHERS.length; i++) {
            // Splitting on ':' turns each matcher into single-token alternatives, so a match on
            // any one token is enough.
            String[] arms = MARKET_MATCHERS[i].split(":");
            for (String temp : arms) {
                if (market.contains(temp)) {
                    return MARKET_NAMES[i];
                }
            }
        }

        return "";
    }

    /**
     * Returns null for an empty list, which showNewStockDialog treats as nothing to show.
     * Otherwise it builds a header, one HTML line per non-null row (market name, red STOCKNAME,
     * "代码", red SGCODE) and a closing resource text.
     */
    private String formNewstockNotice(List<Map<String, String>> result) {
        if (result == null || result.isEmpty()) {
            return null;
        }

        // The count uses result.size(), so null rows skipped below are still counted; two rows
        // give the number 2 wrapped in the red font tag.
        final String preStr = String.format(RED_FONT_TAG, Integer.toString(result.size()));
        final String message = MiddlewareProxy.getHexin().getResources().getString(R.string.today_newstock_notice_content);

        int len = result.size();
        // preStr is substituted into the format specifier of the today_newstock_notice_content
        // resource string.
        StringBuffer buffer = new StringBuffer(String.format(message, preStr));
        buffer.append("<br />");
        for (int i = 0; i < len; i++) {
            Map<String, String> row = result.get(i);
            if (row != null) {
                // A missing SSDD gives an empty market name, so that line starts directly with the
                // separator.
                buffer.append(marketMatch(row.get("SSDD")));
                buffer.append("&nbsp;").append(":").append("&nbsp;");
                // A missing STOCKNAME formats as the text null inside the red tag, because
                // String.format renders a null argument that way.
                buffer.append(String.format(RED_FONT_TAG, row.get("STOCKNAME")));
                buffer.append("&nbsp;&nbsp;&nbsp;&nbsp;");
                buffer.append("代码");
                buffer.append("&nbsp;").append(":").append("&nbsp;");
                buffer.append(String.format(RED_FONT_TAG, row.get("SGCODE")));
                buffer.append("<br />");
            }
        }

        buffer.append(MiddlewareProxy.getHexin().getResources().getString(R.string.today_newstock_topurchase));

        return buffer.toString();
    }

    /**
     * Reads the "data" field as a JSON array of flat objects through JSONTools; invalid JSON,
     * including the empty string left by a failed request, leaves result null. As a side effect
     * the runtime data manager's xgNum is set to the row count, or 0 when result is null.
     */
    public List<Map<String, String>> parseJson(String json) {
        List<Map<String, String>> result = null;

        try {
            JSONObject jsonForData = new JSONObject(json);

            String tempStr = jsonForData.optString("data");
            result = JSONTools.parseJSONArray(tempStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RuntimeDataManager rdm = MiddlewareProxy.getmRuntimeDataManager();
        if (rdm != null) {
            int len = result != null ? result.size() : 0;
            rdm.xgNum = len;
        }
        return result;
    }



    /**
     * 设置下一次的提醒时间
     * @param applyStockInfo
     */
    private void setNextClock(ApplyStockInfo applyStockInfo) {
        //第二步 设置下次提醒时间
        if (applyStockInfo == null) {
            return;
        }
        ApplyStockNoticeDataManager applyStockNoticeDataManager = ApplyStockNoticeDataManager.getInstance();
        Map<String, NoticeTimeModel> settingTimeMap = applyStockNoticeDataManager.readSettingTimeFromCache();
        // No saved settings, no entry for this zjzh, or no cached show model means no alarm is
        // armed and the stored data is left as it is.
        if (settingTimeMap == null || settingTimeMap.size() <= 0) {
            return;
        }

        NoticeTimeModel noticeTimeModel = settingTimeMap.get(applyStockInfo.zjzh);
        ApplyStockNoticeShowModel applyStockNoticeShowModel = applyStockNoticeDataManager.readApplyStocksFromCache();
        if (noticeTimeModel == null || applyStockNoticeShowModel == null) {
            return;
        }
        //订阅有效时设置新的提醒时间，否则把相关数据移除掉
        if (noticeTimeModel.checkStatus) {
            // getNoticeTime picks the next IPO day for the configured hour and minute from the
            // cached show model; a null result means nothing is scheduled and nothing is removed.
            ApplyStockNoticeDataManager.IPODayModel iPODayModel = applyStockNoticeDataManager.getNoticeTime(applyStockNoticeShowModel, noticeTimeModel.hour, noticeTimeModel.minute);
            if (iPODayModel != null) {
                noticeTimeModel.setDate(iPODayModel.dateTime);
                noticeTimeModel.hasShow = false;//重置提示状态为false
                long applyStockTime = ApplyStockNoticeDataManager.stringToLong(iPODayModel.dateTime);
                // Seconds since midnight of the reminder, for example 9:30:00 gives 9*3600 + 30*60
                // = 34200. It becomes the id that serves as the PendingIntent request code and the
                // notification id.
                int timeToSec = noticeTimeModel.hour * 60 * 60 + noticeTimeModel.minute * 60 + noticeTimeModel.second;
                applyStockInfo.setId(timeToSec);
                // Adds the seconds as milliseconds to the day value from stringToLong, e.g. 34200
                // s adds 34,200,000 ms, giving the absolute trigger time passed to AlarmManager.
                applyStockInfo.time = applyStockTime + ((long) timeToSec) * 1000;
                applyStockInfo.notificationStr = applyStockNoticeShowModel.pushMessage;
                applyStockInfo.leftBtn = applyStockNoticeShowModel.leftBtn;
                applyStockInfo.rightBtn = applyStockNoticeShowModel.rightBtn;
                applyStockInfo.title = applyStockNoticeShowModel.title;
                applyStockInfo.content = iPODayModel.content;
                //添加闹钟
                addApplyNoticeToAlarmClock(applyStockInfo);
                //保存提醒信息
                applyStockNoticeDataManager.setApplyStockInfos(applyStockInfo.zjzh, applyStockInfo);
                applyStockNoticeDataManager.setSettingTime(applyStockInfo.zjzh, noticeTimeModel);
            }
        } else {
            // With the subscription off, both the stored reminder and the time setting for this
            // account are removed, so nothing is armed for it again.
            applyStockNoticeDataManager.removeApplyStockInfos(applyStockInfo.zjzh);
            applyStockNoticeDataManager.removeSettingTime(applyStockInfo.zjzh);
        }

    }


    /**
     * An ApplyStockInfo parsed from missing or bad JSON fails here, because account and
     * notificationStr both have to be non-empty.
     */
    private boolean isApplyNoticeValid(ApplyStockInfo applyStockInfo) {
        return applyStockInfo != null && !TextUtils.isEmpty(applyStockInfo.account)
                && !TextUtils.isEmpty(applyStockInfo.notificationStr);
    }

    /**
     * Tapping the notification opens the Hexin activity with ACCESS "APPLY_NOTICE", TYPE
     * "NOTIFICATION" and the info itself. The same getId() value is the PendingIntent request code
     * and the notification id, so a later notice with that id replaces this one, and
     * FLAG_UPDATE_CURRENT refreshes the extras.
     */
    private void showNotification(ApplyStockInfo applyStockInfo) {
        if (applyStockInfo == null || TextUtils.isEmpty(applyStockInfo.notificationStr)) {
            return;
        }
        Bundle bundle = new Bundle(2);
        bundle.putString("ACCESS", "APPLY_NOTICE");
        bundle.putString("TYPE", "NOTIFICATION");//表现你要在通知栏通知，还是窗口通知
        bundle.putSerializable("APPLY_NOTICE_INFO", applyStockInfo);
        Intent intentPi = new Intent(HexinApplication.getHxApplication(), Hexin.class);
        intentPi.putExtras(bundle);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(HexinApplication.getHxApplication());
        Bitmap LargeIcon = BitmapFactory.decodeResource(HexinApplication.getHxApplication().getResources(),
                R.drawable.icon_push_notify);
        builder.setLargeIcon(LargeIcon);
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        builder.setContentIntent(PendingIntent.getActivity(HexinApplication.getHxApplication(), applyStockInfo.getId(), intentPi,
                PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setContentTitle(HexinApplication.getHxApplication().getResources().getString(R.string.app_name));
        builder.setContentText(applyStockInfo.notificationStr);
        Notification notification = null;
        // Below API 16 the plain builder output is used; from 16 on, BigTextStyle lets the full
        // notificationStr expand beyond one line.
        if (Build.VERSION.SDK_INT < 16) {
            notification = builder.build();
        } else {
            notification = new NotificationCompat.BigTextStyle(builder).bigText(applyStockInfo.notificationStr).build();
        }
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager nm = (NotificationManager) HexinApplication.getHxApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(applyStockInfo.getId(), notification);
    }


    /**
     * Bound to the main looper, so delayed retries of showWindowDialog run on the UI thread
     * whichever thread posted them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            final int what = msg.what;
            switch (what) {
                case CHECK_NOW_CAN_SHOW_DIALOG:
                    ApplyStockInfo applyStockInfo = (ApplyStockInfo) msg.obj;
                    if (applyStockInfo != null) {
                        showWindowDialog(applyStockInfo);
                    }
                default:
                    break;
            }
        }
    };

    /**
     * Shows the reminder as a two-button dialog only when no other such dialog is up and the
     * current page is not excluded; otherwise it reposts itself through mHandler after
     * CHECK_TIME_GAP, with no retry limit. OK opens the activity with the info, cancel only
     * dismisses, and either way dismissal sets isCanShowDialog again.
     */
    private void showWindowDialog(final ApplyStockInfo applyStockInfo) {
        Log.i(TAG, "showWindowDialog");
        if (applyStockInfo == null || TextUtils.isEmpty(applyStockInfo.notificationStr)) {
            return;
        }
        //不能显示时，做个延时发送
        if (isCanShowDialog && isCurPageValid()) {
            // The placeholder "XXX" in content is replaced with the account text; if
            // getDialogContent returns null, the content is shown unchanged.
            String dialogContent = getDialogContent(applyStockInfo.zjzh, applyStockInfo.qsName, applyStockInfo.qsId, applyStockInfo.content);
            if (dialogContent != null && !TextUtils.isEmpty(dialogContent)) {
                // This overwrites the object's content, so a later retry with the same object
                // finds the placeholder already replaced.
                applyStockInfo.content = dialogContent;
            }
            isOkBtnClick = false;
            final Dialog dialog = DialogFactory.getTwoBtnDialog(MiddlewareProxy.getHexin(),
                    applyStockInfo.title, applyStockInfo.content, applyStockInfo.leftBtn, applyStockInfo.rightBtn);

            if (dialog != null) {
                Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
                Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isOkBtnClick = true;
                        jumpToHexinPage(applyStockInfo);
                        dialog.dismiss();
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        isCanShowDialog = true;//隐藏后自动显示可以显示
                    }
                });
                dialog.show();//显示
                // Set after show(); the dismiss listener restores it, so queued retries keep
                // waiting while this dialog is open.
                isCanShowDialog = false;//显示后就不能在显示了
            }
        } else {
            // Each retry is a fresh Message carrying the same ApplyStockInfo object.
            Message message = new Message();
            message.what = CHECK_NOW_CAN_SHOW_DIALOG;
            message.obj = applyStockInfo;
            mHandler.sendMessageDelayed(message, CHECK_TIME_GAP);//30s后尝试显示dialog
        }
    }

    /**
     * Returns false when the current page id equals any entry of invalidPages, and true when the
     * array is null or empty.
     */
    private boolean isCurPageValid() {
        int curNav = MiddlewareProxy.getCurrentPageId();
        //当前页面在不显示dialog的页面中时返回false
        if (invalidPages != null && invalidPages.length > 0) {
            for (int i = 0; i < invalidPages.length; i++) {
                if (curNav == invalidPages[i]) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns null if any of the four inputs is empty. Otherwise it uses the account formatted by
     * BaseAccount, or the raw zjzh when that result is empty, and replaces every "XXX" in content.
     * Example: qsName "A", zjzh "123" with an empty formatted result gives " A账户（123）".
     */
    private String getDialogContent(String zjzh, String qsName, String qsId, String content) {
        String dialogInfo = null;

        if (TextUtils.isEmpty(zjzh) || TextUtils.isEmpty(qsId)
                || TextUtils.isEmpty(content) || TextUtils.isEmpty(qsName)) {
            return dialogInfo;
        }

        String accountStr = BaseAccount.formatWeituoAccountStr(zjzh);
        if (TextUtils.isEmpty(accountStr)) {
            accountStr = String.format(" %s账户（%s）", qsName, zjzh);
        } else {
            accountStr = String.format(" %s账户（%s）", qsName, accountStr);
        }

        dialogInfo = content.replace("XXX", accountStr);

        return dialogInfo;
    }

    /**
     * The bundle differs from the one in showNotification only in TYPE ("DIALOG").
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
     * context, not from an activity.
     */
    private void jumpToHexinPage(ApplyStockInfo applyStockInfo) {
        Log.i(TAG, "jumpToHexinPage");
        Bundle bundle = new Bundle(2);
        bundle.putString("ACCESS", "APPLY_NOTICE");
        bundle.putString("TYPE", "DIALOG");//表现你要在通知栏通知，还是窗口通知
        bundle.putSerializable("APPLY_NOTICE_INFO", applyStockInfo);
        Intent intent = new Intent(HexinApplication.getHxApplication(), Hexin.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        HexinApplication.getHxApplication().startActivity(intent);
    }

    /**
     * A trigger time at or before the current time is logged and dropped, so a reminder computed
     * for a past moment is never armed. From KitKat on, setExact is used because set may be
     * deferred there; RTC_WAKEUP wakes the device at startTime.
     */
    public void addApplyNoticeToAlarmClock(ApplyStockInfo applyStockInfo) {
        if (applyStockInfo == null) {
            return;
        }
        long startTime = applyStockInfo.time;
        long curTime = System.currentTimeMillis();
        if (startTime <= curTime) {
            Log.e(TAG, "addApplyNoticeToAlarmClock error startTime=" + startTime);
            return;
        }
        Log.i(TAG, "addApplyNoticeToAlarmClock");
        PendingIntent pendingIntent = getApplyNoticePendingIntent(applyStockInfo);//延时表现行为
        if (pendingIntent != null) {
            AlarmManager am = (AlarmManager) HexinApplication.getHxApplication().getSystemService(Context.ALARM_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am.setExact(AlarmManager.RTC_WAKEUP, startTime, pendingIntent);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, startTime, pendingIntent);
            }
        }
    }


    /**
     * Cancels by rebuilding an equivalent PendingIntent: matching uses the request code (getId())
     * and the intent's target, not its extras, so only the id must equal the one used when
     * scheduling. A null info yields no PendingIntent and nothing is cancelled.
     */
    public void cancelApplyNoticeToAlarmClock(ApplyStockInfo applyStockInfo) {
        //根据提醒信息的id来取消
        PendingIntent pendingIntent = getApplyNoticePendingIntent(applyStockInfo);//延时表现行为
        if (pendingIntent != null) {
            AlarmManager am = (AlarmManager) HexinApplication.getHxApplication().getSystemService(Context.ALARM_SERVICE);
            am.cancel(pendingIntent);
        }
    }

    /**
     * Targets CommunicationService with a marker extra and the info serialized under
     * INTENT_BUNDLE, the key receiveStockApplyClock reads. With FLAG_UPDATE_CURRENT, arming again
     * with the same id refreshes the extras of the existing PendingIntent instead of creating a
     * second one.
     */
    private PendingIntent getApplyNoticePendingIntent(ApplyStockInfo applyStockInfo) {
        if (applyStockInfo == null) {
            return null;
        }
        Log.i(TAG, "getApplyNoticePendingIntent");
        Intent intent = new Intent(HexinApplication.getHxApplication(), CommunicationService.class);
        intent.putExtra("hexin_connect_apply_notice_key", "hexin_connect_apply_notice_flag");
        intent.putExtra(INTENT_BUNDLE,applyStockInfo.buildJsonObject().toString());
        PendingIntent pendingIntent = PendingIntent.getService(HexinApplication.getHxApplication(),
                applyStockInfo.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }


}
