/*
 * Reads a locally stored filelist.xml that describes an app update, compares its version with the
 * installed one, and sends the user to update, forced-update or install screens through
 * MiddlewareProxy actions. The constructor runs init, which sets the files and cache directories
 * and the AutoUpdateDBController that records the pending download. parseFileListFile and
 * executeForceUpdate load and parse the file into fileList, then choose a dialog. acceptUpgrade
 * and acceptUpgradeFriendly store fileList in the database and start downloads through
 * EQDownloadManager. The download callbacks, on this class or on the main-thread mHandler, pass
 * progress, errors and completion back to the database controller and the optional
 * OnFriendlyUpgradeListener.
 */
package com.evtanix.android.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Xml;

import com.evtanix.android.service.update.EQDownloadManager;
import com.evtanix.android.component.update.UpDateFileStruct;
import com.evtanix.android.service.update.EQSiteInfoBean;
import com.evtanix.android.service.update.OnNotifyDownloadListener;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.config.FileConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析FileList文件,对升级文件下载进行处理
 * 
 */
public class FileListManager implements OnNotifyDownloadListener {

	public static final String FILE_OPTION_ADD = "add";
	public static final String FILE_OPTION_MODIFY = "modify";
	public static final String FILE_OPTION_DEL = "del";

	public static final String FILE_TYPE_APP = "exe";
	public static final String FILE_TYPE_IMG = "img";
	public static final String FILE_TYPE_SQL = "sql";
	public static final String FILE_TYPE_TXT = "txt";

	public static final String FILE_PURPOSE_UPGRADE = "upgrade";
	public static final String FILE_PURPOSE_UPGRADE_F = "upgrade_f";
	public static final String FILE_PURPOSE_UPGRADE_UNTRA = "upgrade_untra";

	public static final String FILE_STATE_READY = "0";
	public static final String FILE_STATE_DOWNLOADING = "1";

	private String filesPath;
	private String cachePath;
	private UpDateFileStruct mFileStruct;
	/**
	 * Filled from an updateid element only while a file element is open; it is not stored on the
	 * UpDateFileStruct itself.
	 */
	private String updateId = "";
	/**
	 * While true, the parser skips a msg element without showing it, and the missing-storage
	 * dialog is suppressed.
	 */
	private boolean isBackGround = true;

	public boolean isBackGround() {
		return isBackGround;
	}
	public void setBackGround(boolean isBg) {
		this.isBackGround = isBg;
	}

	public final static String TAG_MESSAGE = "msg";
	public static final String FOLDER = "10jqka";

	/**
	 * Reset to true at the start of each check; a msg element parsed in the foreground clears it,
	 * which blocks every upgrade prompt for that pass.
	 */
	private boolean needUpgradeApp;

	/**
	 * If no UI manager exists yet, this returns before anything is set, so filesPath, cachePath
	 * and sql stay null. Otherwise the version the database recorded for a pending download
	 * replaces currentVersion, so a download that was accepted earlier is still recognised after a
	 * restart.
	 */
	protected void init() {
		AbstractUIManager ui_manager = MiddlewareProxy.getUiManager();
		if (null == ui_manager) {
			return;
		}
		Context ct = ui_manager.getActivity();
		filesPath = ct.getFilesDir().getPath();
		cachePath = ct.getCacheDir().getPath();
		sql = new AutoUpdateDBController();
		String tmp = sql.getAPPVersionInFileDB();
		if (null != tmp) {
			currentVersion = tmp;
		}
	}

	public String getUpdateId() {
		return updateId;
	}
	public void setUpdateId(String cId) {
		updateId = cId;
	}

	public String getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(String appVer) {
		this.appVersion = appVer;
	}

	public String getCurrentVersion() {
		return currentVersion;
	}
	public String getUserPurpose() {
		return userPurpose;
	}

	public void setUserPurpose(String pose) {
		this.userPurpose = pose;
	}

	// 更新升级文件是否已经下载完成
	private boolean isUpdateFileDownLoadFinished() {
		return sql.isUpdateFileDownLoadFinished();
	}

	// 升级文件是否存在
	private boolean isDownLoadFileExists() {
		// Looks for the recorded download name under the external cache dir in the FOLDER
		// subdirectory; without external storage it reports false, and it shows a dialog only when
		// running in the foreground.
		String tmpFileName = sql.getDownLoadFileName();
		File cacheDir = HexinUtils.getExternalCacheDir();
		if (cacheDir == null) {
			if (!isBackGround) {
				showNeedSdcardDialog();
			}
			return false;
		} else {
			String anrFile = cacheDir.getPath() + File.separator + FOLDER + File.separator + tmpFileName;
			File fs = new File(anrFile);
			if (fs.exists()) {
				return true;
			}
		}

		return false;
	}

