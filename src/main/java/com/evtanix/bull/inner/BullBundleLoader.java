/*
 * Loads plugin APKs through DLPluginManager, keyed by scheme name, and checks each against a
 * BullBundleEntity from the config manager that gives the expected package name, version, paths
 * and download URL. Each getBundle overload returns a package that is already registered, or loads
 * one after copying the APK from assets into the files dir. If loading fails or the version
 * differs, it downloads through FileDownloadManager, either silently behind a six-hour throttle or
 * after a dialog posted on the caller's Handler. Verified downloads are rotated: current file to
 * backup, download to current, download deleted.
 */
package com.evtanix.bull.inner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.evtanix.bull.BullBundleManager;
import com.evtanix.bull.config.BullBundleConfigManager;
import com.evtanix.bull.config.BullBundleEntity;
import com.evtanix.bull.module.FileDownloadManager;
import com.evtanix.bull.module.ObjectBridge;
import com.evtanix.bull.outinterface.OnDownloadFinish;
import com.evtanix.bull.plugininterface.BullUserBehaviorSaveInterface;
import com.evtanix.bull.utils.BullDexLoaderUtil;
import com.evtanix.bull.utils.BullUtils;
import com.ryg.dynamicload.internal.DLIntent;
import com.ryg.dynamicload.internal.DLPluginManager;
import com.ryg.dynamicload.internal.DLPluginPackage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BullBundleLoader {
    
    /**
     * Application context from the constructor. File paths, SharedPreferences, DLPluginManager
     * lookups and one toast go through it, while dialogs use the context passed to each call.
     */
    private Context mContext;
    /**
     * Supplies the entity for each scheme. A null entity means no configuration is known, and
     * every getBundle overload treats that as its own branch.
     */
    private BullBundleConfigManager mBundleConfigManager = null;
    
    private static final String TAG = "BullBundleLoader";
    
    public BullBundleLoader(Context context, BullBundleConfigManager bundleConfigManager) {
        // context must be non-null, since getApplicationContext is called on it.
        this.mContext = context.getApplicationContext();
        mBundleConfigManager = bundleConfigManager;
    }
    
    /**
     * 加载插件
     */
    public DLPluginPackage getBundle(Context context, String schemeName, String partActivityClassName) {
        if (TextUtils.isEmpty(partActivityClassName) || TextUtils.isEmpty(schemeName)) {
            return null;
        }
        DLPluginPackage dlpp = DLPluginManager.getInstance(mContext).getPackage(schemeName);
        BullBundleEntity bundle = mBundleConfigManager.getBundleEntity(schemeName);
        //1.检测zip包中是否存在
        if (dlpp == null) {
            if (bundle != null) {
                //如果存在那么直接加载
                if (initBundlesByConfig(bundle)) {
                    // After a successful load the method calls itself to return the new package.
                    // The retry finds it only if it is registered under schemeName, since
                    // initBundlesByConfig checks the entity's package name instead.
                    return getBundle(context, schemeName, partActivityClassName);
                } else {
                    //如果加载失败则静默下载文件
                    downloadFile(context, bundle, true);
                    return null;
                }
            } else {
                //如果zip包中不存在也没有配置文件
                saveBehaviorPluginLoadError(schemeName, "", "", 1);
                return null;
            }
        } else {
            if (bundle == null) {
                return dlpp;
            }
            //检测版本号
            if (!checkBundlesVersion(bundle.getBundleRealPath(mContext), bundle)) {
                //如果zip包中存在但是版本不一致那么静默下载最新的插件
                downloadFile(context, bundle,false);
            }
            return dlpp;
        }
    }
    
    /**
     * 获取插件包
     */
    public DLPluginPackage getBundle(Context context, String schemeName, String activity, 
            final Handler handler, final OnDownloadFinish downloadFinish) {
        if (TextUtils.isEmpty(activity) || TextUtils.isEmpty(schemeName)) {
            return null;
        }
        DLPluginPackage bundle = DLPluginManager.getInstance(mContext).getPackage(schemeName);
        BullBundleEntity bundleEntity = mBundleConfigManager.getBundleEntity(schemeName);
        //1.检测zip包中是否存在
        if (bundle == null) {
            if (bundleEntity != null) {
                //如果存在那么直接加载
                if (initBundlesByConfig(bundleEntity)) {
                    // Same retry as the first overload, and it relies on the same scheme-name
                    // registration.
                    return getBundle(context, schemeName, activity, handler, downloadFinish);
                } else {
                    //如果加载失败则下载文件
                    saveBehaviorPluginLoadError(bundleEntity.getPName(), bundleEntity.getScheme(), bundleEntity.getVersion(), 0);
                    // bundle is null here, so after a good download updateFile loads the package
                    // itself and passes it to onDownloadSuccess.
                    updateFile(context, bundleEntity, bundle, false, false, downloadFinish);
                    return null;
                }
            } else {
                //如果zip包中不存在也没有配置文件
                if (downloadFinish != null) {
                    downloadFinish.onDownloadFailed();
                }
                saveBehaviorPluginLoadError(schemeName, "", "", 1);
                return null;
            }
        } else {
            if (bundleEntity == null) {
                return bundle;
            }
            //检测版本号
            if (!checkBundlesVersion(bundleEntity.getBundleRealPath(mContext), bundleEntity)
                    && bundle.isCanShowUpdateDialog == true) {
                //如果zip包中存在但是版本不一致那么提示用户下载最新插件
                if (BullUtils.isNetworkAvailable(context)) {
                    if (bundleEntity != null) {
                        String tipMessageOnUpdate = bundleEntity.getTipMessageOnUpdate();
                        if (!TextUtils.isEmpty(tipMessageOnUpdate)) {
                            // With a tip message the user decides: confirm runs a forced update,
                            // cancel reports onDownloadFailed.
                            showUpdateFileDialog(handler, tipMessageOnUpdate, context, bundleEntity, bundle, false, downloadFinish);
                            return null;
                        } else {
                            // With no tip the update starts at once; isForceUpdate true bypasses
                            // the six-hour throttle.
                            updateFile(context, bundleEntity, bundle, true, false, downloadFinish);
                            return null;
                        }
                    }
                } else {
                    showNoNetworkTip(handler, context);
                    return null;
                }
                return null;
            } else {
                // Success is reported both through the callback, synchronously, and through the
                // return value.
                if (downloadFinish != null) {
                    downloadFinish.onDownloadSuccess(bundle);
                }
                return bundle;
            }
        }
    }
    
    /**
     * 直接加载插件
     */
    public DLPluginPackage getBundle(final Handler handler, Context context, final String schemeName, final DLIntent intent, final int requestCode, final String partActivityClassName, String tipMessageOnFail) {
        if (TextUtils.isEmpty(schemeName) || handler == null) {
            return null;
        }
        // isShowTip defaults to true. Relaunches set it false, so if a launch comes back through
        // this overload, both the download prompt and the update prompt are skipped.
        boolean isShowTip = intent.getBooleanExtra("isShowTip", true);
        DLPluginPackage bundle = DLPluginManager.getInstance(mContext).getPackage(schemeName);
        BullBundleEntity bundleEntity = mBundleConfigManager.getBundleEntity(schemeName);
        //1.检测zip包中是否存在
        if (bundle == null) {
            if (bundleEntity != null) {
                //如果存在那么直接加载
                if (initBundlesByConfig(bundleEntity)) {
                    return getBundle(handler, context, schemeName, intent, requestCode, partActivityClassName, tipMessageOnFail);
                } else {
                    //如果加载失败则下载文件
                    String tipMessageOnDownload = bundleEntity.getTipMessageOnDownload();
                    if (isShowTip) {
                        if (BullUtils.isNetworkAvailable(context)) {
                            // On Wi-Fi, or when there is no download tip, the download starts
                            // without asking.
                            if (!TextUtils.isEmpty(tipMessageOnDownload) && !BullUtils.isNetworkWIFI(context)) {
                                //非WIFI下存在提示语那么提示用户否则直接下载
                                showDownloadFileDialog(handler, tipMessageOnDownload, context, bundleEntity, intent, requestCode, partActivityClassName, tipMessageOnFail);
                                return null;
                            } else {
                                downloadFile(context, bundleEntity, intent, requestCode, partActivityClassName, tipMessageOnFail);
                                return null;
                            }
                        } else {
                            showNoNetworkTip(handler, context);
                            return null;
                        }
                    } else {
                    	// With tips turned off, a failed load is only logged and no download
                    	// starts.
                    	saveBehaviorPluginLoadError(bundleEntity.getPName(), bundleEntity.getScheme(), bundleEntity.getVersion(), 0);
                        return null;
                    }
                }
            } else {
                //如果zip包中不存在也没有配置文件
                Toast.makeText(mContext, "插件配置暂未获取到，请稍后再试", Toast.LENGTH_SHORT).show();
                saveBehaviorPluginLoadError(schemeName, "", "", 1);
                return null;
            }
        } else {
            if (bundleEntity == null) {
                return bundle;
            }
            //检测版本号
            if (!checkBundlesVersion(bundle, bundleEntity) && isShowTip && bundle.isCanShowUpdateDialog == true) {
                //如果zip包中存在但是版本不一致那么提示用户下载最新插件
                String tipMessageOnUpdate = bundleEntity.getTipMessageOnUpdate();
                String tipMessageOnDownload = bundleEntity.getTipMessageOnDownload();
                // Builds the prompt. For example, update tip "New version" and download tip "Costs
                // data" give "New version\nCosts data" off Wi-Fi, and just "New version" on Wi-Fi.
                // Off Wi-Fi with an empty update tip, the download tip is used alone. If both tips
                // are null, message stays null.
                String message = tipMessageOnDownload;
                if (null != tipMessageOnDownload || null != tipMessageOnUpdate) {
                    if (!BullUtils.isNetworkWIFI(context)) {
                        if (!TextUtils.isEmpty(tipMessageOnUpdate)) {
                            message = ((tipMessageOnUpdate + "\n") + ((null == tipMessageOnDownload) ? "" : tipMessageOnDownload));
                        }
                    } else {
                        message = tipMessageOnUpdate;
                    }
                }
                if (BullUtils.isNetworkAvailable(context)) {
                    if (!TextUtils.isEmpty(message)) {
                        showUpdateFileDialog(handler, message, context, bundleEntity, intent, requestCode, partActivityClassName, tipMessageOnFail);
                        return null;
                    } else {
                        // With no message the intent-based update starts directly; it has no
                        // six-hour throttle.
                        updateFile(context, bundleEntity, intent, requestCode, partActivityClassName, tipMessageOnFail);
                        return null;
                    }
                } else {
                    showNoNetworkTip(handler, context);
                    return null;
                }
            } else {
                return bundle;
            }
        }
    }

    /**
     * Posts the toast to handler, so it shows on that handler's looper thread whatever thread
     * getBundle runs on.
     */
    private void showNoNetworkTip(Handler handler, final Context activityContext) {
        handler.post(new Runnable() {
            
            @Override
            public void run() {
                Toast.makeText(activityContext, "网络不可用！", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void showUpdateFileDialog(final Handler handler, final String message, final Context activityContext, final BullBundleEntity entity,
            final DLIntent intent, final int requestCode, final String partActivityClassName, final String tipMessageOnFail) {
        // With a null activityContext nothing is shown and the activity is not launched.
        if (activityContext == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                builder.setTitle("提示");
                builder.setMessage(message);
                // Cancel keeps the current package and relaunches with isShowTip false, which
                // skips the update prompt for that launch.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A non-empty partActivityClassName selects the for-result start with
                        // requestCode; otherwise a plain start is used. Every relaunch in this
                        // class follows the same rule.
                        if (!TextUtils.isEmpty(partActivityClassName)) {
                            intent.putExtra("isShowTip", false);
                            BullBundleManager.getInstance(activityContext).startBundleActivityForResult(activityContext, intent, requestCode, partActivityClassName, tipMessageOnFail);
                        } else {
                            intent.putExtra("isShowTip", false);
                            BullBundleManager.getInstance(activityContext).startBundleActivity(activityContext, intent);
                        }
                    }
                });
                // Confirm starts the unthrottled update, which relaunches the activity when the
                // download ends.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateFile(activityContext, entity, intent, requestCode, partActivityClassName, tipMessageOnFail);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
            
        });
    }
    
    /**
     * Downloads the newer APK, rotates the files, then relaunches the activity if any package is
     * registered, whether or not the version check passed. There is no six-hour throttle here.
     */
    private void updateFile(final Context activityContext, final BullBundleEntity entity, final DLIntent intent, final int requestCode, final String partActivityClassName, final String tipMessageOnFail) {
        if (activityContext == null) {
            return;
        }
        FileDownloadManager.getInstance().downloadFile(activityContext, new FileDownloadManager.FileDownloadListener() {
            
            @Override
            public void onFinish(String path) {
                // Acts only when the finished path is the one this entity downloads to; any other
                // path is ignored, and no relaunch happens.
                if (TextUtils.equals(mContext.getFilesDir() + File.separator +entity.getDownloadBundlePath(), path)) {
                    if (checkBundlesVersion(path, entity)) {
                        // The rotation order is: remove the old backup, copy the current APK to
                        // backup, remove current, copy the download into place, remove the
                        // download. copyBundleITI deletes its target first, so a missing current
                        // file leaves no backup.
                        BullUtils.delFile(entity.getBackupBundleRealPath(mContext));
                        copyBundleITI(mContext.getFilesDir() + File.separator + entity.getBundlePath(), mContext.getFilesDir() + File.separator + entity.getBackupBundlePath());
                        BullUtils.delFile(entity.getBundleRealPath(mContext));
                        copyBundleITI(path, mContext.getFilesDir() + File.separator + entity.getBundlePath());
                        BullUtils.delFile(path);
                        // A package that is already registered is not reloaded here, so the new
                        // file is used only the next time it is loaded. An unregistered package is
                        // loaded from the new file now.
                        if (DLPluginManager.getInstance(mContext).getPackage(entity.getPName()) == null) {
                            DLPluginManager.getInstance(mContext).clearPackage(entity.getPName());
                            initBundlesByConfig(entity);
                        }
                    } else {
                        saveBehaviorPluginDownloadError(entity.getPName(), entity.getScheme(), entity.getVersion(), 0);
                    }
                    DLPluginPackage bundle = DLPluginManager.getInstance(mContext).getPackage(entity.getPName());
                    if (bundle != null) {
                        // Clearing the flag keeps the relaunched call from prompting again for
                        // this package instance.
                        bundle.isCanShowUpdateDialog = false;
                        if (!TextUtils.isEmpty(partActivityClassName)) {
                            intent.putExtra("isShowTip", false);
                            BullBundleManager.getInstance(
                                    activityContext).startBundleActivityForResult(activityContext, intent, requestCode, partActivityClassName, tipMessageOnFail);
                        } else {
                            intent.putExtra("isShowTip", false);
                            BullBundleManager.getInstance(
                                    activityContext).startBundleActivity(activityContext, intent);
                        }
                    }
                }
            }
            
            @Override
            public void onError(String message) {
                // The download error is logged with code 1 and an empty version. The activity
                // still starts on the existing package if one is registered.
                saveBehaviorPluginDownloadError(entity.getPName(), entity.getScheme(), "", 1);
                DLPluginPackage bundle = DLPluginManager.getInstance(mContext).getPackage(entity.getPName());
                if (activityContext == null) {
                    return;
                }
                if (bundle != null) {
                    bundle.isCanShowUpdateDialog = false;
                    if (!TextUtils.isEmpty(partActivityClassName)) {
                        intent.putExtra("isShowTip", false);
                        BullBundleManager.getInstance(activityContext).startBundleActivityForResult(activityContext, intent, requestCode, partActivityClassName, tipMessageOnFail);
                    } else {
                        intent.putExtra("isShowTip", false);
                        BullBundleManager.getInstance(activityContext).startBundleActivity(activityContext, intent);
                    }
                }
            }
            
            @Override
            public String getShowMessage() {
                // Text the download manager shows while it works: tipMessageOnFail when given,
                // otherwise a default upgrade message.
                if (!TextUtils.isEmpty(tipMessageOnFail)) {
                    return tipMessageOnFail;
                }
                return "正在升级插件";
            }
        }, entity.getDownloadUrl(), entity.getRealDownloadBundlePath(mContext));
    }

    private void showDownloadFileDialog(Handler handler, final String tipMessageOnDownload, final Context activityContext,final BullBundleEntity entity, final DLIntent intent, final int requestCode, final String partActivityClassName, final String tipMessageOnFail) {
        // Cancel only closes the dialog, and the activity is not started, because no package is
        // loaded on this path. Confirm starts the intent-based download, which loads the plugin
        // and launches the activity.
        handler.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                builder.setTitle("提示");
                builder.setMessage(tipMessageOnDownload);
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadFile(activityContext, entity, intent, requestCode, partActivityClassName, tipMessageOnFail);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }

    private void showUpdateFileDialog(final Handler handler, final String message, final Context activityContext, final BullBundleEntity entity,
            final DLPluginPackage bundle, final boolean isDoInBackground,
            final OnDownloadFinish onDownloadFinish) {
        // Callback variant of the update prompt: cancel reports onDownloadFailed, and confirm runs
        // a forced update with the given package and background flag.
        handler.post(new Runnable() {
            
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                builder.setTitle("提示");
                builder.setMessage(message);
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (onDownloadFinish != null) {
                            onDownloadFinish.onDownloadFailed();
                        }
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateFile(activityContext, entity, bundle, true, isDoInBackground, onDownloadFinish);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
            
        });
    }
    
    private void downloadFile(final Context context, final BullBundleEntity entity, boolean isForceRequest) {
        // Shorthand that always runs the silent download in the background.
        downloadFile(context, entity, isForceRequest, true);
    }

    /**
     * 静默下载
     */
    private void downloadFile(final Context context, final BullBundleEntity entity, final boolean isForceRequest, boolean isDoInBackground) {
        // 参照插件配置文件中的时间戳，每六个小时进行静默升级下载
        if (mContext == null) {
            return;
        }
        // The throttle stamp is stored per package name, id and version, so a change in any of
        // them starts a fresh window. A missing or unparsable value reads as 0, which always
        // passes the check below.
        String lastRequestTimeStr = BullUtils.readSP(mContext, "last_request_time", entity.getPName() + entity.getId() + entity.getVersion(), "0");
        long lastRequestTime = 0;
        try {
            lastRequestTime = Long.parseLong(lastRequestTimeStr);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // 21600000 ms is six hours. For example, a stamp 2 hours old returns here, and one 7 hours
        // old lets the download proceed.
        if (System.currentTimeMillis() - lastRequestTime > 21600000L) {
            // 大于六个小时才进行预请求
        } else {
            return;
        }
        FileDownloadManager.getInstance().downloadFile(context, new FileDownloadManager.FileDownloadListener() {
            
            @Override
            public void onFinish(String path) {
                if (TextUtils.equals(mContext.getFilesDir() + File.separator + entity.getDownloadBundlePath(), path)) {
                if (checkBundlesVersion(path, entity)) {
                    // 删除已有的插件文件在进行重命名，作为热启动插件使用
                    Log.i(TAG, "静默升级成功！！！");
                    // When not forced, the current file becomes the backup first. Forced
                    // downloads, which follow a failed load, replace the file with no backup.
                    if (!isForceRequest) {
                        // 备份当前的插件jar包
                        BullUtils.delFile(entity.getBackupBundleRealPath(mContext));
                        copyBundleITI(mContext.getFilesDir() + File.separator + entity.getBundlePath(), mContext.getFilesDir() + File.separator + entity.getBackupBundlePath());
                    }
                    // The new file is only placed on disk; the registered package is not reloaded
                    // here.
                    BullUtils.delFile(entity.getBundleRealPath(mContext));
                    copyBundleITI(path, mContext.getFilesDir() + File.separator + entity.getBundlePath());
                    BullUtils.delFile(path);
                } else {
                    Log.i(TAG, "配置出错！！！");
                    saveBehaviorPluginDownloadError(entity.getPName(), entity.getScheme(), entity.getVersion(), 0);
                }
                    // Writes a stamp five hours in the past: now minus 6 h plus 1 h. The check
                    // needs an age over 6 h, so the next silent request is allowed after about one
                    // hour. No stamp is written after onError, so a failed download can retry on
                    // the next call.
                    BullUtils.writeSP(mContext, "last_request_time", entity.getPName() + entity.getId() + entity.getVersion(), "" + (System
                            .currentTimeMillis() - 21600000L + 3600000));                  
                }
            }
            
            @Override
            public void onError(String message) {
                Log.i(TAG, "下载失败！！！");
                saveBehaviorPluginDownloadError(entity.getPName(), entity.getScheme(), entity.getVersion(), 1);
            }
            
            @Override
            public String getShowMessage() {
                return "正在下载插件";
            }
        }, entity.getDownloadUrl(), entity.getRealDownloadBundlePath(mContext), isDoInBackground);
    }

    /**
     * Throttled update that reports through onDownloadFinish. isForceUpdate skips the six-hour
     * window; inside the window the method fails at once. bundle is the registered package, or
     * null when nothing is loaded.
     */
    private void updateFile(final Context context, final BullBundleEntity entity,
            final DLPluginPackage bundle, final boolean isForceUpdate,
            final boolean isDoInBackground, final OnDownloadFinish onDownloadFinish) {
        if (mContext == null) {
            return;
        }
        String lastRequestTimeStr = BullUtils.readSP(mContext, "last_request_time", entity.getPName() + entity.getId() + entity.getVersion(), "0");
        long lastRequestTime = 0;
        try {
            lastRequestTime = Long.parseLong(lastRequestTimeStr);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // For example, with isForceUpdate false and a stamp 3 hours old, onDownloadFailed is
        // called and nothing is downloaded.
        if (!isForceUpdate && (System.currentTimeMillis() - lastRequestTime <= 21600000L)) {
            // 小于六个小时就结束
            if (onDownloadFinish != null) {
                onDownloadFinish.onDownloadFailed();
            }
            return;
        }
        FileDownloadManager.getInstance().downloadFile(context, new FileDownloadManager.FileDownloadListener() {
            
            @Override
            public void onFinish(String path) {
                if (TextUtils.equals(mContext.getFilesDir() + File.separator + entity.getDownloadBundlePath(), path)) {
                	DLPluginPackage aBundle = bundle;
                    if (checkBundlesVersion(path, entity)) {
                        BullUtils.delFile(entity.getBackupBundleRealPath(mContext));
                        copyBundleITI(mContext.getFilesDir() + File.separator + entity.getBundlePath(), mContext.getFilesDir() + File.separator + entity.getBackupBundlePath());
                        BullUtils.delFile(entity.getBundleRealPath(mContext));
                        copyBundleITI(path, mContext.getFilesDir() + File.separator + entity.getBundlePath());
                        BullUtils.delFile(path);
                        // With no package passed in, the new file is loaded now so the callback
                        // can receive it. aBundle stays null if that load fails, and
                        // onDownloadSuccess is still called with it.
                        if (bundle == null) {
                            DLPluginManager.getInstance(mContext).clearPackage(entity.getPName());
                            initBundlesByConfig(entity);
                            aBundle = DLPluginManager.getInstance(mContext).getPackage(entity.getPName());
                        }
                        if (onDownloadFinish != null) {
                            onDownloadFinish.onDownloadSuccess(aBundle);
                        }
                        // Same five-hours-back stamp as the silent download, written only after a
                        // verified download.
                        BullUtils.writeSP(mContext, "last_request_time", entity.getPName() + entity.getId() + entity.getVersion(), "" + (System
                                .currentTimeMillis() - 21600000L + 3600000));                  
                    } else {
                        if (onDownloadFinish != null) {
                            onDownloadFinish.onDownloadFailed();
                        }
                        // On a mismatch the files on disk are left as they were and no stamp is
                        // written, so a later throttled call can try again.
                        saveBehaviorPluginDownloadError(entity.getPName(), entity.getScheme(), entity.getVersion(), 0);
                    }
                    if (aBundle != null) {
                        aBundle.isCanShowUpdateDialog = false;
                    }
                }
            }
            
            @Override
            public void onError(String message) {
                Log.i(TAG, "下载失败！！！");
                if (entity == null) {
                    return;
                }
                // A failed download still clears the update flag on the registered package, so the
                // prompt is not offered again.
                DLPluginPackage dlpp = DLPluginManager.getInstance(mContext).getPackage(entity.getPName());
                if (dlpp != null) {
                    dlpp.isCanShowUpdateDialog = false;
                }
                if (onDownloadFinish != null) {
                    onDownloadFinish.onDownloadFailed();
                }
                saveBehaviorPluginDownloadError(entity.getPName(), entity.getScheme(), entity.getVersion(), 1);
            }
            @Override
            public String getShowMessage() {
                return "正在下载插件";
            }
        }, entity.getDownloadUrl(), entity.getRealDownloadBundlePath(mContext), isDoInBackground);
    }
    /**
     * 在直接调用的情况下
     */
    private void downloadFile(final Context activityContext, final BullBundleEntity entity, final DLIntent intent, final int requestCode, final String partActivityClassName, final String tipMessageOnFail) {
        if (activityContext == null) {
            return;
        }
        // First download for a plugin that could not be loaded: there is no throttle and no
        // backup. After a verified download the package is loaded and the activity started.
        FileDownloadManager.getInstance().downloadFile(activityContext, new FileDownloadManager.FileDownloadListener() {
            
            @Override
            public void onFinish(String path) {
                if (TextUtils.equals(mContext.getFilesDir() + File.separator + entity.getDownloadBundlePath(), path)) {
                if (checkBundlesVersion(path, entity)) {
                    // 删除已有的插件文件在进行重命名，作为热启动插件使用
                    BullUtils.delFile(entity.getBundleRealPath(mContext));
                    copyBundleITI(path, mContext.getFilesDir() + File.separator + entity.getBundlePath());
                    BullUtils.delFile(path);
                    // The package is cleared before the check, so the following lookup loads the
                    // new file only if the manager no longer holds an entry under that name.
                    DLPluginManager.getInstance(mContext).clearPackage(entity.getPName());
                    if (DLPluginManager.getInstance(mContext).getPackage(entity.getPName()) == null) {
                        DLPluginManager.getInstance(mContext).clearPackage(entity.getPName());
                        initBundlesByConfig(entity);
                    }
                } else {
                    Log.i(TAG, "配置出错！！！");
                	saveBehaviorPluginDownloadError(entity.getPName(), entity.getScheme(), entity.getVersion(), 0);
                }
                // The launch happens only if a package ended up registered. On a version mismatch
                // or load failure, no activity starts and the user sees nothing from this method.
                if (DLPluginManager.getInstance(mContext).getPackage(entity.getPName()) != null) {
                    if (!TextUtils.isEmpty(partActivityClassName)) {
                        intent.putExtra("isShowTip", false);
                        BullBundleManager.getInstance(
                                activityContext).startBundleActivityForResult(activityContext, intent, requestCode, partActivityClassName, tipMessageOnFail);
                    } else {
                        intent.putExtra("isShowTip", false);
                        BullBundleManager.getInstance(
                                activityContext).startBundleActivity(activityContext, intent);
                    }
                }                    
                }
            }
            
            @Override
            public void onError(String message) {
                Log.i(TAG, "下载失败！！！");
                // onError only logs; the activity is not started.
                saveBehaviorPluginDownloadError(entity.getPName(), entity.getScheme(), entity.getVersion(), 1);
            }
            
            @Override
            public String getShowMessage() {
                if (!TextUtils.isEmpty(tipMessageOnFail)) {
                    return tipMessageOnFail;
                }
                return "正在下载插件";
            }
        }, entity.getDownloadUrl(), entity.getRealDownloadBundlePath(mContext));
    }
    
    /**
     * Matches the loaded package against the config. The versionCode as a decimal string must
     * equal the configured version text exactly, and the package names must match. For example,
     * versionCode 12 matches "12" but not "012" or "12.0". A null argument gives false.
     */
    private boolean checkBundlesVersion(DLPluginPackage bundle, BullBundleEntity bundleEntity) {
        if (bundle != null && bundleEntity != null) {
            int version = bundle.packageInfo.versionCode;
            if (TextUtils.equals(String.valueOf(version), bundleEntity.getVersion())
                    && TextUtils.equals(bundleEntity.getPName(), bundle.packageName)) {
                return true;
            }
        }
        return false;
    }

    private boolean checkBundlesVersion(String filePath, BullBundleEntity bundleEntity) {
        // Reads the APK at filePath without installing it. A missing or unparsable file yields
        // null info and so false; the same string rules as above then apply. bundleEntity must be
        // non-null.
        PackageInfo bundlePackageInfo = mContext.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
        if (bundlePackageInfo != null && TextUtils.equals(String.valueOf(bundlePackageInfo.versionCode), bundleEntity.getVersion())
                && TextUtils.equals(bundleEntity.getPName(), bundlePackageInfo.packageName)) {
            return true;
        }
        return false;
    }

    public boolean initBundlesByConfig(BullBundleEntity config) {
        // Returns true only when loadApk returned a package and the manager now holds one under
        // the config's package name. A null config or a null bundle path gives false.
        DLPluginPackage bundle = null;
        if (config == null) {
            return false;
        }
        String bundlePathStr = config.getBundlePath();
        if (bundlePathStr != null) {
            // An APK already in the files dir, such as one placed by a download, is kept; assets
            // only fill in a missing file.
            copyBundleATI(bundlePathStr);
            bundle = DLPluginManager.getInstance(mContext).loadApk(config.getBundleRealPath(mContext));
        }
        return (bundle != null && DLPluginManager.getInstance(mContext).getPackage(config.getPName()) != null) ? true : false;
    }

    /**
     * 将文件复制到目标路径，目标文件已存在时先删除
     */
    private boolean copyBundleITI(String src, String des) {
        // Returns true after a full copy, and false when the source is missing or an IOException
        // occurs.
        File srcFile = new File(src);
        File desFile = new File(des);
        BullUtils.ensureParentPathExist(src);
        BullUtils.ensureParentPathExist(des);
        // The target is deleted before the source is checked, so a missing source still leaves the
        // target gone.
        if (desFile.exists()) {
            desFile.delete();
        }
        // 判断源文件是否存在
        if (!srcFile.exists()) {
            return false;
        }
        // 开始读取
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(srcFile);
            fos = new FileOutputStream(desFile);
            // Copies in 1 KB chunks and writes only len bytes, because the last read usually fills
            // less than the buffer.
            byte[] buff = new byte[1024];
            int len = 0;
            // 不停读取
            while ((len = fis.read(buff)) != -1) {
                fos.write(buff, 0, len);
            }
            return true;
        } catch (IOException e1) {
            e1.printStackTrace();
            return false;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void copyBundleATI(String srcAssertFileName) {
        // The asset name doubles as the relative target path under the files dir.
        String desPath = mContext.getFilesDir() + File.separator
                + srcAssertFileName;
        File desFile = new File(desPath);
        BullUtils.ensureParentPathExist(desPath);
        // An existing file wins, so an asset never overwrites a downloaded APK.
        if (desFile.exists()) {
            return;
        }
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = mContext.getAssets().open(srcAssertFileName);
            if (is != null) {
                fos = new FileOutputStream(desPath);
                byte[] buff = new byte[1024];
                int len = 0;
                // 不停读取
                while ((len = is.read(buff)) != -1) {
                    fos.write(buff, 0, len);
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * 将plugin里面的类加载到host中去
     */
    public void loadPluginClassToHost(Context context,
            String partActivityClassName, String fullPath) {
        // Injects the plugin dex into the host only when the context's class loader cannot already
        // load the class. An empty fullPath leaves the class missing. The private app dirs
        // "sdkdex" and "sdklib" are passed as the two target directories.
        try {
            //判断是否存在相应的类
            context.getClass().getClassLoader()
                    .loadClass(partActivityClassName);// 若class不存在这里会抛出异常
        } catch (ClassNotFoundException e) {// 原有classloader中没有该类 则会抛出ClassNotFoundException
            if (!TextUtils.isEmpty(fullPath)) {
                BullDexLoaderUtil.injectAboveEqualApiLevel14(fullPath, context.getDir("sdkdex", Context.MODE_PRIVATE).getAbsolutePath(), context.getDir("sdklib", Context.MODE_PRIVATE).getAbsolutePath(), partActivityClassName);                
            }
        }
    }
    
    /**
     * Reports through the object registered in ObjectBridge under "action_userbehavior_save"; if
     * none is registered, the error is dropped. The error kind is "load_error", and errorCode is
     * passed as its decimal string.
     */
    public void saveBehaviorPluginLoadError(String pluginName, String scheme,
            String pluginVersion, int errorCode) {
        BullUserBehaviorSaveInterface userBehaviorSaveInterface = (BullUserBehaviorSaveInterface) ObjectBridge
                .getInstance().getObject("action_userbehavior_save");
        if (userBehaviorSaveInterface != null) {
            userBehaviorSaveInterface
                    .savePluginLoaderErrorToZZ(pluginName, scheme,
                            pluginVersion, "load_error",
                            errorCode + "");
        }
    }
    
    /**
     * Same reporting path with kind "download_error". This class uses code 0 when a downloaded
     * file fails the version check and 1 when the download itself fails.
     */
    public void saveBehaviorPluginDownloadError(String pluginName, String scheme,
            String pluginVersion, int errorCode) {
        BullUserBehaviorSaveInterface userBehaviorSaveInterface = (BullUserBehaviorSaveInterface) ObjectBridge
                .getInstance().getObject("action_userbehavior_save");
        if (userBehaviorSaveInterface != null) {
            userBehaviorSaveInterface
                    .savePluginLoaderErrorToZZ(pluginName, scheme,
                            pluginVersion, "download_error",
                            errorCode + "");
        }
    }
}
