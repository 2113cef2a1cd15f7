/*
 * Supplies configuration values and device identifiers for a client session. getConfig and
 * getSVNVersion load config.properties and svnver.properties through loadProperty on first use and
 * cache them; channelid falls back to a name found inside the installed APK. getAppConfig and
 * formatUrl combine those values with screen metrics, build data and the identifiers into a
 * CRLF-separated key=value text and a query-string fragment. The unique ID comes from the Android
 * ID or a fallback value and is cached in uniqueString; the derived MAC is built from it. The
 * setters keep validated IMEI, IMSI and MAC values and write them to hardwareinfo.dat via
 * SPConfig.
 */
package com.evtanix.middleware.session;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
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

public class HangqingConfigManager {

    /**
     * Resource names handed to FileConfig.openFileInputStream. A file that cannot be opened leaves
     * its cache field null, so every later lookup tries to load it again.
     */
    public static final String STR_SVN_VERSION_PROPERTY = "svnver.properties";
    public static final String STR_CONFIG_PROPERTY = "config.properties";
    private Properties configProperty;
    private Properties svnVerProperty;
    private Context context;
    /**
     * getAppConfig and formatUrl append this together with APPLET_VERSION_SUFFIX, giving the
     * version text G037.08.55.1.33.
     */
    public final static String APPLET_VERSION = "G037.08.55";
    public final static String APPLET_VERSION_SUFFIX = ".1.33";
    public final static String APPLET_VERSION_QS = "G037.08.123";

    /**
     * 记录本机的MAC地址
     */
    private String macAddress = null;

    public HangqingConfigManager(Context context) {
        this.context = context;
    }

    /**
     * 通过关键字获取相应字段属性
     */
    public String getConfig(String key) {
        // Loads on first use. An IOException makes this call return null without trying the
        // channelid fallback, while a missing file only yields a null value.
        if (configProperty == null) {
            try {
                configProperty = loadProperty(STR_CONFIG_PROPERTY);
            } catch (IOException e) {
                return null;
            }
        }
        String value = configProperty == null ? null : configProperty.getProperty(key);
        // key must not be null, since equals is called on it. Only channelid has a fallback, used
        // when the property is absent or empty. The APK result is not cached, so the archive is
        // scanned again on each such call.
        if(key.equals("channelid")){
            if(TextUtils.isEmpty(value)){
                value = getChannelFromApk(this.context);
            }
        }
        return value;
    }

    /**
     * 通过关键字获取相应字段属性
     */
    public String getSVNVersion(String key) {
        // Same lazy load as getConfig but with no fallback: a failed or missing svnver.properties
        // gives null for every key.
        if (svnVerProperty == null) {
            try {
                svnVerProperty = loadProperty(STR_SVN_VERSION_PROPERTY);
            } catch (IOException e) {
                return null;
            }
        }
        String value = svnVerProperty == null ? null : svnVerProperty.getProperty(key);
        return value;
    }

    /**
     * 载入配置文件
     */
    private Properties loadProperty(String type) throws IOException {
        // Returns null instead of throwing when FileConfig gives no stream. The stream is decoded
        // as UTF-8 and closed after a successful load.
        Properties pro = null;
        InputStream fin = FileConfig.openFileInputStream(context, type);
        if (fin != null) {
            pro = new Properties();
            pro.load(new InputStreamReader(fin, "UTF-8"));
            fin.close();
        }
        return pro;
    }

