/*
 * Holds the push module's one shared setup. init(Application, PushConfig) stores the context and
 * config, init(Context) applies them, and start() then launches the push service and a repeating
 * heartbeat alarm. applyConfig takes each field from the config only where the config supplies a
 * value; otherwise it keeps the earlier value or a default, and it ensures there is always a
 * message source, a handler bound to that source and a callback. The heartbeat period passes
 * through PushPrefs under "periodic". restart() removes the alarm and callbacks before starting
 * again.
 */
package unnamed;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evtanix.service.push.IPushMessageHandleService;
import com.evtanix.service.push.IPushService;
import com.evtanix.service.push.entity.PushKey;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送模块初始化属性
 **/
public class PushModuleManager {

    private static final PushModuleManager instance = new PushModuleManager();

    private static String emptyText = "";
    private Context appContext;
    private String tag = "";
    private PushConfig config;
    int notifyIconRes = PushResources.DrawableRes.icon_push_notify;
    int bigIconRes = PushResources.DrawableRes.push_big_icon;
    /**
     * Static and 0 until applyConfig or scheduleHeartbeat sets it; scheduleHeartbeat treats 0 or
     * less as unset.
     */
    static long heartbeatPeriod;
    /**
     * Fallback period of 60,000, used when "periodic" has no stored value.
     */
    long defaultPeriod = 60 * 1000L;
    static String pushId;
    PushPrefs prefs;
    //通知回调监听
    public PushCallback notifyListener;
    //接收到消息回调
    public MessageHandler messageHandler;
    //观察者
    MessageSource observable;
    ActivityProvider activityProvider;
    private static PendingIntent heartbeatIntent;
    PushServiceFactory pushFactory;

    public PushStackService[] pushStacks;

    private PushModuleManager() {
    }

    public static PushModuleManager getInstance() {
        return instance;
    }

    /**
     * Only stores the values; nothing is applied until init(Context). A null application leaves
     * the earlier context and config in place, and the instance is still returned.
     */
    public static PushModuleManager init(Application application, PushConfig config) {
        if (application != null) {
            instance.appContext = application;
            instance.config = config;
        }
        return instance;
    }

    private static void startPushService() {
        Context ctx = PushModuleManager.getInstance().getContext();
        Intent intent = new Intent(ctx, IPushService.class);
        intent.putExtra("com.evtanix.push.action.push", "com.evtanix.action.push.start");
        ctx.startService(intent);
    }


    public void init(Context context) {
        applyConfig(context, instance.config);
    }

    void applyConfig(Context context, PushConfig config) {
        appContext = context;
        // With no config, a fresh one with no keys, observers or providers is used, so only the
        // defaults and the stored period apply.
        if (config == null) {
            PushLog.error("config is null...");
            config = new PushConfig(context);
        }
        if (config.notifyIconRes != 0) {
            notifyIconRes = config.notifyIconRes;
        }
        if (config.bigIconRes != 0) {
            bigIconRes = config.bigIconRes;
        }
        // Prefs are created once and reused by later calls.
        if (prefs == null) {
            prefs = PushPrefs.from(context);
        }
        if (config.pushKeys != null) {
            for (PushKey k : config.pushKeys) {
                prefs.putKey(k.vendor.name(), k);
            }
        }
        if (config.activityProvider != null) {
            activityProvider = config.activityProvider;
        }
        if (config.observable != null) {
            observable = config.observable;
        }
        if (config.pushFactory != null) {
            pushFactory = config.pushFactory;
        }
        if (config.messageHandler != null) {
            messageHandler = config.messageHandler;
        }

        // The source must exist before the handler and the observers below are bound to it;
        // calling addObserver before the first applyConfig would hit a null source.
        if (observable == null) {
            observable = new MessageSource();
        }

        // A supplied handler is pointed at the same source the observers join, so both share it.
        if (messageHandler == null) {
            messageHandler = new NotificationHandler(observable);
        } else {
            messageHandler.setSource(observable);
        }

        // Rebuilt on each call. Slot 0 always holds a service from the configured or default
        // factory; slot 1 holds config.pushStack or stays null.
        pushStacks = new PushStackService[2];
        if (pushFactory != null) {
            pushStacks[0] = pushFactory.createService();
        } else {
            //使用默认实现类
            pushStacks[0] = new DefaultPushServiceFactory().createService();
        }

        if (config.pushStack != null) {
            pushStacks[1] = config.pushStack;
        }
        if (config.observers != null) {
            for (MessageObserver ob : config.observers) {
                addObserver(ob);
            }
        }

        // Example: if config.setHeartbeatPeriod(30000) stored "30000", heartbeatPeriod becomes
        // 30000; with nothing stored it becomes 60000. Stored text that is not a number makes
        // Long.valueOf throw NumberFormatException.
        String temp = prefs.getValue("periodic");
        if (!TextUtils.isEmpty(temp)) {
            heartbeatPeriod = Long.valueOf(temp);
        } else {
            heartbeatPeriod = defaultPeriod;
        }
        if (!TextUtils.isEmpty(config.pushId)) {//如果从config中获取pushId不为空
            this.pushId = config.pushId;
        }

        // Falls back to a no-op callback, so notifyListener is never null once this method has
        // run.
        if (config.notifyListener != null) {
            notifyListener = config.notifyListener;
        } else {
            notifyListener = new NoOpPushCallback();
        }
    }


