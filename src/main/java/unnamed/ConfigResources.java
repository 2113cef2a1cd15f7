package unnamed;

import com.evtanix.security.DESEngine;
import android.app.Activity;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.io.Properties;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads the string and app config property files through CryptoUtils from the current activity and
 * caches each one after it loads.
 */
public class ConfigResources
{
	private Properties stringProperties;

	private Properties appProperties;

	protected BaseFunctionModule owner;

	public static final byte[] keyBytes = { 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0 };

	/**
	 * Shared by all instances, so applyKey rekeys it for every caller.
	 */
	private static final DESEngine cipher = new DESEngine(keyBytes);

	public ConfigResources(BaseFunctionModule module)
	{
		owner = module;
	}

	public void loadProperties()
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
		Activity activity = MiddlewareProxy.getUiManager().h();
		Properties properties = null;
		// A file that cannot be opened yields null, not an exception.
		InputStream inputStream = CryptoUtils.a(activity, filePath);
		if (inputStream != null) {
			properties = new Properties();

			properties.a(new InputStreamReader(inputStream, "UTF-8"));
			inputStream.close();
		}
		return properties;
	}

	public DataInputStream openResourceStream(int type) {
		InputStream retstream = null;
		Activity activity = MiddlewareProxy.getUiManager().h();
		switch (type) {
		case 1:
			String datfile = "resource.dat";
			retstream = CryptoUtils.a(activity, datfile);

			// When the selected tab is 10000, resource_other.dat is opened in place of
			// resource.dat.
			if (HexinApplication.getInstance() != null
					&& HexinApplication.getInstance().getSelectedTab() == 10000) {
				retstream = CryptoUtils.a(activity, "resource_other.dat");
			}
			break;
		// Type 2 and unknown types yield null.
		case 2:
			break;
		case 13:
			String xmlpath = "function.xml";
			retstream = CryptoUtils.a(activity, xmlpath);
		}
		if (retstream != null) {
			return new DataInputStream(retstream);
		}
		return null;
	}

	public StreamDecoder openDataFile(String fileName)
	{
		StreamDecoder streamDecode = null;
		if ((fileName == null) || (fileName.length() == 0))
		{
			return streamDecode;
		}

		try
		{
			Activity activity = MiddlewareProxy.getUiManager().h();
			InputStream inputStream = CryptoUtils.a(activity, fileName);
			// An empty stream yields null, the same as a missing file.
			if ((inputStream != null) && (inputStream.available() > 0))
			{
				streamDecode = new StreamDecoder(inputStream);
			}
		}
		catch (IOException e)
		{
			streamDecode = null;
		}

		return streamDecode;
	}

	public String getString(String configkey)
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

		return stringProperties.a(configkey);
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
		return appProperties.a(configkey);
	}

	/**
	 * A null or empty key is ignored and the current key stays.
	 */
	public static void applyKey(byte[] key, boolean cbcmode)
	{
		if ((key != null) && (key.length > 0))
		{
			cipher.a(key, 0, key.length, cbcmode);
		}
	}
}
