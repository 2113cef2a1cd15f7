package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.push.PushMessageContent;
import com.evtanix.android.ui.Page;
import com.evtanix.android.weituo.yjdx.BootCompleteReceiver;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.standin.StandIn;
import com.evtanix.util.config.SPConfig;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AccountInfo;
import unnamed.AccountInfoStore;
import unnamed.MessageCache;
import unnamed.PushMessageInfo;
import unnamed.PushStackManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.time.Duration;

/**
 * Push: a message that the push SDK's stand-in delivers to the app reaches its receiver, the push stack that the
 * delivery starts shows it as the app's notification, and a tap on it opens the page it names (a notice's detail
 * as the message server answers it); the message centre lists the kept messages.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @After
    public void leave() {
        StandIn.endApp();
    }

    @Test
    public void aDeliveredPushShowsItsNotificationWhoseTapOpensTheStockPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // no main screen shows, no push stack runs yet and no message is kept, as in a new process
        MiddlewareProxy.setUIManager(null);
        ReflectionHelpers.setField(PushStackManager.getInstance(), "pushStack", null);
        ReflectionHelpers.setStaticField(MessageCache.class, "messages", new ArrayList<PushMessageInfo>());
        // a price alert for 601318, delivered while the app shows no screen: the first delivery finds no push
        // stack, keeps the message and starts the stack, which takes it once the SDK has registered
        app.sendBroadcast(message("m601318", "中国平安(601318)", "中国平安 股价达到 50.00", "{\"msgtype\":\"GJYJ\"}"));
        runPushServices(app);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("中国平安(601318)", shadowOf(notification).getContentTitle().toString());
        assertEquals("中国平安 股价达到 50.00", shadowOf(notification).getContentText().toString());

        Hexin hexin = StandIn.startApp();
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Hexin.class.getName(), tap.getComponent().getClassName());
        hexin.onNewIntent(tap);
        // the main screen opens the message's page a second after the tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(StandIn.waitFor(() -> {
            Page page = MiddlewareProxy.getUiManager().getCurFocusPage();
            return page != null && page.getId() == 2205;
        }));
        EQBasicStockInfo stock = ReflectionHelpers.getField(MiddlewareProxy.getUiManager().getCurFocusPage(), "stockInfo");
        assertEquals("601318", stock.mStockCode);
    }

    @Test
    public void aTapOnANoticeShowsTheDetailTheMessageServerKeepsForIt() throws Exception {
        // the notice www/push/gg20261215001.html of the stand-in, pushed while the app shows no screen
        Notification notification = deliver("gg20261215001", "浦发银行临时股东大会通知", "浦发银行将于12月30日召开临时股东大会");
        Hexin hexin = StandIn.startApp();
        hexin.onNewIntent(shadowOf(notification.contentIntent).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 2103 asks the message server for the message by its id and shows what it answers
        assertTrue(StandIn.waitFor(() -> {
            Page page = MiddlewareProxy.getUiManager().getCurFocusPage();
            return page != null && page.getId() == 2103
                    && ((TextView) page.getRootView().findViewById(R.id.title)).getText().length() > 0;
        }));
        View detail = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
        assertEquals("浦发银行临时股东大会通知", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.source)).getText().toString().startsWith("来源:浦发银行公告"));
        WebView text = detail.findViewById(R.id.html_content);
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("股权登记日为12月23日"));
        // the loading dialog closed with the answer
        assertNull(PushMessageContent.getProgressDialog(TabBarTest.find(detail, PushMessageContent.class)));
    }

    @Test
    public void theMessageCentreListsAPushedMessageWithItsTitleAndText() throws Exception {
        deliver("gg20261215002", "平安银行分红提示", "平安银行将于12月26日派发现金红利");
        StandIn.startApp();
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2102));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2102));
        ListView list = TabBarTest.find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), ListView.class);
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getCount() > 0));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("平安银行分红提示", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("平安银行将于12月26日派发现金红利", ((TextView) row.findViewById(R.id.content_tv)).getText().toString());
    }

    /** Restarted after the minute an account chose for its new-stock reminder, the phone sets the reminder for the next
     *  day's minute: it was set in the past, so it went off at once. */
    @Test
    public void aRestartAfterTheChosenMinuteSetsTheReminderForTheNextDay() {
        Application app = RuntimeEnvironment.getApplication();
        AccountInfo account = new AccountInfo();
        account.key = "80001234";
        AccountInfoStore.getInstance(app).saveAccount(account, 0, 0);
        java.util.Calendar passed = java.util.Calendar.getInstance();
        passed.add(java.util.Calendar.MINUTE, -1);
        int hour = passed.get(java.util.Calendar.HOUR_OF_DAY), minute = passed.get(java.util.Calendar.MINUTE);
        SPConfig.saveIntSPValue(app, "SP_NOTIFY_SETTING", "SP_NOTIFY_SETTING_ACCOUNT_CODE_MAX", 0);
        SPConfig.saveBooleanSPValue(app, account.key, "sp_is_notify_setting_appoint_state", true);
        SPConfig.saveIntSPValue(app, account.key, "sp_notify_setting_appoint_hour", hour);
        SPConfig.saveIntSPValue(app, account.key, "sp_notify_setting_appoint_minute", minute);
        SPConfig.saveIntSPValue(app, account.key, "SP_NOTIFY_SETTING_ACCOUNT_CODE_TIME", Integer.parseInt("0" + hour + minute));
        new BootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertTrue(shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs() > System.currentTimeMillis());
    }

    /** Delivers a notice as the push SDK's stand-in does while no screen shows, and returns its notification. */
    private static Notification deliver(String id, String title, String text) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MiddlewareProxy.setUIManager(null);
        ReflectionHelpers.setField(PushStackManager.getInstance(), "pushStack", null);
        ReflectionHelpers.setStaticField(MessageCache.class, "messages", new ArrayList<PushMessageInfo>());
        app.sendBroadcast(message(id, title, text, "{\"msgtype\":\"GGTZ\"}"));
        runPushServices(app);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    /** A pass-through message as the push SDK's stand-in delivers it. */
    private static Intent message(String id, String title, String description, String ext) throws Exception {
        Bundle extra = new Bundle();
        extra.putString("id", id);
        extra.putString("ct", String.valueOf(System.currentTimeMillis()));
        extra.putString("ext", URLEncoder.encode(ext, "GBK"));
        extra.putString("it", "1");
        extra.putString("fm", "push");
        Intent intent = new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(RuntimeEnvironment.getApplication()
                .getPackageName());
        intent.putExtra("message_id", id);
        intent.putExtra("pass_through", 1);
        intent.putExtra("title", title);
        intent.putExtra("description", description);
        intent.putExtra("content", description);
        intent.putExtra("extra", extra);
        return intent;
    }

    /** Runs the services that the push path starts, as the system would, until none is left to start. */
    @SuppressWarnings("unchecked")
    private static void runPushServices(Application app) throws Exception {
        for (int round = 0; round < 40; round++) {
            StandIn.idle(100);
            Intent next = shadowOf(app).getNextStartedService();
            if (next == null) {
                continue;
            }
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
            Robolectric.buildService(type, next).create().startCommand(0, round);
        }
    }
}