    /**
     * Opens the installed APK as a zip and takes the first entry whose name starts with
     * META-INF/channelid. It returns the text after that name's first underscore, or null when
     * there is no such entry or no usable suffix.
     */
    private String getChannelFromApk(Context ctx) {

        // 从apk包中获取
        ApplicationInfo appinfo = ctx.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        // 渠道文件默认放在META-INF/里
        String key = "META-INF/channelid";
        String ret = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith(key)) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            // An unreadable APK leaves ret empty, which the split below turns into null.
            Log.e("HangqingConfigManager", "getChannelFromApk FileNotFoundException zipfile=" + zipfile);
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    Log.e("HangqingConfigManager", "getChannelFromApk EOFException zipfile=" + zipfile);
                    e.printStackTrace();
                }
            }
        }

        // Example: the entry META-INF/channelid_abc_1 splits into three parts, and substring skips
        // the 18-character first part plus the underscore, returning abc_1. Each of these gives a
        // single part and thus null: an empty ret, a name with no underscore, or a name ending in
        // one lone underscore (split drops trailing empty parts).
        String[] split = ret.split("_");
        if (split != null && split.length >= 2) {
            return ret.substring(split[0].length() + 1);
        } else {
            return null;
        }

    }

    /**
     * 得到app行情首发配置信息
     */
    public String getAppConfig() {
        // Identifiers are read first. A failure getting the MAC is printed and, like a null
        // result, becomes an empty macA value.
        String udid = getUniqueIDFromSystem();
        String sim = HexinUtils.getSIM(context);
        String imsi = HexinUtils.getIMSI(context);
        String mac = null;
        try {
            mac = HexinUtils.getLocalMacAddress(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mac == null) {
            mac = "";
        }
        String app = getConfig("app");
        String frontFor = getConfig("for");
        String progid = getConfig("progid");
        String net = getConfig("net");
        String qsid = getConfig("qsid");
        String sourceid = getConfig("sourceid");
        String spcode = getConfig("spcode");
        String channelid = getConfig("channelid");
        String type = getConfig("type");
        String svnver = getSVNVersion("svnver");
        String dev = getConfig("dev");
        String order_version_qs = getConfig("order_version_qs");

        // A missing or empty type falls back to the device model from Build.MODEL.
        if (type == null || "".equals(type)) {
            type = Build.MODEL;
        }

        // Every entry is written as key=value followed by CRLF. A null string passed to append
        // appears as the text null; for example app=null is written when config.properties lacks
        // app.
        StringBuffer str = new StringBuffer();
        str.append("ScreenWidth=").append(HexinUtils.getWindowWidth()).append("\r\n");// 屏幕宽度
        str.append("ScreenHeight=").append(HexinUtils.getWindowHeight()).append("\r\n");// 屏幕高度
        str.append("smallestWidth=").append(HexinUtils.getSmallestWidth()).append("dp\r\n"); // 屏幕最小宽度
        str.append("Density=").append(HexinUtils.getDensity()).append("\r\n");
        str.append("valueshome=" + HexinApplication.getHxApplication().getString(R.string.values_home)).append("\r\n");
        str.append("realdata=true\r\n");
        str.append("time2012=1\r\n");
        // With no order_version_qs the line is AppletVersion=G037.08.55.1.33; with
        // order_version_qs 7 it becomes AppletVersion=G037.08.55.1.33.7.
        if(order_version_qs == null || "".equals(order_version_qs)) {
            str.append("AppletVersion=").append(APPLET_VERSION).append(APPLET_VERSION_SUFFIX).append("\r\n");
        } else {
            str.append("AppletVersion=").append(APPLET_VERSION).append(APPLET_VERSION_SUFFIX).append(".").append(order_version_qs).append("\r\n");
        }
        // The SvnVersion line is left out entirely when svnver is missing or empty.
        if (svnver != null && !"".equals(svnver)) {
            str.append("SvnVersion=").append(svnver).append("\r\n");
        }
        str.append("FunClientSupport=").append("0111").append("\r\n");
        str.append("app=").append(app).append("\r\n");
        str.append("for=").append(frontFor).append("\r\n");
        str.append("progid=").append(progid).append("\r\n");
        str.append("net=").append(net).append("\r\n");
        str.append("qsid=").append(qsid).append("\r\n");
        str.append("sourceid=").append(sourceid).append("\r\n");
        str.append("spcode=").append(spcode).append("\r\n");
        str.append("channelid=").append(channelid).append("\r\n");
        str.append("type=").append(type).append("\r\n");
        str.append("udid=").append(udid).append("\r\n");
        str.append("sim=").append(sim).append("\r\n");
        str.append("imsi=").append(imsi).append("\r\n");
        str.append("macA=").append(mac).append("\r\n");
        str.append("sdk=").append(Build.VERSION.SDK_INT).append("\r\n");
        str.append("sdkn=").append(Build.VERSION.RELEASE).append("\r\n");
        str.append("CA=").append("4").append("\r\n");
        // dev is written only when it is non-blank. The check trims it, but the untrimmed value is
        // what gets written.
        if(dev != null && !"".equals(dev.trim())){
            str.append("dev=").append(dev).append("\r\n");
        }
        str.append("isbalanced=").append("1").append("\r\n");
        return str.toString();
    }

    /**
     * 功能: 用默认的配置组装url
     */
    public void formatUrl(StringBuffer buf, String account, String userId) {
        // Appends the parameters starting at account=, with no leading separator. account and
        // userId must be non-null, since encode and trim are called on them. If UTF-8 encoding
        // were rejected, the raw account and empty phone and android_version values would be used.
        String strAccount = account;
        String phone = "";
        String returnDate = "";
        try {
            strAccount = URLEncoder.encode(account, "UTF-8");
            phone = URLEncoder.encode(Build.MODEL, "UTF-8");
            returnDate = URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("HangqingConfigManager", "formatUrl UnsupportedEncodingException account=" + account);
            e.printStackTrace();
        }
        buf.append("account=").append(strAccount).append("&userid=");
        buf.append(userId.trim()).append("&platform=gphone&appver=");
        buf.append(APPLET_VERSION).append(APPLET_VERSION_SUFFIX);
        // for and sourceid come straight from getConfig without URL encoding, and appear as null
        // when missing.
        buf.append("&for=").append(getConfig("for"));
        buf.append("&sourceid=").append(getConfig("sourceid"));
        buf.append("&phone=").append(phone);
        buf.append("&android_version=").append(returnDate);
    }


    /**
     * 获取机器的MAC地址
     *
     * @return MAC地址
     */
    public String getMACString(boolean isNeedHardId) {
        // A MAC stored by setMACString takes priority. Otherwise, when isNeedHardId is true, a
        // value is derived from the unique ID on each call and is not cached; when it is false, an
        // empty string is returned.
        if (!TextUtils.isEmpty(macAddress)) {
            //已经记录了相应的变量
            return macAddress;
        } else {
            if (isNeedHardId) {
                //通过HardId变量生成
                return getMACStringFromUDID();
            } else {
                return "";
            }

        }
    }

    /**
     * 从UDID生成mac地址下发
     */
    public String getMACStringFromUDID() {
        /**
         * 取UUID的MD5 ，计算三次，再取其前12位，每两位一组用：分割
         */
        String combinaion_key = getUniqueIDFromSystem();
        // Hashes the unique ID three times with MD5Util, keeps the first 12 characters and joins
        // them in pairs, so the prefix 0a1b2c3d4e5f becomes 0a:1b:2c:3d:4e:5f. The hash string
        // must hold at least 12 characters, or substring throws.
        String string_uuid = MD5Util.getMD5StringTimes(combinaion_key, 3);
        String prefix = string_uuid.substring(0, 12);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 6; i++) {
            if (sb.length() > 0) {
                sb.append(":");
            }
            sb.append(prefix.substring(i * 2, i * 2 + 2));
        }
        return sb.toString();
    }


    /**
     * 获取机器的UDID
     *
     * @return UDID
     */
    public String getUniqueIDFromSystem() {

        // Without a context there is nothing to read, so null is returned and nothing is cached.
        if (context == null) {
            return null;
        }

        // Once computed, the ID is reused, so Settings is read and the value saved only on the
        // first successful call per instance.
        if (!TextUtils.isEmpty(uniqueString)) {
            return uniqueString;
        }
        String android_id = Settings.Secure.getString(context.getContentResolver(), "android_id");
        uniqueString = android_id;
        // A value rejected by checkUniqueIDString is replaced by feef followed by whatever
        // HexinUtils.getRandom_16(60) returns.
        if (checkUniqueIDString(uniqueString) == false) {
            uniqueString = "feef" + HexinUtils.getRandom_16(60);
        }
        SPConfig.saveStringSPValue("hardwareinfo.dat", "sp_key_hardware_unique", uniqueString);
        return uniqueString;
    }

    /**
     * 判断取到的值（uuid）是否合法 不合法的情况：
     * 1. 为空
     * 2. 9774d56d682e549c
     * 3. null
     * 4. 长度小于15
     */
    private boolean checkUniqueIDString(String androidID) {
        // Checks run in order and any failure rejects the ID. Besides the listed literals,
        // anything shorter than 15 characters fails, so a 14-character ID is replaced while a
        // 16-character one is kept.
        if (TextUtils.isEmpty(androidID)) {
            return false;
        }

        if (TextUtils.equals("9774d56d682e549c", androidID)) {
            return false;
        }

        if (TextUtils.equals("null", androidID)) {
            return false;
        }

        if (androidID.length() < 15) {
            return false;
        }

        return true;
    }


    private String imeiString = null;

    private String imsiString = null;


    /**
     * Cache for getUniqueIDFromSystem; only that method writes it.
     */
    private String uniqueString = null;


    /**
     * Invalid input is ignored, leaving both the field and the stored value unchanged.
     */
    public void setIMEIString(String IMEI) {
        if (checkIMEIString(IMEI)) {
            imeiString = IMEI;
            //存到本地文件中
            SPConfig.saveStringSPValue("hardwareinfo.dat", "sp_key_hardware_imei", imeiString);
        }
    }

    /**
     * As with IMEI, an IMSI rejected by checkIMSIString changes neither the field nor
     * hardwareinfo.dat.
     */
    public void setIMSIString(String IMSI) {
        if (checkIMSIString(IMSI)) {
            imsiString = IMSI;
            //存到本地文件中
            SPConfig.saveStringSPValue("hardwareinfo.dat", "sp_key_hardware_imsi", imsiString);
        }
    }

    /**
     * 判断IMSI是否合法 不合法的情况： 1. 以000开头 2. null
     */
    private boolean checkIMSIString(String IMSI) {
        // Rejects empty input, the literal text null, and any IMSI starting with 000, such as
        // 000123456.
        if (TextUtils.isEmpty(IMSI)) {
            return false;
        }

        if (IMSI.startsWith("000")) {
            return false;
        }

        if (TextUtils.equals("null", IMSI)) {
            return false;
        }

        return true;
    }

    /**
     * 判断IMEI是否合法 不合法的情况： 1. 以000000开头 2. null
     */
    private boolean checkIMEIString(String IMEI) {
        // Rejection needs six leading zeros, so a value starting 000001 passes while one starting
        // 000000 fails.
        if (TextUtils.isEmpty(IMEI)) {
            return false;
        }

        if (IMEI.startsWith("000000")) {
            return false;
        }

        if (TextUtils.equals("null", IMEI)) {
            return false;
        }

        return true;
    }

    /**
     * Only a MAC accepted by HexinUtils.checkMACString is stored. It then becomes the cached value
     * that getMACString returns.
     */
    public void setMACString(String MAC) {
        if (HexinUtils.checkMACString(MAC)) {
            macAddress = MAC;
            SPConfig.saveStringSPValue("hardwareinfo.dat", "sp_key_hardware_mac", macAddress);
        }
    }
}
