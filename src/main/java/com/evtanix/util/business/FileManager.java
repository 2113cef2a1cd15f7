package com.evtanix.util.business;

import android.content.Context;

import com.evtanix.common.io.EQDataInputStream;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.FileIOUtil;
import com.evtanix.util.config.FileConfig;
import com.evtanix.util.io.Properties;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.evtanix.app.EQAppFrame;

/**
 * Reads the string and app config property files and the resource files from the app's files,
 * with the assets of the same name as fallback, and caches each property file after it loads.
 */
public class FileManager
{
	private Properties stringProperties;

	private Properties appProperties;

	protected EQAppFrame owner;

	public static final byte[] keyBytes = { 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0 };

	/**
	 * The DES key of runDES and its mode, shared by all instances, so applyKey rekeys it for every
	 * caller.
	 */
	private static byte[] cipherKey = keyBytes;
	private static boolean cipherCbcMode = false;

	public FileManager()
	{
	}

	public FileManager(EQAppFrame module)
	{
		owner = module;
	}

	public void InitConfigs()
	{
		// A file that failed to load leaves its field null, and the next access tries again.
		if (stringProperties == null)
		{
			try
			{
				stringProperties = loadPropertiesFile("string.properties");
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		if (appProperties == null)
		{
			try {
				appProperties = loadPropertiesFile("appconfig.properties");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private Properties loadPropertiesFile(String filePath) throws IOException {
		Context context = HexinApplication.getInstance();
		Properties properties = null;
		// A file that cannot be opened yields null, not an exception.
		InputStream inputStream = FileConfig.openFileInputStream(context, filePath);
		if (inputStream != null) {
			properties = new Properties();

			properties.load(new InputStreamReader(inputStream, "UTF-8"));
			inputStream.close();
		}
		return properties;
	}

	public DataInputStream getDataInputStream(int type) {
		InputStream retstream = null;
		Context activity = HexinApplication.getInstance();
		switch (type) {
		case 1:
			String datfile = "resource.dat";
			retstream = FileConfig.openFileInputStream(activity, datfile);

			// When the selected tab is 10000, resource_other.dat is opened in place of
			// resource.dat.
			if (HexinApplication.getInstance() != null
					&& HexinApplication.getInstance().getSelectedTab() == 10000) {
				FileIOUtil.closeQuietly(retstream);
				retstream = FileConfig.openFileInputStream(activity, "resource_other.dat");
			}
			break;
		// Type 2 and unknown types yield null.
		case 2:
			break;
		case 13:
			String xmlpath = "function.xml";
			retstream = FileConfig.openFileInputStream(activity, xmlpath);
		}
		if (retstream != null) {
			return new DataInputStream(retstream);
		}
		return null;
	}

	public EQDataInputStream getDataInputStream(String fileName)
	{
		EQDataInputStream streamDecode = null;
		if ((fileName == null) || (fileName.length() == 0))
		{
			return streamDecode;
		}

		try
		{
			Context activity = HexinApplication.getInstance();
			InputStream inputStream = FileConfig.openFileInputStream(activity, fileName);
			// An empty stream yields null, the same as a missing file.
			if ((inputStream != null) && (inputStream.available() > 0))
			{
				streamDecode = new EQDataInputStream(inputStream);
			}
			else if (inputStream != null)
			{
				inputStream.close();
			}
		}
		catch (IOException e)
		{
			streamDecode = null;
		}

		return streamDecode;
	}

	public String getStringConfig(String configkey)
	{
		if (stringProperties == null)
		{
			try
			{
				stringProperties = loadPropertiesFile("string.properties");
			}
			catch (IOException e)
			{
				return null;
			}
		}

		return stringProperties != null ? stringProperties.getProperty(configkey) : null;
	}

	public boolean isDebugMode() {
		String value = getAppConfig("debugmode");
		return value != null ? Boolean.parseBoolean(value) : false;
	}

	public boolean isIgnoreAuthMode() {
		String value = getAppConfig("ignoreauthmode");
		return value != null ? Boolean.parseBoolean(value) : false;
	}

	public String getAppConfig(String configkey) {
		if (appProperties == null)
			try {
				appProperties = loadPropertiesFile("appconfig.properties");
			} catch (IOException e) {
				return null;
			}
		return appProperties != null ? appProperties.getProperty(configkey) : null;
	}

	/**
	 * A null or empty key is ignored and the current key stays.
	 */
	public static void applyKey(byte[] key, boolean cbcmode)
	{
		if ((key != null) && (key.length > 0))
		{
			cipherKey = key;
			cipherCbcMode = cbcmode;
		}
	}

	/**
	 * DES over data in place with the key of applyKey (first 8 bytes): encrypts when encrypt is
	 * true, else decrypts. The whole 8-byte blocks are run (ECB, or CBC with a zero IV after
	 * applyKey asked for it); a shorter tail is left as it is, so the length never changes.
	 */
	public static void runDES(byte[] data, boolean encrypt)
	{
		int blocks = data == null ? 0 : data.length / 8 * 8;
		if (blocks == 0)
		{
			return;
		}
		try
		{
			byte[] key = new byte[8];
			System.arraycopy(cipherKey, 0, key, 0, Math.min(8, cipherKey.length));
			int mode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
			Cipher cipher;
			if (cipherCbcMode)
			{
				cipher = Cipher.getInstance("DES/CBC/NoPadding");
				cipher.init(mode, new SecretKeySpec(key, "DES"), new IvParameterSpec(new byte[8]));
			}
			else
			{
				cipher = Cipher.getInstance("DES/ECB/NoPadding");
				cipher.init(mode, new SecretKeySpec(key, "DES"));
			}
			cipher.doFinal(data, 0, blocks, data, 0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