    public static void start() {
        startPushService();
        scheduleHeartbeat();
    }


    /**
     * The old alarm and message callbacks are removed first, so they are gone before the service
     * starts again and a new alarm is set.
     */
    public static void restart() {
        cancelHeartbeat();
        stopMessageService();
        startPushService();
        scheduleHeartbeat();
    }


    /**
     * If start() runs before applyConfig, heartbeatPeriod is still 0. In that case it is read from
     * prefs here, or falls back to the default, before the alarm is set.
     */
    private static void scheduleHeartbeat() {
        heartbeatIntent = PushAlarmScheduler.createPendingIntent(instance.appContext, "com.evtanix.push.flag.from.other");
        if (heartbeatPeriod <= 0) {
            PushLog.error("Heartbeat is error ,periodic is zero");
            String temp = PushPrefs.from(instance.appContext).getValue("periodic");
            PushLog.error("Heartbeat is error ,config.periodic" + temp);
            if (TextUtils.isEmpty(temp)) {
                heartbeatPeriod = instance.defaultPeriod;
            } else {
                heartbeatPeriod = Long.valueOf(temp);
            }
        }

        PushAlarmScheduler.scheduleRepeating(instance.appContext, 0, heartbeatPeriod);
    }

    private static void cancelHeartbeat() {
        PushAlarmScheduler.cancelPendingIntent(instance.appContext, heartbeatIntent);
        PushAlarmScheduler.cancelAlarm(instance.appContext, 0);
    }

    private static void stopMessageService() {
        IPushMessageHandleService.unregisterPushCallbacks();
    }

    public ActivityProvider getActivityProvider() {
        return activityProvider;
    }

    public Context getContext() {
        return appContext;
    }

    public String getTag() {
        return tag;
    }

    public int getNotifyIconRes() {
        return notifyIconRes;
    }

    public int getBigIconRes() {
        return bigIconRes;
    }

    public PushPrefs getPrefs() {
        return prefs;
    }

    public void addObserver(MessageObserver observer) {
        observable.addObserver(observer);
    }

    public static long getHeartbeatPeriod() {
        return heartbeatPeriod;
    }

    public static String getPushId() {
        return pushId;
    }

    public PushPrefs getPushPrefs() {
        return prefs;
    }
    /**
     * Filters are kept in PushListenerRegistry, apart from the observers of the message source.
     */
    public static void registerMessageFilter(MessageFilter filter) {
        PushListenerRegistry.addMessageListener(filter);
    }

    public static void registerEventFilter(EventFilter filter) {
        PushListenerRegistry.addErrorListener(filter);
    }


    public static void unregisterEventFilter(EventFilter filter) {
        PushListenerRegistry.removeErrorListener(filter);
    }

    /**
     * Builder passed to applyConfig. Each setter returns this for chaining, and fields left null
     * or 0 mean the default or earlier value is kept.
     */
    public static class PushConfig {
        String pushId;
        private final Context context;
        /*
       收到消息后得处理类
        */
        MessageHandler messageHandler;
        /*
        推送通道配置
        */
        List<PushKey> pushKeys = new ArrayList<>();
        /*
        观察者
         */
        List<MessageObserver> observers = new ArrayList<>();
        //观察者事件源
        MessageSource observable;

        ActivityProvider activityProvider;

        /*
        通知栏上得图标
         */
        int notifyIconRes;

        /*
        大图标
         */
        int bigIconRes;

        //推送通道得实现类，可以使用默认得和自定义得推送通道
        PushStackService pushStack;

        //推送通道得实现工厂类
        PushServiceFactory pushFactory;

        PushCallback notifyListener;

        public PushConfig(Context context) {
            this.context = context;
        }

        public PushConfig setPushId(String pushId) {
            this.pushId = pushId;
            return this;
        }

        public PushConfig setActivityProvider(ActivityProvider provider) {
            this.activityProvider = provider;
            return this;
        }

        /**
         * The period is not kept on the config: it is written straight to PushPrefs under
         * "periodic", which is where applyConfig and scheduleHeartbeat read it back.
         */
        public PushConfig setHeartbeatPeriod(long heartbeatPeriod) {
            PushPrefs.from(context).putValue("periodic", String.valueOf(heartbeatPeriod));
            return this;
        }

        public PushConfig setNotifyListener(PushCallback notifyListener) {
            this.notifyListener = notifyListener;
            return this;
        }

        public PushConfig addKey(PushKey k) {
            pushKeys.add(k);
            return this;
        }
    }


    /**
     * Supplies an activity class; applyConfig replaces its provider only when the config sets one.
     */
    public interface ActivityProvider {
        Class<?> getActivityClass();
    }
}
