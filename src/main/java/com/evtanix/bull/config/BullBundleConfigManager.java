/*
 * Picks the plugin configuration to use at startup and keeps it current. init tries the saved
 * config in the app files directory, then its backup, then the copy bundled in assets, and filters
 * the chosen one by the host version code. It then compares that config with the asset default and
 * deletes saved config and plugin files when the default is newer. downloadConfigFromWeb later
 * fetches a config from a URL, saves it only if checkBundleVersion accepts it, and swaps it into
 * mBundleConfig only when isBundleConfigCanReplace allows. init must run before the getters or a
 * download, since those paths read mBundleConfig.
 */
package com.evtanix.bull.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evtanix.bull.module.FileDownloadManager;
import com.evtanix.bull.utils.BullUtils;
import com.ryg.dynamicload.internal.DLPluginManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 说明：与插件相关的配置文件的读取和保存管理
 */
public class BullBundleConfigManager
{
	/**
	 * Callback for downloadConfigFromWeb; onUpdateSuccess fires after the new config is saved,
	 * onUpdateFailed on a download error or an exception while handling the file.
	 */
	public interface PluginConfigUpdateListener{
		void onUpdateSuccess();
		void onUpdateFailed(String errorMsg);
	}
	
	private static final String TAG = "BullBundleConfigManager";

    /**
     * Config the getters answer from; set by init and replaced by an accepted download.
     */
    private BullBundleConfig mBundleConfig = null;
   
    /**
     * Config parsed from the asset and filtered by host version; init compares mBundleConfig
     * against it.
     */
    private BullBundleConfig mDefaultBundleConfig = null;
  
    private Context mContext = null;

    /**
     * Stays true unless init takes the saved local config; the public downloadConfigFromWeb passes
     * it on.
     */
    private boolean isForceRequest = true;
	
    public BullBundleConfigManager(Context mContext)
    {
		super();
		this.mContext = mContext;
	}
    