	private void showNeedSdcardDialog() {
		AbstractUIManager ui = MiddlewareProxy.getUiManager();
		if (ui != null) {
			Activity act = ui.getActivity();
			AlertDialog sdcardDialog = null;
			sdcardDialog = new AlertDialog.Builder(act).setMessage(act.getResources().getString(R.string.needSdcard))
					.setTitle(act.getResources().getString(R.string.notice))
					.setNeutralButton(R.string.label_ok_key, null).create();
			sdcardDialog.show();
		}
	}

	//强制升级
	public void executeForceUpdate() {
		// Set before parsing because the parser may clear it when it meets a msg element.
		needUpgradeApp = true;
		if (checkFileListFileExists()) {
			loadFilelistFromFile("filelist.xml");
			if (fileList != null && fileList.size() > 0 && needUpgradeApp) {
				newVersion = fileList.get(autoUpdateIndex).getApp_ver();
				mFileStruct = fileList.get(autoUpdateIndex);
				String purpose = mFileStruct.getPurpose();
				// Plain String comparison, so newVersion must differ from the installed version
				// and sort after it character by character, for example "2.1" against "2.3".
				if (!appVersion.equals(newVersion) && appVersion.compareTo(newVersion) < 0) {
					// The download for this exact version, purpose and file name was accepted
					// before. Only a forced purpose, or upgrade_untra outside trading hours, acts
					// here: it shows the install screen when the file is complete and present,
					// otherwise the forced-update screen with the tip.
					if (currentVersion.equals(newVersion) && checkPurposeConsistent() && checkFileNameConsistent()) { // 已下载未安装
						if (FILE_PURPOSE_UPGRADE_F.equals(purpose) || (FILE_PURPOSE_UPGRADE_UNTRA.equals(purpose) && !isInTradePeriod())) {
							//如果升级文件下载完，并且安装文件在本地存在的话。
							if (isUpdateFileDownLoadFinished() && isDownLoadFileExists()) {
								showInstallUpdateDialog();
							} else {
								if (mFileStruct != null) {
									EQGotoFrameAction gotoAction = new EQGotoFrameAction(0, 2050);
									EQParam tmpParam = new EQParam(26, mFileStruct.getTip());
									gotoAction.setRuningInUIThread(false);
									gotoAction.setParam(tmpParam);
									MiddlewareProxy.executorAction(gotoAction);
								}
							}
						}
					} else {
						// The version is new or the stored record does not match, so the update
						// prompt is shown under the same purpose rules, and only if the
						// luanch_check_update property is 1 (its default).
						FunctionManager fm = MiddlewareProxy.getFunctionManager();
						if (fm != null && mFileStruct != null) {
							if (FILE_PURPOSE_UPGRADE_F.equals(purpose) || (FILE_PURPOSE_UPGRADE_UNTRA.equals(purpose) && !isInTradePeriod())) {
								if (fm.getProperty("luanch_check_update", 1) == 1) {
									showUpdateDialog();
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Works like executeForceUpdate but acts on every purpose, and it skips the check while a
	 * download is in progress.
	 */
	public void parseFileListFile() {
		needUpgradeApp = true;
		if (checkFileListFileExists()) {
			loadFilelistFromFile("filelist.xml");
			// 网页升级方式
			if (MiddlewareProxy.getFunctionManager().getProperty("is_qs_web_upgrade", 0) == 10000) {
				if (fileList != null && fileList.size() > 0) {
					newVersion = fileList.get(autoUpdateIndex).getApp_ver();
					if (!appVersion.equals(newVersion)) {
						showUpdateDialog();
					}
				}
			} else if (fileList != null && fileList.size() > 0 && needUpgradeApp && !allreadyInDownLoad) {
				newVersion = fileList.get(autoUpdateIndex).getApp_ver();
				if (!appVersion.equals(newVersion) && appVersion.compareTo(newVersion) < 0) {
					// A matching earlier download leads to the install screen once it is finished
					// and on disk; in every other case the prompt is shown if luanch_check_update
					// allows it.
					if (currentVersion.equals(newVersion) && checkPurposeConsistent() && checkFileNameConsistent()) {
						if (isUpdateFileDownLoadFinished() && isDownLoadFileExists()) {
							showInstallUpdateDialog();
						} else {
							FunctionManager fm = MiddlewareProxy.getFunctionManager();
							if (fm != null && fm.getProperty("luanch_check_update", 1) == 1) {
								showUpdateDialog();
							}
						}
					} else {
						FunctionManager fm = MiddlewareProxy.getFunctionManager();
						if (fm != null && fm.getProperty("luanch_check_update", 1) == 1) {
							showUpdateDialog();
						}
					}
				}
			}
		}
	}

	private boolean checkFileNameConsistent() {
		// Compares the parsed entry with the file name recorded in the database for the pending
		// download.
		return fileList.get(autoUpdateIndex).getFilename().equals(sql.getFileNameInFileDB());
	}

	private boolean checkPurposeConsistent() {
		return fileList.get(autoUpdateIndex).getPurpose().equals(sql.getPurposeInFileDB());
	}

	private void showUpdateDialog() {
		// Each branch opens a frame by id through an action that runs off the UI thread. The
		// upgrade purpose passes both tip and url; the other purposes pass only the tip. A purpose
		// matching none of the three constants opens nothing.
		if (fileList == null || fileList.isEmpty()) {
			return;
		}

		mFileStruct = fileList.get(autoUpdateIndex);
		String purpose = mFileStruct.getPurpose();
		if (purpose.equals(FILE_PURPOSE_UPGRADE)) {
			// 引爆更新功能，所有交易时间都可以更新
			if (mFileStruct != null) {
				EQGotoFrameAction gotoAction = new EQGotoFrameAction(0, 2052);
				EQParam tmpParam = new EQParam(35, new String[] {
						mFileStruct.getTip(), mFileStruct.getUrl() });
				gotoAction.setRuningInUIThread(false);
				gotoAction.setParam(tmpParam);
				MiddlewareProxy.executorAction(gotoAction);
			}

		} else if (purpose.equals(FILE_PURPOSE_UPGRADE_F)) {
			// 强制更新，所有交易时间都可以更新
			if (mFileStruct != null) {
				EQGotoFrameAction gotoAction = new EQGotoFrameAction(0, 2050);
				EQParam tmpParam = new EQParam(26, mFileStruct.getTip());
				gotoAction.setRuningInUIThread(false);
				gotoAction.setParam(tmpParam);
				MiddlewareProxy.executorAction(gotoAction);
			}

		} else if (purpose.equals(FILE_PURPOSE_UPGRADE_UNTRA)) {
			// For upgrade_untra the choice depends on the clock: during trading hours it uses the
			// same frame as plain upgrade, and outside them the forced frame.
			if (isInTradePeriod()) {
				// 引爆更新功能，在交易时间显示用户协议
				if (mFileStruct != null) {
					EQGotoFrameAction gotoAction = new EQGotoFrameAction(0, 2052);
					EQParam tmpParam = new EQParam(26, mFileStruct.getTip());
					gotoAction.setRuningInUIThread(false);
					gotoAction.setParam(tmpParam);
					MiddlewareProxy.executorAction(gotoAction);
				}

			} else {
				// 强制更新，在非交易时间更新
				if (mFileStruct != null) {
					EQGotoFrameAction gotoAction = new EQGotoFrameAction(0, 2050);
					EQParam tmpParam = new EQParam(26, mFileStruct.getTip());
					gotoAction.setRuningInUIThread(false);
					gotoAction.setParam(tmpParam);
					MiddlewareProxy.executorAction(gotoAction);
				}

			}
		}
	}

	/**
	 * Weekends are never in the period. On weekdays, hours 9 through 15 count, but within hour 15
	 * any minute above 29 is excluded: 09:00 and 15:29 are inside, 08:59 and 15:30 are not.
	 */
	public boolean isInTradePeriod() {
		boolean returnValue = true;
		Calendar cd = Calendar.getInstance();
		int minute = cd.get(Calendar.MINUTE);
		int hour = cd.get(Calendar.HOUR_OF_DAY);
		int day = cd.get(Calendar.DAY_OF_WEEK);
		if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
			return false;
		}
		if (hour < tradeStartHour || hour > tradeClosedHour || (hour == tradeClosedHour && minute > tradeClosedMinute - 1)) {
			returnValue = false;
		} else {
			returnValue = true;
		}
		return returnValue;
	}

	private void showInstallUpdateDialog() {
		// Reads the purpose from the database record of the download rather than from fileList,
		// because the install concerns the file that was actually fetched.
		String purpose = sql.getPurposeInFileDB();
		if (purpose.equals(FILE_PURPOSE_UPGRADE)) {
			//安装升级应用对话框(用户体验提升)
			EQGotoFrameAction eq = new EQGotoFrameAction(0, 2057);
			eq.setRuningInUIThread(false);
			MiddlewareProxy.executorAction(eq);
		} else if (purpose.equals(FILE_PURPOSE_UPGRADE_F)) {
			//安装强制升级应用对话框
			EQGotoFrameAction eq = new EQGotoFrameAction(0, 2814);
			eq.setRuningInUIThread(false);
			MiddlewareProxy.executorAction(eq);
		} else if (purpose.equals(FILE_PURPOSE_UPGRADE_UNTRA)) { //交易时间内不允许升级，为引爆操作
			if (isInTradePeriod()) {
				//交易时间安装升级应用对话框(用户体验提升)
				EQGotoFrameAction eq = new EQGotoFrameAction(0, 2057);
				eq.setRuningInUIThread(false);
				MiddlewareProxy.executorAction(eq);
			} else {
				//强制升级应用安装对话框
				EQGotoFrameAction eq = new EQGotoFrameAction(0, 2814);
				eq.setRuningInUIThread(false);
				MiddlewareProxy.executorAction(eq);
			}
		}
	}

	private boolean checkFileListFileExists() {
		// Looks only in the app's internal files directory, which loadFilelistFromFile is expected
		// to read through FileConfig.
		File fileInfo = new File(filesPath + File.separator + "filelist.xml");
		if (fileInfo.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * 解析filelist.xml，读到第一个file结束标签或msg标签时结束
	 * 
	 * @param ml
	 *            文件输入流
	 */
	protected void parserFileListFromXml(InputStream ml) {
		// The flow below can leave fileList holding at most one entry, which is why callers always
		// read index autoUpdateIndex (0).
		if (ml == null)
			return;

		try {
			XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
			parser.setInput(ml, "UTF-8"); //设置输入流 并指明编码方式
			int eventType = parser.getEventType();
			UpDateFileStruct ts = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tagName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// Clearing at document start means a parse that stops early on a msg element
					// leaves fileList empty, and the callers then skip their version checks.
					fileList.removeAllElements(); //等效于Vector.clear()
					break;
				case XmlPullParser.START_TAG:
					if ("filelist".equals(tagName)) {
						newProtocol = parser.getAttributeValue(null, "protocol");
					} else if (TAG_MESSAGE.equals(tagName)) {
						// In the background a msg element ends the parse quietly. In the
						// foreground its text is shown and needUpgradeApp is cleared, so the
						// caller offers no upgrade.
						if (isBackGround()) {
							return;
						}
						String txt = parser.nextText();
						needUpgradeApp = false;
						showDialog(txt);
						return;
					} else if ("file".equals(tagName)) {
						ts = new UpDateFileStruct();
					} else if ("type".equals(tagName)) {
						String type = parser.nextText();
						// Child elements met before any file element are read and discarded
						// because ts is still null.
						if (ts != null)
							ts.setType(type);
					} else if ("updateid".equals(tagName)) {
						String updateid = parser.nextText();
						if (ts != null)
							updateId = updateid;
					} else if ("appletversion".equals(tagName)) {
						String appVer = parser.nextText();
						if (ts != null)
							ts.setApp_ver(appVer);
					} else if ("option".equals(tagName)) {
						String option = parser.nextText();
						if (ts != null)
							ts.setOption(option);
					} else if ("purpose".equals(tagName)) {
						String purpose = parser.nextText();
						if (ts != null)
							ts.setPurpose(purpose);
					} else if ("filename".equals(tagName)) {
						String aFileName = parser.nextText();
						if (ts != null)
							ts.setFilename(aFileName);
					} else if ("url".equals(tagName)) {
						String url = parser.nextText();
						if (ts != null)
							ts.setUrl(url);
					} else if ("tip".equals(tagName)) {
						String tip = parser.nextText();
						if (ts != null)
							ts.setTip(tip);
					}
					break;
				case XmlPullParser.END_TAG:
					if ("file".equals(tagName)) {
						// Returning at the first closing file tag keeps only the first file entry;
						// later entries are never read.
						fileList.add(ts);
						return;
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			// Any parse or read failure empties fileList, so a partly read entry is never acted
			// on; the finally block closes the stream on every path.
			e.printStackTrace();
			fileList.removeAllElements();
		} catch (IOException e) {
			e.printStackTrace();
			fileList.removeAllElements();
		} catch (Exception e) {
			e.printStackTrace();
			fileList.removeAllElements();
		} finally {
			try {
				if (ml != null)
					ml.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Shows the message with a fixed title and dismisses any progress bar, doing nothing when no
	 * UI manager exists.
	 */
	public void showDialog(String msg) {
		AbstractUIManager auim = MiddlewareProxy.getUiManager();
		if (auim != null) {
			auim.showDialog("提示", msg);
			auim.dismissProgressbar();
		}

	}

	public void acceptUpgrade() {
		if (fileList == null || fileList.size() <= 0) {
			return;
		}
		// Stops any current download, then replaces the database contents with the new list. The
		// list returned by the controller replaces fileList before the download starts, and this
		// instance is the listener.
		EQDownloadManager.getInstance().closeDownloadFile();
		currentVersion = newVersion;
		sql.deleteAllFileDate();
		fileList = sql.insertFileListAndGetNewFilelist(fileList, cachePath);
		downloadFiles(fileList, this);
	}

	public void acceptUpgradeFriendly() {
		if (fileList == null || fileList.size() <= 0) {
			return;
		}
		// Downloads only the first entry into cachePath. Its completion reaches the database
		// through HexinNotifyDownloadListener and mHandler rather than through this class's
		// callbacks.
		EQDownloadManager.getInstance().closeDownloadFile();
		currentVersion = newVersion;
		sql.deleteAllFileDate();
		fileList = sql.insertFileListAndGetNewFilelist(fileList, cachePath);
		AbstractUIManager ui = MiddlewareProxy.getUiManager();
		UpDateFileStruct stt = fileList.get(0);
		if (ui != null && null != stt) {
			String option = stt.getOption();
			// Only add or modify entries whose name stays inside cachePath are fetched.
			if ((FILE_OPTION_ADD.equalsIgnoreCase(option) || FILE_OPTION_MODIFY.equalsIgnoreCase(option))
					&& isInsideFolder(cachePath, fileList.get(0).getFilename())) {
				EQSiteInfoBean beanInfo = HexinUtils.buildEQSiteInfoBean(fileList.get(0).getUrl(), fileList.get(0).getFilename());
				if (beanInfo != null) {
					beanInfo.setFilePath(cachePath);
					OnNotifyDownloadListener downloadListener = new HexinNotifyDownloadListener(mHandler,
							ui.getActivity(), beanInfo);
					downLoadFile(beanInfo, downloadListener);
				}
			}
		}
	}

	public void refusedUpgrade() {
		sql.deleteAllFileDate();
		// Drops the pending record and makes currentVersion the installed version again, so the
		// next check treats the list version as new.
		currentVersion = getPackageVersionName();
	}

	public void upgradeApp() {
		sql.upgradeApp();
	}

	@Override
	public void onNotifyfinish(EQSiteInfoBean info) {
		sql.onNotifyfinish(info.getFilePath(), info.getFileName(), onFriendlyUpgradeListener,
				fileList);
	}

	@Override
	public void onNotifyProgress(final String fileName, boolean isFirstDownload, long current, long total) {
		// Any progress marks a download as running, which parseFileListFile checks; onNotifyStoped
		// clears the flag.
		allreadyInDownLoad = true;
		// A first download with bytes received opens the progress frame; other progress goes to
		// the friendly listener when one is set.
		if (isFirstDownload && current > 0) {
			//第一次下载，以前没下载过才显示进度
			EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 2053);
			gotoFrameAction.setRuningInUIThread(false);
			MiddlewareProxy.executorAction(gotoFrameAction);
		} else {
			if (null != onFriendlyUpgradeListener) {
				onFriendlyUpgradeListener.onDownloadProgress(fileName, current, total);
			}
		}
	}

	@Override
	public void onNotifyDownLoadError(int errorType, EQSiteInfoBean beanInfo) {
		String msg = OnNotifyDownloadListener.EQDownloadResult.getErrorInfoByType(errorType);
		showDialog(msg);
	}

	public void downloadFiles(final Vector<UpDateFileStruct> fileList, OnNotifyDownloadListener mListener) {
		for (int i = 0; i < fileList.size(); i++) {
			UpDateFileStruct fl = fileList.elementAt(i);
			// Entries whose name would resolve outside their target path are skipped. del entries
			// are neither downloaded nor removed here.
			if (!isInsideFolder(fl.getPath(), fl.getFilename())) {
				continue;
			}
			EQSiteInfoBean beanInfo = new EQSiteInfoBean();
			beanInfo.setFilePath(fl.getPath());
			beanInfo.setSiteURL(fl.getUrl());
			beanInfo.setFileName(fl.getFilename());
			if (FILE_OPTION_ADD.equalsIgnoreCase(fl.getOption())
					|| FILE_OPTION_MODIFY.equalsIgnoreCase(fl.getOption())) {
				EQDownloadManager.getInstance().downloadFile(beanInfo, mListener);
			} else if (FILE_OPTION_DEL.equalsIgnoreCase(fl.getOption())) {
				//do nothing
			}
		}
	}

	/**
	 * Resolves both paths canonically, so ".." and links are followed. With folder "/c" and name
	 * "a.apk" the target "/c/a.apk" passes; "../a.apk" becomes "/a.apk" and fails; an empty name
	 * resolves to the folder itself and fails because the separator is required.
	 */
	private static boolean isInsideFolder(String folder, String name) {
		if (name == null) {
			return false;
		}
		try {
			File base = new File(folder == null || folder.length() == 0 ? "." : folder).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	public void downLoadFile(EQSiteInfoBean beanInfo, OnNotifyDownloadListener mLinstener) {
		if (beanInfo != null) {
			EQDownloadManager.getInstance().downloadFile(beanInfo, mLinstener);
		}
	}

	public static final String currentProtocol = "1";

	public static String getProtocol() {
		return currentProtocol;
	}

	protected String newProtocol = "1";
	protected String newVersion = "0";
	/**
	 * Both fields start from the installed package version; init may replace currentVersion with
	 * the version recorded in the database.
	 */
	protected String currentVersion = getPackageVersionName();
	protected String appVersion = getPackageVersionName();
	private String userPurpose = "";
	protected Vector<UpDateFileStruct> fileList = new Vector<UpDateFileStruct>();
	private AutoUpdateDBController sql;
	private int autoUpdateIndex = 0;
	/**
	 * Returns "0" when the package cannot be looked up.
	 */
	private String getPackageVersionName() {
		Context context = HexinApplication.getHxApplication().getApplicationContext();
		String pkgName = HexinApplication.getHxApplication().getPackageName();
		String version = "0";
		try {
			version = HexinApplication.getHxApplication().getPackageManager().getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	public interface OnFriendlyUpgradeListener {
		/** 进度变化时 */
		void onDownloadProgress(String fileName, long current, long total);

		/** 该文件完全下载完成时 */
		void onDownloadfinish(String path, String fileName);
	}
	protected OnFriendlyUpgradeListener onFriendlyUpgradeListener;
	public void setOnFriendlyUpgradeListener(FileListManager.OnFriendlyUpgradeListener onFriendlyUpgradeListener) {
		this.onFriendlyUpgradeListener = onFriendlyUpgradeListener;
	}
	/**
	 * mHandler runs on the main looper, whichever thread constructs the manager.
	 */
	public FileListManager() {
		init();
	}

	/**
	 * Closes the shared download manager and the database controller.
	 */
	public void onDestroy() {
		EQDownloadManager.onDestroy();
		sql.close();
	}

	private boolean allreadyInDownLoad;
	/**
	 * 从本地文件加载filelist并解析
	 * 
	 * @param filename：文件名
	 */
	protected void loadFilelistFromFile(String filename) {
		// Relies on the UI manager being present when called.
		InputStream is = FileConfig.openFileInputStream(MiddlewareProxy.getUiManager().getActivity(), filename);
		parserFileListFromXml(is);
	}

	@Override
	public void onNotifyStoped(boolean isDownLoading) {
		allreadyInDownLoad = false;
	}
	public boolean isAllreadyInDownload() {
		return allreadyInDownLoad;
	}

	/**
	 * Local-time bounds used by isInTradePeriod; the close boundary is hour 15, minute 30,
	 * exclusive.
	 */
	private int tradeStartHour = 9;
	private int tradeClosedHour = 15;
	private int tradeClosedMinute = 30;

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// A what of -1 carries an error text in obj to be shown; 0 carries the downloaded
			// file's path and filename in its data bundle, which are passed on to the database
			// controller.
			switch (msg.what) {
			// 升级出错
			case -1:
				String errorMsg = (String) msg.obj;
				showDialog(errorMsg);
				break;
			// 升级成功
			case 0:
				Bundle bundle = msg.getData();
				String path = (String) bundle.get("path");
				String fileName = (String) bundle.get("filename");
				sql.onNotifyfinish(path, fileName, onFriendlyUpgradeListener, fileList);
				break;
			}
		}
	};
}
