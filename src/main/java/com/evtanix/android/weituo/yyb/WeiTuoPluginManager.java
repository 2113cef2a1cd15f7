/*
 * Decides whether a broker's login plugin must be downloaded and downloads it into the app's files
 * directory as "<qsId>_plugin.jar". The version of a downloaded file is stored in the
 * "sp_wt_plugin" preferences, keyed by the MD5 of the file's bytes, so a file with different
 * content finds no stored version. A qsId→version map in memory serves getWeituoLoginPluginVersion
 * before it falls back to reading the file and preferences. judgeAndLoadQsPlugin either fills that
 * map from the cached file or starts showPluginDialog. The dialog's download callbacks write the
 * preferences and the map once the download finishes or fails.
 */
package com.evtanix.android.weituo.yyb;

import android.content.Context;
import android.text.TextUtils;

import com.evtanix.android.service.update.EQDownloadManager;
import com.evtanix.android.service.update.EQSiteInfoBean;
import com.evtanix.android.service.update.OnNotifyDownloadListener;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.view.HXProgressDialog;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.android.weituo.ykfx.YKBindingAccountsManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;
import com.evtanix.util.MD5Util;
import com.evtanix.util.config.FileConfig;
import com.evtanix.util.config.SPConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class WeiTuoPluginManager {
    
    public static final String TAG = "WeiTuoPluginManager";
    
    /**
     * The only dialog type showPluginDialog acts on; with any other type it only removes the
     * binding info.
     */
    public static final int DIALOG_TYPE_FIRST_LOAD = 1;

    /**
     * Returned whenever no version can be found: no UI manager, no cached file, or no stored entry
     * for the file's MD5.
     */
    public static final String DEFUALT_PLUGIN_VERSION = "0";

    public static final String QS_PLUGIN_LOAD_TIP = "正在从%s服务器下载交易插件，请稍后...";

    public static final String QS_PLUGIN_LOAD_SUCC = "下载插件成功";
    
    public static final String QS_PLUGIN_LOAD_FAIL = "下载插件失败,请稍后重试";
    
    public static final String QS_PLUGIN_CACHE_NAME="plugin.jar";

    /**
     * Created on first call to getInstance and kept for the life of the process.
     */
    private static WeiTuoPluginManager mInstance;

    private HXProgressDialog mHXProgressDialog;

    /**
     * Filled by judgeAndLoadQsPlugin from the cache and by a finished download. A value read by
     * getWeituoLoginPluginVersion is not put here, so misses read the file again each time.
     */
    private Map<String,String> mQsIdPluginVersionMap = new HashMap<String, String>();
    /**
     * Names kept only as a fallback label for the download dialog when no name is passed.
     */
    private Map<String,String>tempQsidMap = new HashMap<String, String>();

    public static WeiTuoPluginManager getInstance() {
        if( mInstance == null )
        {
            mInstance = new WeiTuoPluginManager();
        }

        return mInstance;
    }

    /**
     * 记录对应的qsid 和qsname
     */
    public void putQsidAndQsName(String qsId,String qsName){
        // Empty ids or names are ignored so they never replace a stored name.
        if(TextUtils.isEmpty(qsId)||TextUtils.isEmpty(qsName)){
            return;
        }
        tempQsidMap.put(qsId, qsName);
    }
    /**
     * 获取当前使用的插件的版本号
     */
    public String getWeituoLoginPluginVersion(String qsId){
        // An empty qsId gives "", while other misses give "0".
        if(TextUtils.isEmpty(qsId)){
            return "";
        }
        String pluginVersion = DEFUALT_PLUGIN_VERSION;
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager == null||TextUtils.isEmpty(qsId)) {
            return pluginVersion;
        }
        if(mQsIdPluginVersionMap.containsKey(qsId)){
            pluginVersion  = mQsIdPluginVersionMap.get(qsId);
        }else{
            pluginVersion= readAndParseCachePluginVersion(uiManager.getActivity(), qsId);
        }
        Log.i(TAG, "getWeituoLoginPluginVersion pluginVersion=" + pluginVersion);
        return pluginVersion;
    }

    /**
     * 判断是否需要(下载\更新)所对qsid插件
     */
    public void judgeAndLoadQsPlugin(Context context, String qsId,String qsName,boolean isForceDown) {
        // Passing null for yybInfo makes the full overload look up the broker through
        // WeituoAccountManager.
        judgeAndLoadQsPlugin(context, null, qsId, qsName, isForceDown);
    }

    /**
     * 判断是否需要(下载\更新)所对qsid插件
     * 
     * @param context context
     * @param yybInfo 对应券商信息
     * @param qsId 券商id
     * @param qsName 券商名称
     * @param isForceDown 需要强制下载
     */
    public void judgeAndLoadQsPlugin(Context context, WeituoYYBInfo yybInfo, String qsId,
            String qsName, boolean isForceDown) {
        Log.i(TAG, "judgeAndLoadQsPlugin qsId=" + qsId);
        if( context == null || TextUtils.isEmpty(qsId) )
        {
            return;
        }
        WeituoYYBInfo yybInfoBySdkQsId = yybInfo;
        if (yybInfoBySdkQsId == null) {
            yybInfoBySdkQsId = WeituoAccountManager.getInstance().getYYBInfoById(qsId);
        }
        // A broker that is unknown or does not support plugin login gets neither a download nor a
        // map entry.
        if (yybInfoBySdkQsId == null || !yybInfoBySdkQsId.isYYBSupportPluginLogin()) {// 支持的插件的券商才加载插件
            return;
        }
        String cahcePluginMd5 = getPluginCacheFileMD5(context, qsId);// 获取本地插件的MD5值
        String newPluginUrl = yybInfoBySdkQsId.pluginUrl;
        String newPluginVersion = yybInfoBySdkQsId.pluginVersion;
        // With no plugin URL or version in the broker info, nothing is downloaded and the map is
        // left as it was.
        if (WeiTuoUtil.isAllStringNotEmpty(newPluginUrl, newPluginVersion)) {
            // 更新插件或者首次安装
            if (TextUtils.isEmpty(cahcePluginMd5) || isForceDown) {
                // 本地插件不存在、MD5为空或强制下载时走下载流程
                showPluginDialog(context, DIALOG_TYPE_FIRST_LOAD, qsId, qsName, newPluginUrl,
                        newPluginVersion);
            } else {
                // The cached file is kept without comparing its stored version with
                // newPluginVersion; a new download happens only when there is no file or
                // isForceDown is true.
                String cachePluginVersion = SPConfig.getStringSPValue("sp_wt_plugin",
                        cahcePluginMd5);
                Log.i(TAG, "judgeAndLoadQsPlugin cachePluginVersion=" + cachePluginVersion);
                if (!TextUtils.isEmpty(cachePluginVersion)) {
                    mQsIdPluginVersionMap.put(qsId, cachePluginVersion);
                } else {
                    // The map gets "0" here, so getWeituoLoginPluginVersion later returns "0"
                    // without reading the file again.
                    mQsIdPluginVersionMap.put(qsId, DEFUALT_PLUGIN_VERSION);
                }
            }
        }
    }

    /**
     * For qsId "12" this gives "12_plugin.jar"; the same name is used for the existence check, the
     * MD5 read and the download target.
     */
    private static String getQSPluginName(String qsId) {
        StringBuilder builder = new StringBuilder();
        builder.append(qsId);
        builder.append("_");
        builder.append(QS_PLUGIN_CACHE_NAME);
        return builder.toString();
    }

    /**
     * 根据qsid 获取本地插件的MD5值
     */
    private String getPluginCacheFileMD5(Context ctx, String qsId) {
        // Returns "" when there is no context, no qsId or no file, which callers treat as "no
        // cached plugin".
        String plusinFileMd5 = "";
        if (ctx == null || TextUtils.isEmpty(qsId)) {
            return plusinFileMd5;
        }
        String qsPluginName = getQSPluginName(qsId);
        String parentFolder = ctx.getFilesDir().getPath();
        File soHXFile = new File(parentFolder, qsPluginName);
        if (soHXFile.exists()) {
            byte[] buffer = FileConfig.getFileBuffer(ctx, qsPluginName);
            plusinFileMd5 = MD5Util.getMD5String(buffer);
        }
        Log.i(TAG,"getPluginCacheFileMD5=" + plusinFileMd5);
        return plusinFileMd5;
    }

    /**
     * Same lookup as judgeAndLoadQsPlugin, but the result is only returned, not stored in the map.
     */
    private String readAndParseCachePluginVersion(Context ctx, String qsId) {
        String cachePluginVersion = DEFUALT_PLUGIN_VERSION;
        if (ctx == null || TextUtils.isEmpty(qsId)) {
            return cachePluginVersion;
        }
        String qsPluginCacheMd5 = getPluginCacheFileMD5(ctx, qsId);
        if (!TextUtils.isEmpty(qsPluginCacheMd5)) {
            cachePluginVersion = SPConfig.getStringSPValue("sp_wt_plugin",
                    qsPluginCacheMd5);
            if (TextUtils.isEmpty(cachePluginVersion)) {
                cachePluginVersion = DEFUALT_PLUGIN_VERSION;
            }
        }else{
            cachePluginVersion=DEFUALT_PLUGIN_VERSION;
        }
        Log.i(TAG, "readAndParseCachePluginVersion=" + cachePluginVersion);
        return cachePluginVersion;
    }

    /**
     * 下载交易插件dialog
     * 
     * @param context Context
     * @param dialogType dialogType
     * @param qsId qsId
     * @param qsName qsName
     * @param newPluginUrl newPluginUrl
     * @param newPluginVersion newPluginVersion
     */
    public void showPluginDialog(final Context context, final int dialogType,
            final String qsId,String qsName, final String newPluginUrl,
            final String newPluginVersion) {
        // Returns before any change when an argument is missing, so binding info is removed only
        // when a download could start.
        if (context == null || TextUtils.isEmpty(qsId) || TextUtils.isEmpty(newPluginUrl)
                || TextUtils.isEmpty(newPluginVersion)) {
            return;
        }
        String userId = MiddlewareProxy.getUserId();
        // 下载新插件时，删除本地之前的绑定信息
        YKBindingAccountsManager.getInstance().removeBindingInfoByQSIdAndSaveToCache(userId, qsId);
        
        if(TextUtils.isEmpty(qsName)){
            // Name fallback order: the qsName argument, then the name saved by putQsidAndQsName,
            // then the generic "券商".
            if(tempQsidMap.get(qsId)==null){
                qsName = "券商";
            }else{
                qsName = tempQsidMap.get(qsId);
            }
        }
        Log.i(TAG, "showPluginDialog qsId=" + qsId + ",pluginVersion=" + newPluginVersion);
        if (dialogType == DIALOG_TYPE_FIRST_LOAD) {
            // While one dialog is showing, further calls start no second download, whatever their
            // qsId.
            if (mHXProgressDialog != null && mHXProgressDialog.isShowing()) {
                return;
            } else {
                String msg = String.format(QS_PLUGIN_LOAD_TIP, qsName);
                mHXProgressDialog = new HXProgressDialog(context, R.style.HXProgressBarDialogStyle);
                mHXProgressDialog.setMessage(msg);
                mHXProgressDialog.show();
                String qsPluginName = getQSPluginName(qsId);
                downLoadingPluginFile(newPluginUrl, context.getFilesDir().getPath(), qsPluginName,
                        new OnNotifyDownloadListener() {

                            @Override
                            public void onNotifyStoped(boolean isStop) {
                                HXToast.makeText(context, QS_PLUGIN_LOAD_FAIL, 4000,
                                        4).show();
                                Log.i(TAG, "------onNotifyStoped---------");
                                // A stopped download writes nothing to the preferences or the map,
                                // so the old cached version still applies.
                                mHXProgressDialog.dismiss();
                            }

                            @Override
                            public void onNotifyProgress(String url, boolean isCompleted,
                                    long si_all_len, long si_got_len) {
                            }

                            @Override
                            public void onNotifyfinish(EQSiteInfoBean eqSiteInfoBean) {
                                HXToast.makeText(context, QS_PLUGIN_LOAD_SUCC, 4000,
                                        2).show();
                                Log.i(TAG, "------onNotifyfinish---------");
                                mHXProgressDialog.dismiss();
                                // The MD5 is taken from the file as it is after the download, so
                                // the version is stored under the new content. Later lookups in
                                // judgeAndLoadQsPlugin and readAndParseCachePluginVersion find it
                                // there.
                                SPConfig.saveStringSPValue("sp_wt_plugin",
                                        getPluginCacheFileMD5(context, qsId), newPluginVersion);
                                mQsIdPluginVersionMap.put(qsId, newPluginVersion);
                            }

                            @Override
                            public void onNotifyDownLoadError(int errorCode,
                                    EQSiteInfoBean eqSiteInfoBean) {
                                Log.i(TAG, "------onNotifyDownLoadError---------" + errorCode);
                                mHXProgressDialog.dismiss();
                                // "-1" is stored under the MD5 of whatever file is present at that
                                // moment; when no file exists the key is "". A later
                                // judgeAndLoadQsPlugin that finds the same file puts "-1" in the
                                // map, since the value is not empty.
                                SPConfig.saveStringSPValue("sp_wt_plugin",
                                        getPluginCacheFileMD5(context, qsId), "-1");
                                HXToast.makeText(context, QS_PLUGIN_LOAD_FAIL, 4000,
                                        4).show();
                            }
                        });
            }
        }
    }

    /**
     * 下载交易插件
     */
    private void downLoadingPluginFile(String url, String path, String fileName,
            OnNotifyDownloadListener listener) {
        Log.i(TAG, "------downLoadingPluginFile---------url=" + url);
        // The bean holds the target directory, URL and file name; EQDownloadManager reports
        // progress and the result through the listener.
        EQSiteInfoBean eQSiteInfoBean = new EQSiteInfoBean();
        eQSiteInfoBean.setFilePath(path);
        eQSiteInfoBean.setSiteURL(url);
        eQSiteInfoBean.setFileName(fileName);
        EQDownloadManager.getInstance().downloadFile(eQSiteInfoBean, listener);
    }

}
