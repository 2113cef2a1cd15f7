/*
 * Lazily created singleton that loads huaxin_webservice.properties from the application's assets
 * into a static Properties table when it is constructed. It then answers key lookups, returning
 * the caller's default for any key it cannot supply.
 */
package unnamed;

import com.evtanix.plat.android.HexinApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class HuaxinConfig
{
    // 配置文件属性:huaxin_webservice.properties
    protected static String configFileName = "huaxin_webservice.properties";
    /**
     * The first getInstance call sets this and nothing here resets it, so getInstance reads the
     * file only once. If the application instance was null at that moment, no properties are ever
     * loaded through getInstance.
     */
    static HuaxinConfig instance = null;
    // 类的构造时触发加载属性
    protected HuaxinConfig(String configFilePath)
    {
        loadProperties(configFilePath);
    }
    
    private static Properties properties;
    
    
    /**
    *加载属性文件
    * @return 操作结果：true or false
    */
    private boolean loadProperties(String path)
    {
        InputStream is = null;
        boolean retVale = false;
        try
        {
            // Without an application instance, no stream is opened and properties keeps its
            // previous value, which is null on the first load. The method still returns true.
            if (HexinApplication.getInstance() != null)
            {
                is = HexinApplication.getInstance().getAssets().open(path);
                properties = new Properties();
                properties.load(is);
            }
            retVale = true;
        }
        catch (IOException e)
        {
            // A failed open or load clears the table, so every later getProperty call returns its
            // default.
            properties = null;
            retVale = false;
        }
        finally
        {
            if (is != null)
            {
            try
            {
                is.close();
            }
            catch (IOException e)
            {
            }
        }
        }
            
        return retVale;
    }
    
    /**
     * 通过key取得相应的value
     * 
     * @param key 键
     * @param defvalue 取不到值时的返回值
     * 
     * @return 对应key的值
     */
    public String getProperty(String key, String defvalue)
    {
        String value = defvalue;
        if (properties != null)
        {
            String tmp = properties.getProperty(key);
            // Example: if key "a" is absent, getProperty("a", "x") returns "x". A key present with
            // an empty value returns "", not the default.
            if (tmp != null)
            {
                value = tmp;
            }
        }
        
        return value;
    }
    
    /** 单例模式 */
    public static HuaxinConfig getInstance()
    {
        if(instance == null)
        {
            instance = new HuaxinConfig(configFileName);
        }
        return instance;
    }
}
