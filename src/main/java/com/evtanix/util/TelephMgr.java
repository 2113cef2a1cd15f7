/*
 * Reads device identifiers and caches them in static fields for the life of the process. IMEI and
 * IMSI come from ConfigManager, and the MAC comes from the Wi-Fi connection info. getIp scans the
 * network interfaces for the first non-loopback IPv4 address. getToken picks one identifier, in
 * the order IMSI, MAC, IMEI, then a random number, and stores it with its MD5Util digest; once
 * built, that pair is returned on every later call.
 */
package com.evtanix.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.evtanix.middleware.session.ConfigManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

public class TelephMgr{

	private static String imei = null;
	private static String imsi = null;
	private static String mac = null;
	private static String[] tokens = null;

	public TelephMgr(Context context){
	}

	/**
	 * 获取IMEI
	 * 
	 * @param context
	 *            上下文
	 * @return 手机IMEI号
	 */
	public static String getIMEI(Context context) {
		// A null or empty cached value is fetched again, so an identifier that was blank earlier
		// can appear on a later call.
		if (imei == null || "".equals(imei)) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = ConfigManager.instance().getIMEIString();
		}
		return imei;
	}

	/**
	 * 获取IMSI
	 * 
	 * @param context
	 *            上下文
	 * @return 手机IMSI号
	 */
	public static String getSubscriberId(Context context) {
		if (imsi == null || "".equals(imsi)) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = ConfigManager.instance().getIMSIString();
		}
		return imsi;
	}

	/**
	 * 获取Mac地址
	 * 
	 * @param context
	 *            上下文
	 * @return 手机Mac地址
	 */
	public static String getLocalMacAddress(Context context) {
		// Returns null without caching anything when the Wi-Fi service or its connection info is
		// missing.
		if (mac == null || "".equals(mac)) {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (wifi == null) {
				return null;
			}
			WifiInfo info = wifi.getConnectionInfo();
			if (info == null) {
				return null;
			}
			mac = info.getMacAddress();
		}
		return mac;
	}

	public static String getIp() {
		try {
			// Returns at the first match in enumeration order. It returns null if no interface has
			// a non-loopback IPv4 address or if the enumeration throws.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						if (inetAddress instanceof Inet4Address) {
							return inetAddress.getHostAddress().toString();
						}
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
	public static String[] getToken(Context ctx) {
		String tok=null;
		// tokens[0] holds the chosen identifier and tokens[1] holds its digest; the array is built
		// once and then reused.
		if(tokens==null){
			tokens=new String[2];
			tok=ConfigManager.instance().getIMSIString();
			if(tok!=null&&!"".equals(tok)){
				tokens[0]=tok;
				tokens[1]=MD5Util.getMD5String(tok);
				return tokens;
			}

			tok = getLocalMacAddress(ctx);
			// The MAC is used only when isNoramlString accepts its bytes.
			if(tok!=null&&!"".equals(tok)&&isNoramlString(tok)){
				tokens[0]=tok;
				tokens[1]=MD5Util.getMD5String(tok);
				return tokens;
			}

			tok=ConfigManager.instance().getIMEIString();
			if(tok!=null&&!"".equals(tok)){
				tokens[0]=tok;
				tokens[1]=MD5Util.getMD5String(tok);
				return tokens;
			}

			// The last fallback is the low 64 bits of a random UUID as decimal text, so this token
			// differs between process runs.
			tok=String.valueOf(UUID.randomUUID().getLeastSignificantBits());
			tokens[0]=tok;
			tokens[1]=MD5Util.getMD5String(tok);
		}
		return tokens;
	}

	private static boolean isNoramlString(String s) {
		try {
			// Chars outside ISO-8859-1 encode as '?', which is a positive byte, so only NUL and
			// chars from U+0080 to U+00FF make this false. An encoding error leaves the result
			// true.
			byte[] toBytes = s.getBytes("ISO8859_1");
			for (int i = 0; i < toBytes.length; i++) {
				if (toBytes[i] <= 0 && toBytes[i] <= 0) {
					return false;
				}
			}
		} catch (Exception ex) {
		}

		return true;
	}
}
