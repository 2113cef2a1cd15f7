/*
 * Keeps the app's chosen language tag in default shared preferences under "language", falling back
 * to the device locale, and turns it into Android locale settings and into the numeric or string
 * codes other screens need. The single instance must be created with init before getInstance, and
 * it holds the context used for every preference read. setLanguage writes the tag and clears the
 * value that getLanguage() caches. checkSysChanges compares the system language with the one
 * stored under "PreSysLanguage" and replaces the user's choice when they differ. refreshLanguage
 * and attachBaseContext apply the stored tag to existing Resources or to a new configuration
 * context.
 */
package com.evtanix.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;

import java.util.Locale;

import taobe.tec.jcc.JChineseConvertor;

/**
 * 根据语种获取不同的语言。
 */

public class LanguageUtils {

    /**
     * Set once by init and never cleared; getInstance throws until then.
     */
    private static LanguageUtils instance;

    /**
     * Tags compared with the stored preference; matching is exact and case-sensitive, so "en-US"
     * or "zh_CN" land in each switch's default branch.
     */
    public static final String
            ENGLISH = "EN",
            CHINESE = "zh",
            CHINA = "zh-CN",
            TRADITIONAL_CHINESE = "zh-TW",
            HK_CHINESE = "zh-HK";

    /**
     * Underscore codes returned by getLanguageForDepositWithdrawalFundsString.
     */
    public static final String
            ENGLISH_CQZJ = "en_US",
            CHINA_CQZJ = "zh_CN",
            TRADITIONAL_CHINESE_CQZJ = "zh_TW";

    /**
     * Values returned by getLanguageString; conversationSimplifiedOrTraditional takes the same 1
     * and 2.
     */
    public static final int TAG_ENGLISH = 0;
    public static final int TAG_SIMPLIFIED_CHINESE = 1;
    public static final int TAG_TRADITIONAL_CHINESE = 2;

    /**
     * Same numbering that getLanguageForResetPassword returns as literals.
     */
    public static final int ZXJT_ENGLISH = 0;
    public static final int ZXJT_TRADITIONAL_CHINESE = 1;
    public static final int ZXJT_SIMPLIFIED_CHINESE = 2;

    private Locale defaultLocale;
    /** 默认设备的语言。如：zh-CN */
    private String defaultLanguage;

    /**
     * Cache for getLanguage(); null or empty means preferences are read again, and setLanguage
     * resets it.
     */
    private String currentLanguage = null;

    private Context context;

    private LanguageUtils(Context context) {
        Locale locale = Locale.getDefault();
        Log.e("--------", "语言为------>>>>" + locale.getLanguage());
        defaultLocale = locale;
        // Built as language-country, e.g. zh and CN give "zh-CN", the same shape as CHINA; a
        // locale with no country gives "zh-".
        defaultLanguage = defaultLocale.getLanguage() + "-" + defaultLocale.getCountry();

        this.context = context;
    }

    public static LanguageUtils getInstance() {
        if (instance != null) {
            return instance;
        }
        throw new IllegalArgumentException("lanauage setting not initialized yet");
    }

    /**
     * Later calls are ignored, so the first context passed is kept for the process.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new LanguageUtils(context);
        }
    }

    public Configuration getUpdatedLocaleConfig(String l) {
        Configuration config = context.getResources().getConfiguration();
        // The locale is set on the Configuration the resources return; getLocale also replaces the
        // default Locale.
        config.locale = getLocale(l);
        return config;
    }

    public Locale getLocale(String l) {
        // Splits on '-' or '_', so "zh-TW" and "zh_TW" both give language zh and country TW, while
        // "EN" gives a language-only locale.
        String[] parts = l.split("[-_]");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(l);
        // Side effect: later Locale.getDefault calls, including defaultLanguageTag, see this
        // locale.
        Locale.setDefault(locale);
        return locale;
    }

    public Locale getLocale() {
        return getLocale(getLanguage(context));
    }

    /**
     * 获取当前的语言，如果没有设置，则采用设备默认的语言显示。
     */
    public String getLanguage() {
        // Only the first call reads preferences, and the result is reused until setLanguage clears
        // it; the static getLanguage(Context) reads again every time.
        if (TextUtils.isEmpty(currentLanguage)) {
            currentLanguage = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("language", defaultLanguage);
        }
        return currentLanguage;
    }

    /**
     * 获取当前的语言: “zh-CN”, "en_US", "zh-TW", "zh-HK",<br>
     *     请使用{@link #getLanguageString()}
     */
    public static String getLanguage(Context context) {
        // With a null context the device default tag is returned without touching preferences.
        if (context != null) {
            return PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("language", defaultLanguageTag());
        }
        return defaultLanguageTag();
    }

    private static String defaultLanguageTag() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    public void refreshLanguage(){
        // Updates the resources of the object from MiddlewareProxy.getHexin when there is one,
        // then always the held context's resources.
        if(MiddlewareProxy.getHexin() != null) {
            Resources resources = MiddlewareProxy.getHexin().getResources();
            refreshLanguage(resources);
        }
        refreshLanguage(context.getResources());

    }

