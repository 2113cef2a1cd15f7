/*
 * Supplies app configuration and device identifiers through one lazily built singleton. instance()
 * binds the application context and reads config.properties once. getConfig answers key lookups
 * and, for channelid only, falls back to a tag in the installed APK's entry names. getAppConfig
 * and formatUrl combine those values with screen, build and device data into a CRLF key=value
 * block and a login query string. The IMEI, IMSI and MAC getters check a field cache, then the
 * "hardwareinfo.dat" preference store, and only then read the system or generate random values,
 * storing results through validating setters.
 */
package com.evtanix.middleware.session;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.AppUtil;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.StringUtils;
import com.evtanix.util.Log;
import com.evtanix.util.StringUtils;
import com.evtanix.util.MD5Util;
import com.evtanix.util.config.FileConfig;
import com.evtanix.util.config.SPConfig;
import com.evtanix.util.io.Properties;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ConfigManager {

	private Context context;
	private Properties configProperty;
	private Properties svnVerProperty;
	private final String TAG = "ConfigManager";
	private final String STR_CONFIG_PROPERTY = "config.properties";
	
	public final String APPLET_VERSION = "G037.08.55";//小程序外版版本
	public final String APPLET_VERSION_QS = "G037.08.123";// 小程序内版版本
	public final String APPLET_VERSION_SUFFIX = ".1.32";

	/**
	 * Volatile so the double-checked locking in instance() never hands out a half-built manager;
	 * the instance is published only after its context and properties are set.
	 */
	private static volatile ConfigManager sConfigManager;
	/**
	 * These caches are filled only by setters whose checks pass, so an invalid value never reaches
	 * the field or the preference store.
	 */
	private String macAddress = null;
	private String imeiString = null;
	private String imsiString = null;
	private String uniqueString = null;

	private ConfigManager() {
	}

	public static ConfigManager instance() {
		if (sConfigManager == null) {
			synchronized (ConfigManager.class) {
				if (sConfigManager == null) {
					// 初始化完成后再发布实例
					ConfigManager manager = new ConfigManager();
					manager.context = AppUtil.getContext();
					// If the file is missing or unreadable, configProperty stays null and
					// getConfig returns null for every key except, possibly, channelid.
					manager.loadConfigProperty();
					sConfigManager = manager;
				}
			}
		}
		return sConfigManager;
	}

	private void loadConfigProperty() {
		if (null == configProperty) {
			try {
				configProperty = loadProperty(STR_CONFIG_PROPERTY);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public String getConfig(String key) {
		String value = configProperty == null ? null : configProperty.getProperty(key);
		// Only channelid falls back to the APK; key must be non-null because equals is called on
		// it.
		if (key.equals("channelid")) {
			if (TextUtils.isEmpty(value)) {
				value = getChannelFromApk(context);
			}
		}
		return value;
	}
	
	public String getSVNVersion(String key){
		// Loaded on first call; a failed load leaves the field null, so the next call tries again.
		if (null == svnVerProperty) {
			try {
				svnVerProperty = loadProperty(HangqingConfigManager.STR_SVN_VERSION_PROPERTY);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		String value = svnVerProperty == null ? null : svnVerProperty.getProperty(key);
		return value;
	}
	

	private Properties loadProperty(String fileName) throws IOException {			
		Properties result = null;
		// A null stream yields a null Properties rather than an exception, which callers treat as
		// "no values".
		InputStream in = FileConfig.openFileInputStream(context, fileName);	
		if(in != null){			
			result = new Properties();
			result.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		}		
		return result;
	}
	
	/**
	 * 从apk文件中获取渠道
	 */
	private String getChannelFromApk(Context context) {
		String foundItem = "";
		String sourceDir = context.getApplicationInfo().sourceDir;
		final String START_WITH = "META-INF/channelid";
		ZipFile zipfile = null;
		try {			
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while(entries.hasMoreElements()) {
	            ZipEntry entry = ((ZipEntry)entries.nextElement());
	            String entryName = entry.getName();
	            // The first matching entry in zip enumeration order wins; later matches are
	            // ignored.
	            if(entryName.startsWith(START_WITH)){
	            	foundItem = entryName;
	            	break;
	            }
	        }  
		} catch (IOException e) {
			Log.e(TAG, "getChannelFromApk FileNotFoundException zipfile="+zipfile);
			e.printStackTrace();
		}finally{
			if (zipfile != null) {
				try {
					zipfile.close();
				}catch (IOException e) {
					Log.e(TAG, "getChannelFromApk EOFException zipfile="+zipfile);
					e.printStackTrace();
				}
			}
		}
		// 条目名形如 META-INF/channelid_xxx，取第一个下划线之后的部分
		String[] items = foundItem.split("_");
		String result = null;
		// E.g. "META-INF/channelid_abc_1" splits into three items, items[0] is
		// "META-INF/channelid", and the result is "abc_1". With no match, foundItem "" splits to
		// one item, so the result is null, as it is for a name with no underscore.
		if (items != null && items.length >= 2){
			result = foundItem.substring(items[0].length() + 1);
		}
		return result;
	}
	
	/**
	 * 获取小程序配置参数
	 * 
	 */
	public String getAppConfig() {
		String udid = getUniqueIDFromSystem();
		String sim = HexinUtils.getSIM(context);
		String imsi = HexinUtils.getIMSI(context);
		String mac = null;
		try {
			mac = HexinUtils.getLocalMacAddress(context);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (null == mac) {
			mac = "";
		}
		String app = getConfig("app");
		String Vfor = getConfig("for");
		String progid = getConfig("progid");
		String net = getConfig("net");
		String qsid = getConfig("qsid");
		String sourceid = getConfig("sourceid");
		String spcode = getConfig("spcode");
		String channelid = getConfig("channelid");
		String type = getConfig("type");
		String dev = getConfig("dev");
		String szLevel2 = getConfig("szlevel2");
		String order_version_qs = getConfig("order_version_qs");
		// A blank type falls back to the device model.
		if(type == null || "".equals(type)){
			type = Build.MODEL;
		}
		
		StringBuffer buffer = new StringBuffer();
		buffer.append("ScreenWidth="); //宽
		buffer.append(HexinUtils.getWindowWidth());
		buffer.append("\r\n");
		buffer.append("ScreenHeight="); //高
		buffer.append(HexinUtils.getWindowHeight());
		buffer.append("\r\n");
		buffer.append("smallestWidth=");
		buffer.append(HexinUtils.getSmallestWidth());
		buffer.append("dp\r\n");
		buffer.append("Density=");//屏幕密度
		buffer.append(HexinUtils.getDensity());
		buffer.append("\r\n");
		buffer.append("valueshome=" + HexinApplication.getHxApplication().getString(R.string.values_home)); // 客户端类型
		buffer.append("\r\n");
		buffer.append("realdata=true\r\n");
		buffer.append("time2012=1\r\n");
		// E.g. with order_version_qs "7" this writes "G037.08.55.1.32.7"; when it is blank the
		// trailing part is omitted.
		if(order_version_qs == null || "".equals(order_version_qs)){
			buffer.append("AppletVersion=" + this.APPLET_VERSION + APPLET_VERSION_SUFFIX +"\r\n");
		}else{
			buffer.append("AppletVersion=" + this.APPLET_VERSION + APPLET_VERSION_SUFFIX + "."+order_version_qs +"\r\n");
		}
		buffer.append("FunClientSupport=");//功能是否支持信息，0关闭1开启
		buffer.append("0111\r\n");
		buffer.append("app=");
		// StringBuffer.append writes a null String as the text "null", so missing config keys
		// appear as "key=null" rather than being dropped.
		buffer.append(app);
		buffer.append("\r\n");
		buffer.append("for=");
		buffer.append(Vfor);
		buffer.append("\r\n");
		buffer.append("progid=");
		buffer.append(progid);
		buffer.append("\r\n");
		buffer.append("net=");
		buffer.append(net);
		buffer.append("\r\n");
		buffer.append("qsid=");
		buffer.append(qsid);
		buffer.append("\r\n");
		buffer.append("sourceid=");
		buffer.append(sourceid);
		buffer.append("\r\n");
		buffer.append("spcode=");
		buffer.append(spcode);
		buffer.append("\r\n");
		buffer.append("channelid=");
		buffer.append(channelid);
		buffer.append("\r\n");
		buffer.append("type=");
		buffer.append(type);
		buffer.append("\r\n");
		buffer.append("udid=");
		buffer.append(udid);
		buffer.append("\r\n");
		buffer.append("sim=");
		buffer.append(sim);
		buffer.append("\r\n");
		buffer.append("imsi=");
		buffer.append(imsi);
		buffer.append("\r\n");
		buffer.append("macA=");
		buffer.append(mac);
		buffer.append("\r\n");
		buffer.append("sdk=");
		buffer.append(Build.VERSION.SDK_INT);
		buffer.append("\r\n");
		buffer.append("sdkn=");
		buffer.append(Build.VERSION.RELEASE);
		buffer.append("\r\n");
		buffer.append("CA="); //密钥版本
		buffer.append("4");//密钥版本，固定值
		buffer.append("\r\n");
		// dev and szlevel2 lines are written only when non-empty, unlike the other config keys,
		// which are always written.
		if (!TextUtils.isEmpty(dev)) {
			buffer.append("dev=");
			buffer.append(dev);
			buffer.append("\r\n");
		}
		if (!TextUtils.isEmpty(szLevel2)) {
			buffer.append("szlevel2=");
			buffer.append(szLevel2);
			buffer.append("\r\n");
		}
		buffer.append("isbalanced=");
		buffer.append("1");
		buffer.append("\r\n");
		return buffer.toString();
	}
	
	/**
	 * 生成登录请求地址
	 * @param url
	 * @param account
	 * @param userid
	 */
	public void formatUrl(StringBuffer url, String account, String userid){
		String model = "";
		String version = "";
		try {
			// The three encodings run in order, so an encoding failure leaves account raw and
			// model and version as "".
			account = URLEncoder.encode(account, "UTF-8");		    
		    model = URLEncoder.encode(Build.MODEL, "UTF-8");	    
		    version = URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "formatUrl UnsupportedEncodingException account="+account);
			e.printStackTrace();
		}		
		url.append("account=");
		url.append(account);
		url.append("&userid=");
		// userid must be non-null; it is trimmed but not URL-encoded.
		url.append(userid.trim());
		url.append("&platform=gphone&appver=");
		url.append(APPLET_VERSION + APPLET_VERSION_SUFFIX);
		url.append("&for=");
		url.append(getConfig("for"));
		url.append("&sourceid=");
		url.append(getConfig("sourceid"));
		url.append("&phone=");
		url.append(model);
		url.append("&android_version=");
		url.append(version);
	}

	/**
	 * mac信息
	 */
	public String getMACString(boolean readFromSystem) {
		// A cached MAC wins. Otherwise a true argument derives one from the unique ID instead of
		// reading hardware, and false gives "".
		if (!TextUtils.isEmpty(macAddress)) {
			return macAddress;
		}
		if (readFromSystem) {
			return getMACStringFromUDID();
		}
		return "";
	}

	/**
	 * 根据UDID用MD5生成“假的”MAC地址
	 * 
	 * @return
	 */
	public String getMACStringFromUDID() {
		// The unique ID goes to MD5Util with a count of 3, and the first 12 characters are kept.
		// E.g. "0123456789ab" becomes "01:23:45:67:89:ab".
		String macString = MD5Util.getMD5StringTimes(getUniqueIDFromSystem(), 3);
		macString = macString.substring(0, 12);
		StringBuffer buffer = new StringBuffer();
		for (int i = 0, j = 0; i < 6; i++) {
			if (buffer.length() > 0) {
				buffer.append(":");
			}
			// j advances by 2 inside the substring call itself, reaching 12 after the six pairs.
			String strTemp = macString.substring(j, (j += 2));
			buffer.append(strTemp);
		}
		return buffer.toString();
	}

	/** 获取当前设置的唯一识别号 */
	public String getUniqueIDFromSystem() {
		if (context == null) {
			return null;
		}
		// The stored value wins, so the ID stays stable across calls; ANDROID_ID is read only when
		// the store is empty.
		uniqueString = SPConfig.getStringSPValue(context, "hardwareinfo.dat", "sp_key_hardware_unique");
		if (!TextUtils.isEmpty(uniqueString)) {
			return uniqueString;
		}
		uniqueString = android.provider.Settings.Secure.getString(context.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		// A rejected ANDROID_ID is replaced by "feef" plus HexinUtils.getRandom_16(60).
		if (!checkUniqueIDString(uniqueString)) {
			// 如果设备的android id获取失败，则随机生成一个serial_number
			uniqueString = "feef" + HexinUtils.getRandom_16(60);
		}
		// Saved whether it came from Settings or was generated, so later calls return it from the
		// store.
		SPConfig.saveStringSPValue("hardwareinfo.dat", "sp_key_hardware_unique", uniqueString);
		return uniqueString;
	}

	private boolean checkUniqueIDString(String uid) {
		if(TextUtils.isEmpty(uid)) {
			return false;
		}
		// Rejects this listed fixed value, the literal "null", and anything shorter than 15
		// characters; a 16-character ID passes.
		if(TextUtils.equals("9774d56d682e549c", uid)) {
			return false;
		}
		if(TextUtils.equals("null", uid)) {
			return false;
		}
		if(uid.length() < 15) {
			return false;
		}
		return true;
	}

	public String getIMEIString() {
		if (!TextUtils.isEmpty(imeiString)) {
			return imeiString;
		}
		// Lookup order is field, then preference store, then system or random values.
		imeiString = SPConfig.getStringSPValue("hardwareinfo.dat", "sp_key_hardware_imei");
		if (!TextUtils.isEmpty(imeiString)) {
			return imeiString;
		}
		// Below API 28 both values come from TelephonyManager. If a call throws, the values not
		// yet read stay "". The raw imei is returned even when setIMEIString rejects it, and a
		// rejected value is not cached, so the next call reads again.
		if (Build.VERSION.SDK_INT < 28) {
			TelephonyManager tr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = "";
			String imei = "";
			if (null != tr) {
				try {
					imsi = tr.getSubscriberId();
					imei = tr.getDeviceId();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			setIMEIString(imei);
			setIMSIString(imsi);
			return imei;
		} else {
			// From API 28 on, both values are random strings from getRandom_16(60) and are cached
			// like real ones.
			String imei = HexinUtils.getRandom_16(60);
			String imsi = HexinUtils.getRandom_16(60);
			setIMEIString(imei);
			setIMSIString(imsi);
			return imei;
		}
	}

	/** 从系统中读取固定数据信息 */
	private void readIIMUFromSystem() {
		// Each value passes through its validating setter, so only values that pass are cached and
		// stored.
		TelephonyManager tr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (null != tr) {
			String imsi = tr.getSubscriberId();
			String imei = tr.getDeviceId();
			setIMEIString(imei);
			setIMSIString(imsi);
		}
		String localMac = null;
		try {
			localMac = HexinUtils.getLocalMacAddress(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setMACString(localMac);
	}

	/**
	 * 设置imei
	 * 
	 * @param imei
	 */
	public void setIMEIString(String imei) {
		// An invalid imei leaves both the field and the store unchanged.
		if (checkIMEIString(imei)) {
			this.imeiString = imei;
			SPConfig.saveStringSPValue("hardwareinfo.dat", "sp_key_hardware_imei", imei);
		}
	}

	public void setIMSIString(String imsi) {
		if (checkIMSIString(imsi)) {
			this.imsiString = imsi;
			SPConfig.saveStringSPValue("hardwareinfo.dat", "sp_key_hardware_imsi", imsi);
		}
	}

	private boolean checkIMSIString(String imsi) {
		if (TextUtils.isEmpty(imsi)) {
			return false;
		}
		// IMSI is rejected if empty, the literal "null", or starting with "000".
		if (imsi.startsWith("000")) {
			return false;
		}
		if (TextUtils.equals("null", imsi)) {
			return false;
		}
		return true;
	}

	private boolean checkIMEIString(String imei) {
		if (TextUtils.isEmpty(imei)) {
			return false;
		}
		// For IMEI the zero prefix rejected is six digits long.
		if (imei.startsWith("000000")) {
			return false;
		}
		if (TextUtils.equals("null", imei)) {
			return false;
		}
		return true;
	}

	/**
	 * 设置MAC地址
	 * 
	 * @param mac
	 */
	public void setMACString(String mac) {
		// Validity is decided by HexinUtils.checkMACString; a rejected value keeps any earlier
		// MAC.
		if (HexinUtils.checkMACString(mac)) {
			macAddress = mac;
			SPConfig.saveStringSPValue("hardwareinfo.dat", "sp_key_hardware_mac", macAddress);
		}
	}

	/**
	 * 根据UDID用MD5生成“假的”IMEI地址
	 * 
	 * @return
	 */
	public String getIMEIStringFromUDID() {
		// Uses a count of 1 and keeps 15 characters, then StringUtils turns letters into digits.
		String macString = MD5Util.getMD5StringTimes(getUniqueIDFromSystem(), 1);
		macString = macString.substring(0, 15);
		macString = StringUtils.replaceLetterToNumber(macString); // 将字母替换为数字
		return macString;
	}

	public String getIMSIString() {
		if (!TextUtils.isEmpty(imsiString)) {
			return imsiString;
		}
		imsiString = SPConfig.getStringSPValue("hardwareinfo.dat", "sp_key_hardware_imsi");
		if (!TextUtils.isEmpty(imsiString)) {
			return imsiString;
		}
		// Mirrors getIMEIString but returns the IMSI; either method fills both caches.
		if (Build.VERSION.SDK_INT < 28) {
			TelephonyManager tr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = "";
			String imei = "";
			if (null != tr) {
				try {
					imsi = tr.getSubscriberId();
					imei = tr.getDeviceId();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			setIMEIString(imei);
			setIMSIString(imsi);
			return imsi;
		} else {
			String imei = HexinUtils.getRandom_16(60);
			String imsi = HexinUtils.getRandom_16(60);
			setIMEIString(imei);
			setIMSIString(imsi);
			return imsi;
		}
	}

	/**
	 * 用MD5根据唯一识别号得到IMSI
	 * 
	 * @return
	 */
	public String getIMSIStringFromUDID() {
		// Same as getIMEIStringFromUDID but with a count of 2.
		String macString = MD5Util.getMD5StringTimes(getUniqueIDFromSystem(), 2);
		macString = macString.substring(0, 15);
		macString = StringUtils.replaceLetterToNumber(macString); // 将字母替换为数字
		return macString;
	}

}
