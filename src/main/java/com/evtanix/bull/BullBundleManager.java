/*
 * Acts as the process-wide entry point for plugin bundles. It owns a config manager that lists
 * bundle entities and a loader that turns them into DL plugin packages. The first getInstance call
 * with a non-null context creates the single instance, and init wires the config manager, download
 * manager and loader in that order, plus a main-thread handler. Callers then preload bundles
 * marked launch mode 1, or look up plugin classes and instances through a package's class loader.
 * They can also start plugin activities, which may first show a confirm dialog.
 */
package com.evtanix.bull;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.evtanix.bull.config.BullBundleConfigManager;
import com.evtanix.bull.config.BullBundleEntity;
import com.evtanix.bull.inner.BullBundleLoader;
import com.evtanix.bull.module.BigDataHttpClient;
import com.evtanix.bull.module.FileDownloadManager;
import com.evtanix.bull.module.NetworkChangeObserver;
import com.evtanix.bull.module.ObjectBridge;
import com.evtanix.bull.outinterface.IBullBundleManager;
import com.evtanix.bull.outinterface.OnBundleLoaderListener;
import com.evtanix.bull.outinterface.OnDownloadFinish;
import com.evtanix.bull.outinterface.OnInitBundleLoaderListener;
import com.evtanix.bull.utils.BullUtils;
import com.ryg.dynamicload.internal.DLIntent;
import com.ryg.dynamicload.internal.DLPluginManager;
import com.ryg.dynamicload.internal.DLPluginPackage;

import java.io.File;
import java.util.ArrayList;

public class BullBundleManager implements IBullBundleManager {

    private static final String TAG = "BullBundleManager";
    private static BullBundleManager mInstance;
    private Context mContext;
    private BullBundleConfigManager mBundleConfigManager = null;
    private BullBundleLoader mBullBundleLoader = null;

    private Handler mUIHandler = null;
    /**
     * A null context skips init, leaving the config manager and loader null.
     */
    private BullBundleManager(Context context) {
        if (context == null) {
            return;
        }

        init(context);
    }

    private void init(Context context) {
        // Keeping the application context rather than the one passed in stops the long-lived
        // singleton from holding an activity.
        mContext = context.getApplicationContext();
        mBundleConfigManager = new BullBundleConfigManager(mContext);
        FileDownloadManager.getInstance().init(mContext);
        // The loader is built after the config manager's init, and it receives that initialized
        // manager.
        mBundleConfigManager.init();
        mBullBundleLoader = new BullBundleLoader(mContext, mBundleConfigManager);
        mUIHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized so that two threads cannot each create an instance. A later call with a
     * different context still returns the first instance.
     */
    public static synchronized BullBundleManager getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (mInstance == null) {
            mInstance = new BullBundleManager(context);
        }

        return mInstance;
    }

    @Deprecated
    public static synchronized BullBundleManager getInstance() {
        return mInstance;
    }

