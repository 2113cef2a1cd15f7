package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.evtanix.android.ui.Page;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.standin.StandIn;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import unnamed.MessageCache;
import unnamed.PushMessageInfo;
import unnamed.PushStackManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.time.Duration;

/**
 * Push: a message that the push SDK's stand-in delivers to the app reaches its receiver, the push stack that the
 * delivery starts shows it as the app's notification, and a tap on it opens the page it names.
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