    public void init(){
    	// Stays 0 if the package lookup fails, and that 0 is then used for every
    	// filterBundleByVersion call below.
    	int versionCode = 0;
    	try
		{
			versionCode = mContext.getPackageManager()
					.getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
    	
    	BullBundleConfig s = loadEntitiesFromLocal();
    	boolean canUse = false ;
    	// The saved config is taken only when the status file allows it; it is filtered, and later
    	// requests are no longer marked as forced.
    	if(s!=null){
    		canUse = isCurrentCacheCanUse(s.mVersion);
    		if(s!=null&&canUse){
    			mBundleConfig = s;
    			mBundleConfig.filterBundleByVersion(versionCode);
    			isForceRequest = false;
        	}
    	}
    	// Covers both a missing local file and a status that forbids using it.
    	if(!canUse){
    		s = loadEntitiesFromBackup();
    	}
    	
    	// Falls back to the asset and writes the asset text as the saved config, so the next start
    	// finds a local file; mBundleConfig is still null here, so saveConfigStringToFile writes
    	// without making a backup.
    	if(s==null||s.mCurrentBundleList==null){
    		s = loadEntitiesFromAsset();
    		this.saveConfigStringToFile(BullUtils.readStringFromAsset(mContext, BullUtils.getBullConfigPath()));
    	}
    	// Skipped when the local config was already taken above.
    	if(mBundleConfig==null&&s!=null){
    		s.filterBundleByVersion(versionCode);
    		mBundleConfig = s;
    	}
    	
    	mDefaultBundleConfig = loadEntitiesFromAsset();
    	if(mDefaultBundleConfig!=null){
    		mDefaultBundleConfig.filterBundleByVersion(versionCode);
    	}
		// May replace mBundleConfig with mDefaultBundleConfig, so it must run after both are set.
		this.checkAndHandleDefaultBundleVersion(mBundleConfig, mDefaultBundleConfig);
    	
    }
    /**
	 * 从服务器端获取插件信息
	 * @param configPath
	 * @param hostVersion 
	 * @param l
	 */
	public void downloadConfigFromWeb(final String configPath, int hostVersion, final PluginConfigUpdateListener l)
	{
		// Passes isForceRequest as init left it, false once a usable local config was loaded.
		this.downloadConfigFromWeb(configPath,isForceRequest, hostVersion, l);
		
	}
	/**
	 * 检查插件的默认配置和现在的版本情况，防止冲突
	 * @param currentConfig 当前使用的配置
	 * @param newConfig 默认配置
	 */
	private void checkAndHandleDefaultBundleVersion(BullBundleConfig currentConfig,BullBundleConfig newConfig){
		// With either side or either list missing there is nothing to compare, so saved files and
		// plugins are kept.
		if(newConfig==null || currentConfig==null || newConfig.mCurrentBundleList==null
				|| currentConfig.mCurrentBundleList==null){
			return ;
		}
//		防止json版本问题
		boolean flantRemoveByJson = false;
		if(currentConfig!=null&&currentConfig.mCurrentBundleList!=null){
			// Matches bundles by getPName and compares versions as integers; for current "a"
			// version "3" and default "a" version "5", 5 > 3 deletes both plugin files for "a" and
			// sets the flag. The break means only the first default entry with that name is
			// compared.
			for(BullBundleEntity currentEntity :currentConfig.mCurrentBundleList){
				for(BullBundleEntity newEntity : newConfig.mCurrentBundleList){
					if(TextUtils.equals(currentEntity.getPName(), newEntity.getPName())){
						int newJsonVersionCode =Integer.parseInt(newEntity.getVersion());
							int currentJsonVersionCode = Integer.parseInt(currentEntity.getVersion());
							if(newJsonVersionCode >currentJsonVersionCode){
								flantRemoveByJson = true;
								BullUtils.delFile(currentEntity.getBundleRealPath(mContext));
								BullUtils.delFile(currentEntity.getBackupBundleRealPath(mContext));
							}
						break;
					}
				}
			}
		}
		
		// Either a newer bundled plugin or a higher config mVersion in the asset resets state:
		// both saved config files are deleted, the asset config becomes current, and its text is
		// saved again.
		if(flantRemoveByJson ||Integer.parseInt(currentConfig.mVersion) < Integer.parseInt(newConfig.mVersion)){//当前配置版本低于默认配置，则删除
			String currentConfigFile = 	   mContext.getFilesDir() +File.separator+ BullUtils.getBullConfigPath();
			String currentBakConfigFile = mContext.getFilesDir() +File.separator+ BullUtils.getBackupBullConfigPath();
			BullUtils.delFile(currentConfigFile);
			BullUtils.delFile(currentBakConfigFile);
			//asset->config
			mBundleConfig = mDefaultBundleConfig;
			this.saveConfigStringToFile(BullUtils.readStringFromAsset(mContext, BullUtils.getBullConfigPath()));
		}
		
	}
   /**
    * 检查最近一次获取到的配置文件，插件的版本是否低于之前的 
    * @param newConfig 最近一次获取到的配置文件
    * @param currentConfig 已经存在的配置文件
    * @return
    */
	private boolean checkBundleVersion(BullBundleConfig newConfig, BullBundleConfig currentConfig)
	{
		// Returns true when either side is missing; otherwise true only when every current bundle
		// appears in newConfig with a version no lower and newConfig.mVersion is at least the
		// current one. For current "a"=4 and new "a"=3, or a current "b" absent from the new list,
		// the result is false. A non-numeric version lands in the catch and also gives false.
		try
		{
			// 新的插件配置
			if (newConfig == null || currentConfig == null
					|| newConfig.mCurrentBundleList == null
					|| currentConfig.mCurrentBundleList == null)
			{
				return true;
			}

			boolean canBeUpdate = false;
			// canBeUpdate here marks a downgrade or a dropped bundle, and either one blocks the
			// save.
			for (BullBundleEntity oldBundle : currentConfig.mCurrentBundleList)
			{
				boolean compItem = false;
				for (BullBundleEntity newBundle : newConfig.mCurrentBundleList)
				{
					if (TextUtils.equals(newBundle.getPName(),
							oldBundle.getPName()))
					{
						compItem = true;
						if (Integer.parseInt(oldBundle.getVersion()) > Integer
								.parseInt(newBundle.getVersion()))
						{
							canBeUpdate = true;
						}
					}
				}
				if (!compItem)
				{
					canBeUpdate = true;
				}
			}

			if (!canBeUpdate && Integer.parseInt(newConfig.mVersion) >= Integer.parseInt(currentConfig.mVersion))
			{
				return true;
			}
		} catch (Exception e)
		{
			return false;
		}

		return false;
	}
	/**
	 * Decides whether a saved download may also become mBundleConfig at once: false when a bundle
	 * of the same name changes version and DLPluginManager already holds a package for it, true
	 * when a config or list is missing or no such bundle exists, and false on any exception or
	 * without a context. A refused swap leaves the new file saved for the next init to load.
	 */
	private boolean isBundleConfigCanReplace(BullBundleConfig newConfig,
			BullBundleConfig currentConfig) {
		if(mContext==null){
			return false;
		}
		try {
			if (newConfig == null || currentConfig == null
					|| newConfig.mCurrentBundleList == null
					|| currentConfig.mCurrentBundleList == null) {
				return true;
			}

			boolean canBeUpdate = true;
			for (BullBundleEntity newBundle : newConfig.mCurrentBundleList) {
				for (BullBundleEntity oldBundle : currentConfig.mCurrentBundleList) {
					if (TextUtils.equals(newBundle.getPName(),
							oldBundle.getPName())){
						if(Integer.parseInt(newBundle.getVersion()) != Integer.parseInt(oldBundle.getVersion())){
							if(DLPluginManager.getInstance(mContext).getPackage(oldBundle.getPName())!=null){
								canBeUpdate = false;
								break;
							}
						}
					}
				}
				if (!canBeUpdate) {
					break;
				}
			}
			return canBeUpdate;
		} catch (Exception e) {
		}
		return false;
	}
	
	 
	/**
	 * @return the bundle list of mBundleConfig
	 */
	public ArrayList<BullBundleEntity> getBundleEntities()
	{
		// 不是更新完毕不会给出新的插件配置
		return mBundleConfig !=null?mBundleConfig.mCurrentBundleList:null;
	}
	
	/**
	 * Returns the first entity whose getPName equals pName, or null for an empty name or no
	 * config.
	 */
	public BullBundleEntity getBundleEntity(String pName){
		if(!TextUtils.isEmpty(pName) && mBundleConfig != null && mBundleConfig.mCurrentBundleList!=null){
			for(BullBundleEntity entity : mBundleConfig.mCurrentBundleList){
				if(TextUtils.equals(entity.getPName(), pName)){
					return entity;
				}
			}
		}
		return null;
	}
	
	/**
	 * Same lookup keyed by getScheme; the first match wins if schemes repeat.
	 */
	public BullBundleEntity getBundleEntityByScheme(String scheme){
		if(!TextUtils.isEmpty(scheme) && mBundleConfig != null && mBundleConfig.mCurrentBundleList!=null){
			for(BullBundleEntity entity : mBundleConfig.mCurrentBundleList){
				if(TextUtils.equals(entity.getScheme(), scheme)){
					return entity;
				}
			}
		}
		return null;
	}
	
	/**
	 * The result depends only on the status file: a null read or the exact text "true" allows the
	 * saved config, any other content rejects it.
	 */
	private boolean isCurrentCacheCanUse(String configVersion){
		String bullConfigVersionStatus = BullUtils.readStringFromInternal(mContext.getFilesDir()+File.separator+BullUtils.getBullConfigStatusPath());
		return bullConfigVersionStatus==null || "true".equals(bullConfigVersionStatus);
	}
	
	/**
	 * Each loader returns null when the source text is null, else whatever
	 * createBundleConfigFromConfigString yields.
	 */
	private BullBundleConfig loadEntitiesFromBackup (){
		String configContent =  BullUtils.readStringFromInternal(mContext.getFilesDir()+File.separator+BullUtils.getBackupBullConfigPath());
		if(configContent!=null){
			return BullBundleConfig.createBundleConfigFromConfigString(configContent);
		}
		return null;
	}
	
	private BullBundleConfig loadEntitiesFromAsset (){
		String configContent = BullUtils.readStringFromAsset(mContext,BullUtils.getBullConfigPath());
		if(configContent!=null){
			return BullBundleConfig.createBundleConfigFromConfigString(configContent);
		}
		return null;
	}
	
	private BullBundleConfig loadEntitiesFromLocal() {
		String configContent =  BullUtils.readStringFromInternal(mContext.getFilesDir()+File.separator+BullUtils.getBullConfigPath());
		if(configContent!=null){
			return BullBundleConfig.createBundleConfigFromConfigString(configContent);
		}
		return null;
	}
	/**
	 * 
	 * @param fileString 新的配置文件内容
	 * 
	 */
	private boolean saveConfigStringToFile(String fileString){
		// Returns false only for null input, otherwise true. When a current config exists and the
		// status allows it, the old saved text is copied to the backup path before the new text
		// overwrites the main path, so loadEntitiesFromBackup can recover the previous version.
		if(fileString==null){
			return false;
		}
		//之前的版本能够使用，先备份为backup，再保存
		if(mBundleConfig != null && isCurrentCacheCanUse(mBundleConfig.mVersion)){
			String currentConfigFile = 	   mContext.getFilesDir() +File.separator+ BullUtils.getBullConfigPath();
			String currentBakConfigFile = mContext.getFilesDir() +File.separator+ BullUtils.getBackupBullConfigPath();
			BullUtils.saveDataToInternal(BullUtils.readStringFromInternal(currentConfigFile), currentBakConfigFile);
			BullUtils.saveDataToInternal(fileString, currentConfigFile);
		}else{
			//目前版本没备份，直接保存
			BullUtils.saveDataToInternal(fileString, mContext.getFilesDir()+File.separator+BullUtils.getBullConfigPath());
		}	
		return true ;
	}
	/**
	 * The listener is optional; both notify helpers do nothing for null.
	 */
	private void notifyDownLoadSuccess(PluginConfigUpdateListener pcul){
		if(pcul!=null){
			pcul.onUpdateSuccess();
		}
	}
	private void notifyDownLoadError(PluginConfigUpdateListener pcul,String msg){
		if(pcul!=null){
			pcul.onUpdateFailed(msg);
		}
	}
	/**
	 * Downloads in background mode, so FileDownloadManager shows no progress dialog, into a temp
	 * file under the files directory; the temp file is deleted after onFinish reads it.
	 */
	private void downloadConfigFromWeb(final String configPath,
			boolean isForceRequest, final int hostVersion,final PluginConfigUpdateListener l) {
		if (mContext == null) {
			return;
		}
		
		String tempSavePath = mContext.getFilesDir() + File.separator
				+ BullUtils.getBullConfigTempPath();
		final String newConfigPath = configPath;

		FileDownloadManager.getInstance().downloadFile(mContext,
				new FileDownloadManager.FileDownloadListener() {

					@Override
					public String getShowMessage() {
						return null;
					}

					@Override
					public void onFinish(String filepath) {
						try {
							String content = BullUtils
									.readStringFromInternal(filepath);
							if (content != null) {
								// The text is turned into bytes with the platform default charset
								// and decoded as UTF-8 before parsing.
								BullBundleConfig constructor = BullBundleConfig
										.createBundleConfigFromConfigString(new String(
												content.getBytes(), "UTF-8"));
								if(constructor!= null ){
									constructor.filterBundleByVersion(hostVersion);
								}
								// The checks run in order: a non-empty filtered list,
								// checkBundleVersion accepting it, then the save. If any fails,
								// neither listener callback runs, yet the temp file is still
								// deleted.
								if (constructor != null
										&& constructor.mCurrentBundleList != null
										&& constructor.mCurrentBundleList.size() > 0
										&& checkBundleVersion(constructor,
												mBundleConfig)
										&& saveConfigStringToFile(content)) {
									// 检查新的配置文件插件是否已经更新了
									if (isBundleConfigCanReplace(constructor,
											mBundleConfig)) {
										// Reached only when no loaded plugin would change version;
										// otherwise the old config stays in memory while the new
										// file waits on disk. Success is reported in both cases.
										synchronized (mBundleConfig) {
											// 插件配置变化,
											mBundleConfig = constructor.filterBundleByVersion(hostVersion);
										}
									}
									// 通知下载成功,更新插件
									notifyDownLoadSuccess(l);
								}
							}
							// Also reached when content was null or the config was rejected.
							File delteFile = new File(filepath);
							if (delteFile.exists()) {
								delteFile.delete();
							}
						} catch (Exception e) {
							notifyDownLoadError(l, e.getMessage());
							e.printStackTrace();
						}
					}

					@Override
					public void onError(String content) {
						// Failures raised by FileDownloadManager, such as a duplicate request or
						// no HTTP client, arrive here too.
						Log.i(TAG, content+"");
						notifyDownLoadError(l, content);
					}
				}, newConfigPath, tempSavePath, true);

	}

}