    private void refreshLanguage(Resources resources){
        String language = getLanguage(context);
        // Locale.toString uses an underscore, e.g. "zh_TW", so it never equals a hyphen tag like
        // "zh-TW", and the update runs for such tags.
        if (!resources.getConfiguration().locale.toString().equals(language)) {
            // The configuration comes from the held context's resources, not from the resources
            // passed in, and is then applied to the latter.
            Configuration configuration = context.getResources().getConfiguration();
            String languageStr = language;
            switch (languageStr) {
                case CHINA:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        configuration.setLocale(Locale.CHINA);
                    } else {
                        configuration.locale = Locale.CHINA;
                    }
                    break;
                case TRADITIONAL_CHINESE:
                case HK_CHINESE:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        configuration.setLocale(Locale.TRADITIONAL_CHINESE);
                    } else {
                        configuration.locale = Locale.TRADITIONAL_CHINESE;
                    }
                    break;
                // Other tags, ENGLISH included, keep the configuration's current locale, but it is
                // still written to the resources below.
                default:
                    break;
            }
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    /**
     * 根据当前语言类型获取界面对应的文字tag<br/>
     * 1：简体中文 2：繁体中文 0：英文
     */
    public int getLanguageString() {
        String language = getLanguage(context);
        String languageStr = language;
        switch (languageStr) {
            case CHINA:
                return TAG_SIMPLIFIED_CHINESE;
            case TRADITIONAL_CHINESE:
            case HK_CHINESE:
                return TAG_TRADITIONAL_CHINESE;
            case ENGLISH:
                return TAG_ENGLISH;
            default:
                // Any other tag maps to simplified Chinese.
                return TAG_SIMPLIFIED_CHINESE;
        }
    }

    /**
     * 0：英文 1：繁体 2：简体，默认英文
     */
    public int getLanguageForResetPassword() {
        String language = getLanguage(context);
        String languageStr = language;
        switch (languageStr) {
            case CHINA:
                return 2;
            case TRADITIONAL_CHINESE:
            case HK_CHINESE:
                return 1;
            case ENGLISH:
                return 0;
        }
        // Unlike getLanguageString, unknown tags map to 0, English.
        return 0;
    }

    /**
     * 根据当前语言返回对应的地区代码。现支持：简体、繁体、英文，默认简体。
     * @see #getLanguageString()
     * @see #getLanguageForResetPassword()
     * @return zh_CN、zh_TW 或 en_US
     */
    public String getLanguageForDepositWithdrawalFundsString() {
        String language = getLanguage(context);
        String languageStr = language;
        switch (languageStr) {
            case CHINA:
                return CHINA_CQZJ;
            case TRADITIONAL_CHINESE:
            case HK_CHINESE:
                return TRADITIONAL_CHINESE_CQZJ;
            case ENGLISH:
                return ENGLISH_CQZJ;
            default:
                return CHINA_CQZJ;
        }
    }

    /**
     * 根据传入的语言获取对应的文字tag<br/>
     * 1：简体中文 2：繁体中文
     */
    public static int getLanguageString(String language) {
        String languageStr = language;
        // There is no English case, so "EN" returns TAG_SIMPLIFIED_CHINESE, which is why
        // updateResources checks ENGLISH separately; a null language throws NullPointerException
        // from the switch.
        switch (languageStr) {
            case CHINA:
                return TAG_SIMPLIFIED_CHINESE;
            case TRADITIONAL_CHINESE:
            case HK_CHINESE:
                return TAG_TRADITIONAL_CHINESE;
            default:
                return TAG_SIMPLIFIED_CHINESE;
        }
    }

    /**
     * 根据type讲传入的字符串转换为简体或繁体 1简体 2繁体
     */
    public static String conversationSimplifiedOrTraditional(String string, int type) {
        String result = string;
        try {
            // Type 2 converts simplified to traditional and type 1 the reverse; any other type or
            // a null string returns the input, and a conversion exception is printed with the
            // input returned.
            if (string != null && type == 2) {
                result = JChineseConvertor.getInstance().s2t(string);
            } else if (string != null && type == 1) {
                result = JChineseConvertor.getInstance().t2s(string);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据type讲传入的字符串转换为简体
     */
    public static String conversationTraditionalToSimplified(String string, int type) {
        String result = string;
        try {
            // Only type 1 converts; any other type leaves the string unchanged.
            if (string != null && type == 1) {
                result = JChineseConvertor.getInstance().t2s(string);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setLanguage(String languageString) {
        // commit writes synchronously, so a read straight after sees the new tag.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("language", languageString).commit();
        // Forces getLanguage() to read the preference again.
        currentLanguage = null;
    }

    public void saveSystemLanguage() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("PreSysLanguage", defaultLanguage).commit();
    }

    public void checkSysChanges(String newSysLanguage) {
        final String currentSysLanguage = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("PreSysLanguage", "SIMPLE_ZH");

        if (!newSysLanguage.equals(currentSysLanguage)) {
            // Assigned before saveSystemLanguage so that the new tag, not the old one, is
            // recorded; a null argument throws NullPointerException above.
            defaultLanguage = newSysLanguage;
            setLanguage(newSysLanguage);
            saveSystemLanguage(); // 存储系统语言，供下次进入时决策
        }
    }

    public static Context attachBaseContext(Context context) {
        // Below API 24 the context passes through unchanged.
        if(Build.VERSION.SDK_INT >= 24) {
            String language = getLanguage(context);
            context = updateResources(context, language);
        }
        return context;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Context context, String language) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // "zh-TW" and "zh-HK" select traditional Chinese and "EN" selects English; anything else
        // selects simplified Chinese, e.g. "en-US" gives Locale.CHINA.
        if (getLanguageString(language) == LanguageUtils.TAG_TRADITIONAL_CHINESE) {
            configuration.setLocale(Locale.TRADITIONAL_CHINESE);
        } else if (ENGLISH.equals(language)) {
            configuration.setLocale(Locale.ENGLISH);
        } else {
            configuration.setLocale(Locale.CHINA);
        }
        // The locale lives only in the returned context, so the caller must use it in place of the
        // original.
        context = context.createConfigurationContext(configuration);
        return context;
    }
}