    /**
     * 预加载配置为1的bundle，其余的在运行时load
     */
    public void loadBundleWhenAppStart(OnBundleLoaderListener listener, OnInitBundleLoaderListener onInitBundleLoaderListener) {
        // A null load listener ends the call silently, without notifying the init listener.
        if (listener == null) {
            return;
        }

        // When the init listener itself is null, nothing can be reported, so the method just
        // returns.
        if (mBundleConfigManager == null || mBullBundleLoader == null || onInitBundleLoaderListener == null) {
            if (onInitBundleLoaderListener != null) {
                onInitBundleLoaderListener.onBundleLoaderError("BundleConfigManager not init");
            }
            return;
        }
        ArrayList<BullBundleEntity> entities = mBundleConfigManager.getBundleEntities();

        if (entities == null || entities.isEmpty()) {
            onInitBundleLoaderListener.onBundleLoaderError("all config is empty");
            return;
        }

        for (BullBundleEntity entity : entities) {
            if (entity.getLaunchMode() == 1) {
                try {
                    // A false result is reported and recorded as error code 2. One entry's failure
                    // does not stop the loop over the rest.
                    boolean isSucc = mBullBundleLoader.initBundlesByConfig(entity);
                    if (isSucc) {
                        listener.onBundleLoaderSucc(entity.getPName());
                    } else {
                        listener.onBundleLoaderError(entity.getPName(), 2);
                        mBullBundleLoader.saveBehaviorPluginLoadError(entity.getPName(), entity.getScheme(),entity.getVersion(), 2);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    listener.onBundleLoaderError(entity.getPName(), 3);
                    mBullBundleLoader.saveBehaviorPluginLoadError(entity.getPName(), entity.getScheme(),entity.getVersion(), 3);
                    // Error 3, meaning an exception, is recorded and the loop continues with the
                    // next entry.
                    continue;
                }

            }
        }

        // Reached after every launch-mode-1 entry has been tried, whatever the results.
        onInitBundleLoaderListener.onBundlesLoaderFinish();
    }

    /**
     * 获取所有配置文件
     *
     * @return 返回所有的bundle的配置文件
     */
    @Override
    public ArrayList<BullBundleEntity> getBullBundleEntities() {
        if (mBundleConfigManager != null) {
            return mBundleConfigManager.getBundleEntities();
        } else {
            return null;
        }
    }

    /**
     * 获取一个bundle的显示图标
     *
     * @return
     */
    public String getBundleDisplayIcon(String packageName, String className) {

        return null;
    }

    /**
     * @param packageName
     * @param className
     * @return 获得bundle的显示状态
     */
    public int getBundleDisplayState(String packageName, String className) {

        return 0;
    }

    public void startNormalActivity(Context context, String packageName, String className) {

    }

    @Override
    public Object peekServiceInstance(int serviceId) {
        // Only built-in services 3, 4 and 5 resolve. Any other id returns null.
        Object object = handleInnerService(serviceId);
        if (object != null) {
            return object;
        }

        return null;
    }

    @Override
    public Object peekServiceInstance(Context activityContext, String packageName, String className) {
        // The plugin class is created through its no-arg constructor. A missing class or a failed
        // construction gives null, with the exception printed.
        Class clazz = peekClassInstance(activityContext, packageName, className);
        if (clazz == null) {
            return null;
        }

        try {
            return clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public Class peekClassInstance(Context activityContext, String packageName, String className) {
        Class clazz;
        try {
            // This throw happens inside the try, so the catch below absorbs it and the method
            // returns null instead of throwing.
            if (TextUtils.isEmpty(packageName)) {
                throw new NullPointerException("disallow null packageName.");
            }

            // A null package from the loader means the bundle is not available, and null is
            // returned.
            DLPluginPackage mPluginPackage = mBullBundleLoader.getBundle(activityContext, packageName, className);

            if (mPluginPackage != null) {
                clazz = null;
                try {
                    // Loading through the package's own class loader finds classes that live in
                    // the plugin rather than the host. Passing true runs the class's static
                    // initializers.
                    clazz = Class.forName(className, true, mPluginPackage.classLoader);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                if (clazz == null)
                    return null;
            } else {
                return null;
            }
            return clazz;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void peekClassInstanceWithMessage(Context activityContext, String packageName, String className, boolean useDialog, OnDownloadFinish onDownloadFinish) {
        // Unlike peekClassInstance, an empty name here throws NullPointerException to the caller.
        if (TextUtils.isEmpty(packageName)) {
            throw new NullPointerException("disallow null packageName.");
        }

        // The loader gets a main-thread handler together with the onDownloadFinish callback. This
        // method returns nothing itself.
        Handler handler = new Handler(Looper.getMainLooper());
        mBullBundleLoader.getBundle(activityContext, packageName, className, handler, onDownloadFinish);
    }

    /**
     * Ids 3, 4 and 5 map to the shared async HTTP client, the network change observer and the
     * object bridge.
     */
    private Object handleInnerService(int serviceId) {
        switch (serviceId) {
            case 3:
                return BigDataHttpClient.getInstance().getAsyncHttpClient();

            case 4:
                return NetworkChangeObserver.getInstance();

            case 5:
                return ObjectBridge.getInstance();

            default:
                break;
        }

        return null;
    }

    @Override
    public void startBundleActivity(Context context, String packageName, String className) {
        // A missing context, package name or class name makes the call a silent no-op.
        if (context == null || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) {
            return;
        }

        DLIntent dlIntent = new DLIntent(packageName, className);

        startBundleActivity(context, dlIntent);
    }

    @Override
    public void startBundleActivity(Context context, DLIntent intent) {
        // Uses request code -1 and no class or method to load into the host.
        startBundleActivityForResult(context, intent, -1, null, null);
    }

    @Override
    public void startBundleActivityForResult(final Context context, final DLIntent intent, int requestCode, String loadClass, String loadMethod) {
        if (context == null || intent == null) {
            return;
        }

        // The loader gets the UI handler and the whole launch request. A null package ends the
        // call with only a log line.
        DLPluginPackage dlPluginPackage = mBullBundleLoader.getBundle(mUIHandler, context, intent.getPluginPackage(), intent, requestCode, loadClass, loadMethod);

        if (dlPluginPackage == null) {
            Log.i(TAG, "bundle is null");
            return;
        }


        // The bundle's config entry supplies the bundle path and the launch tip. Without an entry,
        // nothing is started.
        BullBundleEntity entity = mBundleConfigManager.getBundleEntity(intent.getPluginPackage());
        if (entity == null) {
            return;
        }

        //load class
        if (!TextUtils.isEmpty(loadClass)) {
            // loadClass is loaded into the host from the bundle file under the app's files
            // directory, before any activity starts.
            mBullBundleLoader.loadPluginClassToHost(context, loadClass, context.getFilesDir() + File.separator + entity.getBundlePath());
        }


        // isShowTip defaults to true when the intent carries no such extra.
        boolean isShowTip = intent.getBooleanExtra("isShowTip", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        final String tipMessage = entity.getTipMessageOnLaunch();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // The dialog path is taken only when the tip is enabled, tip text exists and the device is
        // not on Wi-Fi. Otherwise the activity starts at once with requestCode.
        if (isShowTip && !TextUtils.isEmpty(tipMessage) && !BullUtils.isNetworkWIFI(context)) {
            // The dialog's confirm button calls startPluginActivity without requestCode.
            showLaunchDialog(mUIHandler, tipMessage, context, intent);
        } else {
            DLPluginManager.getInstance(context).startPluginActivityForResult(context, intent, requestCode);
        }

    }

    /**
     * 是否含有这个scheme的bundle
     *
     * @param scheme
     * @return
     */
    @Override
    public boolean isSchemeHasReceiver(String scheme) {
        if (mBundleConfigManager == null) {
            return false;
        }

        // Returns true exactly when the config holds an entity for this scheme.
        BullBundleEntity entity = mBundleConfigManager.getBundleEntityByScheme(scheme);

        if (entity == null) {
            return false;
        }

        return true;
    }

    /**
     * 显示弹出框
     *
     * @param tipMessage
     */
    private void showLaunchDialog(final Handler handler, final String tipMessage, final Context activityContext, final DLIntent intent) {
        // Posting to the handler builds the dialog on the handler's thread. Every call in this
        // class passes the main-thread handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                builder.setTitle("提示");
                builder.setMessage(tipMessage);
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DLPluginManager.getInstance(activityContext).startPluginActivity(activityContext, intent);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }

    public void downloadConfig(String configName, int mode, BullBundleConfigManager.PluginConfigUpdateListener updateListener) {
        // Requires the config manager created by init. The download and the update callback are
        // handled by that manager.
        mBundleConfigManager.downloadConfigFromWeb(configName, mode, updateListener);
    }
}
