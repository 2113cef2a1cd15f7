/*
 * Loads the investor-protection and news main and backup addresses from an assets properties file
 * once, when the singleton is created, and keeps them in fields. The `Properties` object is
 * dropped right after reading. After construction, `getProperty` therefore returns only its
 * default. A missing file or a null context leaves every address null.
 */
package com.evtanix.app;

import android.content.Context;

import com.evtanix.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 
 * 投资者保护及新闻地址获取
 * 
 * @brief 投资者保护及新闻地址获取
 */
public final class InvestorProtectAddressManager {

	private static final String FILENAME = "address_investorprotect.properties";
	public static final String KEY_MAIN_ADDRESS = "investor_main_address";
	public static final String KEY_BACKUP_ADDRESS = "investor_backup_address";
	public static final String KEY_GZZQ_NEWS_MAIN_ADDRESS = "gzzq_news_main_address";
	public static final String KEY_GZZQ_NEWS_BACKUP_ADDRESS = "gzzq_news_backup_address";
	private String investorMainAddress; // 投资者保护联判主地址
	private String investorBackupAddress; // 投资者保护联判备用地址

	private String gzzqNewsMainAddress; // 新闻主地址
	private String gzzqNewsBackupAddress; // 新闻备用地址

	private Properties properties;
	private Context context;
	private static InvestorProtectAddressManager mInstance;

	private InvestorProtectAddressManager(Context content) {
		context = content;
		Log.d("ExampleDev", "Init properties");
		initConfig();
	}

	/**
	 * Returns false only when opening or reading the asset fails; a null context skips loading yet
	 * still returns true.
	 */
	private boolean initConfig() {
		InputStream inputStream = null;
		boolean isConfiged = true;
		try {
			if (context != null) {
				inputStream = context.getAssets().open(FILENAME);
				properties = new Properties();
				properties.load(inputStream);
				investorMainAddress = getProperty(KEY_MAIN_ADDRESS, null);
				investorBackupAddress = getProperty(KEY_BACKUP_ADDRESS, null);

				gzzqNewsMainAddress = getProperty(KEY_GZZQ_NEWS_MAIN_ADDRESS, null);
				gzzqNewsBackupAddress = getProperty(
						KEY_GZZQ_NEWS_BACKUP_ADDRESS, null);

				// Clearing `properties` here means later `getProperty` calls no longer see the
				// file and return their default.
				properties = null;
			}
		} catch (IOException e) {
			properties = null;
			isConfiged = false;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				// do nothing
			}
		}

		return isConfiged;
	}

	/**
	 * While the file is loaded, the default is not used: a missing key returns null.
	 */
	public String getProperty(String key, String defaultValue) {

		if (properties != null) {
			return properties.getProperty(key);
		} else {
			return defaultValue;
		}
	}

	public String getMainAddress() {
		return investorMainAddress;
	}

	public String getBackUpAddress() {
		return investorBackupAddress;
	}

	public String getGzzqNewsMainAddress() {
		return gzzqNewsMainAddress;
	}

	public String getGzzqNewsBackupAddress() {
		return gzzqNewsBackupAddress;
	}

	/**
	 * The first caller's context is the one used to read the file, and later contexts are ignored
	 * until `destory` clears the instance.
	 */
	public static InvestorProtectAddressManager getInstance(Context context) {

		if (mInstance == null) {
			mInstance = new InvestorProtectAddressManager(context);
		}
		return mInstance;
	}

	public static void destory() {
		if (mInstance != null) {
			mInstance = null;
		}
	}

}
