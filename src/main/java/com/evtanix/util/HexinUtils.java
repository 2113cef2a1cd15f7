/*
 * Collects static helpers for the app's Android client: literal string splitting and replacing,
 * ids parsed from view descriptions, number and text checks and formatting, screen and window
 * sizes read from the activity that MiddlewareProxy's UI manager holds, cache and asset file
 * reading and writing, image download, decoding and rotation, XML and JSON parsing into PageData,
 * app and intent jumps, device, SIM and network queries, and theme colour mapping. The methods are
 * mostly independent and need no call order, though several build on each other: split feeds
 * parseJumpUri, hasIntentActivity steers obtainIntent and jumpToApp, and createBitmapName names
 * the files saveImageToCache writes for downLoadImage. Shared state is small: windowWidth and
 * windowHeight keep the last positive window size, market-id lists and a typeface map are filled
 * on first use, lastClickTime backs isDoubleClick, and an atomic counter backs generateViewId on
 * old API levels.
 */
package com.evtanix.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.service.update.EQSiteInfoBean;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.LandscapeActivity;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yolanda.nohttp.rest.CacheMode;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.StockCodeClassifier;
import com.evtanix.android.component.model.CbasJumpPageModel;
import unnamed.ClientHtmlParams;
import com.evtanix.android.service.MyTechDataManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.framework.AbstractUIManager;
import unnamed.ToastWindow;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQLookedStockInfo;
import com.evtanix.app.event.struct.EQTechStockInfo;
import unnamed.InstanceIdManager;
import com.evtanix.plat.android.net.http.HttpRequest;
import unnamed.HttpRequestFactory;
import unnamed.SdcardStorage;
import unnamed.StockListAdapter;
import com.evtanix.security.DESEngine;
import unnamed.ImageRequestConfig;
import unnamed.LoadingDialogCancelListener;
import unnamed.LoadingDialogListener;
import unnamed.ColorFilterTouchListener;
import unnamed.PressTintListener;
import unnamed.PressColorTintListener;
import unnamed.PriceDecimalInputWatcher;
import unnamed.ThemeTintDisplayer;
import unnamed.ThemeTintDisplayerAlt;
import unnamed.LogUtils;
import unnamed.KeyVerifier;
import unnamed.PageData;
import unnamed.PhoneResponseData;
import com.evtanix.util.config.FileConfig;
import com.evtanix.util.config.EQConstants;
import com.evtanix.util.config.SPConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import unnamed.HttpRequestResult;

public final class HexinUtils {
    private static final String TAG = "HexinUtils";

    public static final String GCX_NO_OPEN = "0";
    public static final int OP_POST_NOTIFICATION = 11;
    /**
     * Accessibility component name that isTalkBackOpened searches for in the enabled-services
     * setting.
     */
    private static final String TALKBACK_SERVICE = "com.google.android.marvin.talkback.TalkBackService";
    /**
     * Spaced spellings that setEnglishContentDescription puts in place of the four tech names
     * below, so a screen reader says each letter instead of reading the name as a word.
     */
    private static final String TALK_BACK_BIAS = "B I A S";
    private static final String TALK_BACK_BOLL = "B O L L";
    private static final String TALK_BACK_ENE = "E N E";
    private static final String TALK_BACK_TRIX = "T R I X";
    /**
     * Tech names compared with techName in setEnglishContentDescription.
     */
    private static final String TECH_KLINE_BIAS = "BIAS";
    private static final String TECH_KLINE_BOLL = "BOLL";
    private static final String TECH_KLINE_ENE = "ENE";
    private static final String TECH_KLINE_TRIX = "TRIX";
    private static final int THREE_DECIMAL_ROUND = 1000;
    /**
     * getRoundByMarketId and getRoundTwo multiply by these doubles and divide by them again, so
     * Math.round(v * 1000.0) / 1000.0 keeps three decimals without falling into integer division.
     */
    private static final double THREE_DECIMAL_ROUND_DOUBLE = 1000.0;
    private static final int TWO_DECIMAL_ROUND = 100;
    private static final double TWO_DECIMAL_ROUND_DOUBLE = 100.0;
    /**
     * Appended after the app name and version in getHexinUA; it carries its own leading space.
     */
    private static final String UA_HEXIN = " (Acme Finance; Qs)";
    private static final String UA_MT_PREFIX = "-";
    /**
     * Next id handed out by generateViewId on API levels below 17; shared by all callers and
     * advanced only through compare-and-set.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Private so the class is never instantiated; every member is used statically.
     */
    private HexinUtils() {}

    /**
     * Splits param1 at each literal occurrence of param2 (no regular expressions) and returns null
     * when either argument is null. Without any occurrence the whole string comes back as a
     * one-element array. Empty pieces at the start or in the middle are kept, trailing empty
     * pieces are dropped, and if every piece is empty the result is null. Example: split("a^b^^",
     * "^") collects "a", "b" and "" and returns ["a", "b"], while split("^a", "^") returns ["",
     * "a"].
     */
    public static String[] split(String param1, String param2) {
        String[] retstr = null;
        if (param1 == null || param2 == null) return retstr; //null或者空
        if(param1.indexOf(param2) < 0)
        {
            retstr=new String[1];
            retstr[0]=param1;
            return retstr;
        }
        int spliterlen=param2.length();
        Vector<String> vStr= new Vector<String>();

        int mindex=0,mindex2=0;
        do
        {
            // mindex2 is where the current piece starts; each separator found closes that piece
            // and moves mindex2 past the separator.
            mindex=param1.indexOf(param2,mindex2);

            if(mindex>=0)
            {
                String strTmp=param1.substring(mindex2,mindex);
                vStr.addElement(strTmp);
            }
            else if(mindex<0)
            {
                // With no further separator, mindex is set to the string length so the tail
                // substring below runs to the end.
                mindex=param1.length();
                break;
            }
            mindex2=mindex+spliterlen;

        }while(mindex>=0);
        // The text after the last separator is added only when it is not empty; for "a^b" this
        // adds "b", for "a^" nothing.
        if(mindex2<param1.length())
        {
            String strTmp=param1.substring(mindex2,mindex);
            vStr.addElement(strTmp);
        }
        int vstrsize=vStr.size();
        // Walks back from the end, shrinking the count past empty pieces, so only trailing empties
        // are removed and earlier ones keep their places.
        for(int i=vstrsize;i>0;i--)
        {
            if("".equals(vStr.elementAt(i-1)))
                vstrsize--;
            else
                break;
        }
        if(vstrsize>0)
        {
            retstr=new String[vstrsize];
            for(int k=0;k<vstrsize;k++)
                retstr[k]=vStr.elementAt(k);
        }
        return retstr;
    }

    /**
     * Writes the short as two bytes, low byte first. Example: 0x1234 gives {0x34, 0x12}, and -1
     * gives {0xFF, 0xFF} because the right shift keeps the sign bits while only the low 8 bits of
     * each step are stored. A null num throws when unboxed.
     */
    public static byte[] shortToByte(Short num) {
        int temp = num.shortValue();
        byte[] b = new byte[2];
        for (int i = 0; i < b.length; i++) {
            b[i] = Integer.valueOf(temp & 0xff).byteValue();// 将最低位保存在最低位
            temp = temp >> 8; // 向右移8位
        }
        return b;
    }

    /**
     * <p>
     * 替换字符串中的所有子串
     */
    public static String replaceAll(String str, String strSub, String strAim) {
        String strReturn = null;
        // Null for any null argument. The search is literal; the result is built from the char
        // array by copying the text between matches and putting strAim after each one.
        if ((str == null) || (strSub == null) || (strAim == null)) {
            return strReturn;
        }

        // An empty strSub or one that is absent returns str itself; with an empty strSub the loop
        // below would otherwise find the same index forever.
        if ((str.indexOf(strSub) < 0) || (strSub.length() == 0)) {
            strReturn = str;
            return strReturn;
        }

        char[] cstr = str.toCharArray();
        int strSublen = strSub.length();
        StringBuffer retBuf = new StringBuffer();
        int mindex = 0, mindex2 = 0;
        // Example: replaceAll("a.b.c", ".", "-") copies "a" then "-", "b" then "-", and the tail
        // step adds "c", giving "a-b-c". Inserted text is not searched again, so replacing "a"
        // with "aa" still ends.
        do {
            mindex = str.indexOf(strSub, mindex2);
            if (mindex >= 0) {
                retBuf.append(cstr, mindex2, mindex - mindex2);
                retBuf.append(strAim);
            } else if (mindex < 0) {
                mindex = cstr.length;
                break;
            }
            mindex2 = mindex + strSublen;

        } while (mindex >= 0);
        // The tail after the last match is appended only when something remains; mindex equals the
        // array length at this point.
        if (mindex2 < cstr.length) {

            retBuf.append(cstr, mindex2, mindex - mindex2);
        }

        strReturn = retBuf.toString();
        return strReturn;
    }

    /**
     *
     * <p>
     * 只替换第一处子串
     */
    public static String replaceFirst(String str, String strSub, String strAim) {
        // Null when str or strSub is null; a null strAim, an empty str or no match returns str
        // unchanged. Example: replaceFirst("x%sy%s", "%s", "1") gives "x1y%s". An empty strSub
        // matches at index 0, so strAim is put in front of a non-empty str.
        String strReturn = null;
        if ((str == null) || (strSub == null)) {
            return strReturn;
        }

        strReturn = str;
        int mindex = str.indexOf(strSub);
        if (str.length() > 0 && mindex >= 0 && strAim != null) {
            char[] cstr = str.toCharArray();
            StringBuffer retBuf = new StringBuffer();
            if(mindex>0){
                retBuf.append(cstr, 0, mindex);
            }
            retBuf.append(strAim);
            // indexEnd is the first character after the match; len is what remains to copy and is
            // zero when the match ends the string.
            int indexEnd = mindex + strSub.length();
            int len=cstr.length-indexEnd;
            if(len > 0){
                retBuf.append(cstr,indexEnd,len);
            }
            strReturn = retBuf.toString();
        }
        return strReturn;
    }

    /**
     * @param desc
     *            string
     * @return frameid
     */
    public static int getFrameIdFromDescription(String desc) {
        // Reads the digits between "frameId=" and the first "#" after it; 0 when either marker is
        // missing. Example: "x frameId=2804#y" gives 2804. Text between the markers that is not an
        // integer makes Integer.valueOf throw NumberFormatException, and a null desc throws
        // NullPointerException.
        int retid = 0;
        String strFrom = "frameId=";
        int mindexFrom = desc.indexOf(strFrom);
        if (mindexFrom != -1) {
            int mindexTo = desc.indexOf("#", mindexFrom);
            if (mindexTo != -1) {
                String strIntID = desc.substring(
                        mindexFrom + strFrom.length(), mindexTo);
                retid = Integer.valueOf(strIntID);
            }
        }
        return retid;
    }

    /**
     * 从控件的Description里取pageId
     *
     * @param desc
     *            string
     * @return pageid
     */
    public static int getPageIdFromDescription(String desc) {
        // Same scheme as getFrameIdFromDescription with the marker "pageId=": "pageId=12#" gives
        // 12, a missing marker or "#" gives 0, and non-numeric text between them throws.
        int retid = 0;
        String strFrom = "pageId=";
        int mindexFrom = desc.indexOf(strFrom);
        if (mindexFrom != -1) {
            int mindexTo = desc.indexOf("#", mindexFrom);
            if (mindexTo != -1) {
                String strIntID = desc.substring(
                        mindexFrom + strFrom.length(), mindexTo);
                retid = Integer.valueOf(strIntID);
            }
        }
        return retid;
    }

    /**
     * 从控件的Description里取ComponentId
     *
     * @param desc
     *            string
     * @return componentid
     */
    public static int getComponentIdFromDescription(String desc) {
        // Reads back the id written by getComponentDescription, whose layout is msg +
        // "ComponentId=" + id + "#"; the marker match is case-sensitive. Example:
        // "tipComponentId=7#" gives 7.
        int retid = 0;
        String strFrom = "ComponentId=";
        int mindexFrom = desc.indexOf(strFrom);
        if (mindexFrom != -1) {
            int mindexTo = desc.indexOf("#", mindexFrom);
            if (mindexTo != -1) {
                String strIntID = desc.substring(mindexFrom + strFrom.length(), mindexTo);
                retid = Integer.valueOf(strIntID);
            }
        }
        return retid;
    }

    /**
     * <p>
     * 用s替换str中的第一个格式符
     */
    public static String formatString(String str, String s) {

        // A null or empty str, or a null s, returns str as is.
        if (str == null || str.length() <= 0 || s == null) {
            return str;
        }

        String strfm = null;

        // The placeholder kind is chosen by this fixed order, not by position: for "%d of %s" the
        // %s is taken first, so formatString("%d of %s", "5") gives "%d of 5". Only that single
        // occurrence changes.
        if (str.indexOf("%s") >= 0) {
            strfm = "%s";
        } else if (str.indexOf("%c") >= 0) {
            strfm = "%c";
        } else if (str.indexOf("%f") >= 0) {
            strfm = "%f";
        } else if (str.indexOf("%d") >= 0) {
            strfm = "%d";
        }

        if (strfm != null) {
            str = replaceFirst(str, strfm, s);
        }

        return str;
    }

    /**
     * format newsurl
     */
    public static String formatNewsUrl(String str, String s) {

        // Every '^' becomes '&' and then every "%s" takes s, so "p?x=%s^y=%s" with "1" becomes
        // "p?x=1&y=1". A null s leaves the placeholders in place; a null str throws.
        String tmpstr = str.replace('^', '&');
        if (s != null) {
            tmpstr = tmpstr.replace("%s", s);
        }

        return tmpstr;
    }

    /**
     * change HK url
     */
    public static String changeStockCodeUrl(String str, String stockcode) {
        // Returns str unchanged when either argument is empty. When stockcode passes either
        // StockCodeClassifier check and str has exactly five characters, its first character is
        // replaced by "HK": "01234" becomes "HK1234". Any other length comes back as is.
        String tmpstr = str;
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(stockcode)) {
            return tmpstr;
        }
        boolean byzd = (StockCodeClassifier.isCode73(stockcode) || StockCodeClassifier
                .isCode153(stockcode) );
        if(byzd && str.length()==5){
            tmpstr="HK"+str.substring(1);
        }
        return tmpstr;
    }

    /**
     * 是否为页面1201
     */
    public static boolean isIndexPage(int pageid) {
        if (pageid == 1201) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * check 头多少元素一样
     */
    public static boolean isStartWithArray(int[] ctrls, int[] ids) {
        // True when ids begins with every element of ctrls in order; an empty ctrls is a prefix of
        // anything and a ctrls longer than ids never is. Example: {1, 2} against {1, 2, 5} is
        // true, against {1, 3, 5} false. A null array throws.
        int ctrllen = ctrls.length;
        if (ctrllen > ids.length) {
            return false;
        }
        int retid = 0;
        for (retid = 0; retid < ctrllen; retid++) {
            if (ctrls[retid] != ids[retid]) {
                break;
            }
        }
        if (retid == ctrllen) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * <p>
     * 转化为string并且判断是否并且添加‘+’
     */

    public static String signValue(String strdata, StringBuffer bufncrease) {
        // Returns the number text with an explicit sign and leaves the same text in bufncrease,
        // which is cleared first. Any leading '+' or '-' is dropped and the sign is rebuilt from
        // the parsed value: "-1.5%" gives "-1.5%", "2" gives "+2". Text that does not parse puts
        // the original string back in the buffer and returns it.
        String strsign = "";
        float dataitem;
        bufncrease.setLength(0);
        if (strdata != null) {
            try {
                if (strdata.startsWith("+") || strdata.startsWith("-")) {
                    bufncrease.append(strdata.substring(1));
                } else {
                    bufncrease.append(strdata);
                }
                // A trailing "%" is cut before parsing because Float.parseFloat rejects it; the
                // buffer keeps the "%".
                if (strdata.endsWith("%")) {
                    strdata = strdata.split("%")[0];
                }
                dataitem = Float.parseFloat(strdata);
                // Values within 1e-7 of zero take no sign, so "0" and "-0.00" both come back
                // unsigned ("-0.00" gives "0.00").
                if (dataitem > 0.0000001f) {
                    strsign = "+";
                } else if (dataitem < -0.0000001f) {
                    strsign = "-";
                }
                bufncrease.insert(0, strsign);
            } catch (Throwable e) {
                bufncrease.setLength(0);
                bufncrease.append(strdata);
            }
        }
        return bufncrease.toString();
    }

    /**
     * <p>
     * 转化为string，针对于涨跌幅以及涨跌
     */

    public static String sign(String strdata, StringBuffer bufncrease) {
        // Unlike signValue this returns only the sign ("+", "-" or ""), while bufncrease receives
        // the text without its leading sign: "-1.5%" returns "-" with "1.5%" in the buffer. A null
        // strdata returns "" with an empty buffer; unparseable text returns "" with the original
        // text in the buffer.
        String strsign = "";
        float dataitem;
        bufncrease.setLength(0);
        try {
            if (strdata != null) {
                if (strdata.startsWith("+") || strdata.startsWith("-")) {
                    bufncrease.append(strdata.substring(1));
                } else {
                    bufncrease.append(strdata);
                }

                if (strdata.endsWith("%")) {
                    strdata = strdata.split("%")[0];
                }
                dataitem = Float.parseFloat(strdata);
                if (dataitem > 0.0000001f) {
                    strsign = "+";
                } else if (dataitem < -0.0000001f) {
                    strsign = "-";
                }
            }
        } catch (Throwable e) {
            bufncrease.setLength(0);
            bufncrease.append(strdata);
        }
        return strsign;
    }

    /**
     * 所有url添加platform=gphone参数
     */
    public static String formatGphoneURL(String url) {
        // Adds "platform=gphone" as a query parameter unless the address is null, empty, already
        // contains that text, or contains the news host tested below. A '?' after the first
        // character means a query exists, so "p?a=1" becomes "p?a=1&platform=gphone" and "p"
        // becomes "p?platform=gphone".
        String tmpurl = url;

        boolean isSinaurl = (tmpurl != null && tmpurl.indexOf("news.finance.example") >= 0);

        // 已存在platform参数则不需要重复
        if (!isSinaurl && tmpurl != null && tmpurl.length() > 0
                && tmpurl.indexOf("platform=gphone") < 0) {
            if (tmpurl.indexOf("?") > 0) {
                tmpurl += "&platform=gphone";
            } else {
                tmpurl += "?platform=gphone";
            }
        }

        return tmpurl;
    }

    /**
     * <p>
     * 手机号码验证
     */
    public static boolean checkMobilePhonenumber(String phonenumber) {
        // Null or empty is false; otherwise the whole text must be a '1', one character from the
        // listed class, then nine digits, eleven characters in all.
        if (phonenumber == null || phonenumber.length() == 0) {
            return false;
        } else {
            String regExpr = "^1[3,4,5,7,8]\\d{9}$";
            Pattern p = Pattern.compile(regExpr);
            Matcher m = p.matcher(phonenumber);

            return m.matches();
        }
    }

    /**
     * Whole-text match of one to six uppercase letters or digits: "AB12" and "600000" pass, "ab12"
     * and "1234567" fail.
     */
    public static boolean checkStockCode(String stockcode) {
        if (stockcode == null || stockcode.length() <= 0) {
            return false;
        }
        String regExpr = "[A-Z0-9]{1,6}";
        Pattern p = Pattern.compile(regExpr);
        Matcher m = p.matcher(stockcode);
        return m.matches();
    }

    /**
     * Exactly six ASCII digits; five digits or any letter fail.
     */
    public static boolean checkStockNum(String stocknum) {
        if (stocknum == null || stocknum.length() <= 0) {
            return false;
        }
        String regExpr = "[0-9]{6}";
        Pattern p = Pattern.compile(regExpr);
        Matcher m = p.matcher(stocknum);
        return m.matches();
    }

    /**
     * 邮箱校验的正则表达式
     */
    public static boolean checkEmail(String email) {
        if (email == null || email.length() <= 0) {
            return false;
        }
        String regExpr = "\\w+([-+.']+\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern p = Pattern.compile(regExpr);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * Replaces the first "$$[username]" and then the first "$$[userid]" in str with the current
     * user's name and id, or with "" when MiddlewareProxy has no user. Later occurrences of either
     * placeholder stay as they are. Example with user id "42": "reg $$[userid]" becomes "reg 42".
     * The literals 12 and 10 are the placeholder lengths, and the length checks skip the tail when
     * a placeholder ends the string. A null str throws.
     */
    public static String formatSMSCMD(String str) {
        String[] valarr = new String[] { "$$[username]", "$$[userid]" };
        UserInfo info = MiddlewareProxy.getUserInfo();
        int len = valarr.length;
        for (int i = 0; i < len; i++) {
            String valitem = valarr[i];
            int index = str.indexOf(valitem);
            if (index != -1) {
                StringBuffer buf = new StringBuffer();
                if (valitem.equals("$$[username]")) {
                    buf.append(str.substring(0, index));
                    buf.append(info == null ? "" : info.getUserName());
                    if (str.length() > (index + 12)) {
                        buf.append(str.substring(index + 12));// $$[username]的字长为12
                    }
                    str = buf.toString();
                }
                if (valitem.equals("$$[userid]")) {
                    buf.append(str.substring(0, index));
                    buf.append(info == null ? "" : info.getUserid());
                    if (str.length() > (index + 10)) {
                        buf.append(str.substring(index + 10));// $$[userid]的字长为10
                    }
                    str = buf.toString();
                }
            }
        }
        return str;
    }

    /**
     * 获取View的大小
     *
     * @param view
     * @return 0:width、1:height
     */
    public static int[] getViewMeasuredSize(View view) {
        // Returns {width, height}; null for a null view. A laid-out view (non-zero width) reports
        // its current size; otherwise it is measured with no constraints and its wanted size is
        // returned, which also overwrites its measured size until the next layout pass.
        if (view == null) {
            return null;
        }
        int[] wh = new int[2];
        int width = view.getWidth();
        if (width != 0) {
            wh[0] = width;
            wh[1] = view.getHeight();
        } else {
            // 宽度还未确定时强制测量一次
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            wh[0] = view.getMeasuredWidth();
            wh[1] = view.getMeasuredHeight();
        }
        return wh;
    }

    /**
     * Last positive width read by getWindowWidth; 0 until a call succeeds and never reset, so it
     * can still hold a value from an earlier orientation.
     */
    public static int windowWidth = 0;

    /**
     * Reads the default display's width in pixels through the activity held by MiddlewareProxy's
     * UI manager; 0 when there is no UI manager. Each positive result also refreshes windowWidth.
     * The value follows the current orientation, so it swaps with getWindowHeight on rotation.
     */
    public static int getWindowWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        int w = 0;
        AbstractUIManager ui = MiddlewareProxy.getUiManager();
        if (ui != null) {
            ui.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            w = dm.widthPixels;
            if(w>0){
                HexinUtils.windowWidth= w;
            }
        }
        return w;
    }


    /**
     * Last positive height read by getWindowHeight, 0 until then.
     */
    public static int windowHeight = 0;

    /**
     * Height counterpart of getWindowWidth with the same rules: 0 without a UI manager, positive
     * results cached in windowHeight.
     */
    public static int getWindowHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        int h = 0;
        AbstractUIManager ui = MiddlewareProxy.getUiManager();
        if (ui != null) {
            ui.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            h = dm.heightPixels;
            if(h>0){
                HexinUtils.windowHeight= h;
            }
        }
        return h;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        // Takes the top of the decor view's visible display frame, where the status bar ends; 0
        // without a UI manager. getStatusBarHeight(Context) further down adds resource fallbacks
        // for a zero result.
        Rect frame = new Rect();
        int statusBarHeight = 0;
        AbstractUIManager ui = MiddlewareProxy.getUiManager();
        if (ui != null) {
            ui.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            statusBarHeight = frame.top;
        }
        return statusBarHeight;
    }

    /**
     * 获取虚拟按键栏的高度
     */
    public static int getVirtualBarHeight() {
        // Only on API 21 and later for an app that targets 21 or later: the real display height,
        // read by reflection through Display.getRealMetrics, minus the height the default display
        // reports without system decorations. Example: real 1920 and reported 1794 give 126.
        // Earlier levels, or any reflection failure, give 0.
        int vh = 0;
        if (Build.VERSION.SDK_INT >= 21) {
            Activity ac = MiddlewareProxy.getUiManager().getActivity();
            if (ac.getApplicationInfo().targetSdkVersion >= 21) {
                WindowManager windowManager = (WindowManager) ac.getSystemService(Context.WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                Class c;
                try {
                    c = Class.forName("android.view.Display");
                    Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                    method.invoke(display, dm);
                    vh = dm.heightPixels - windowManager.getDefaultDisplay().getHeight();
                } catch (Exception e) {
                    e.printStackTrace();
                    vh = 0;
                }
            }
        }
        return vh;
    }

    /**
     * 获取屏幕宽度对应的dp值
     *
     * @return Integer
     */
    public static int getSmallestWidth() {
        // Width in dp of the current orientation, truncated: 1080 px at density 3.0 gives 360. 0
        // without a UI manager or with a non-positive density.
        DisplayMetrics dm = new DisplayMetrics();
        int sw = 0;
        AbstractUIManager ui = MiddlewareProxy.getUiManager();
        if (ui != null) {
            ui.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (dm.density > 0) {
                sw = (int) (dm.widthPixels / dm.density);
            }
        }
        return sw;
    }

    public static float getDensity() {
        // Density of the default display, or 1.0 when there is no UI manager or the density is not
        // positive, so callers can always multiply by the result.
        DisplayMetrics dm = new DisplayMetrics();
        AbstractUIManager ui = MiddlewareProxy.getUiManager();
        if (ui != null) {
            ui.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (dm.density > 0) {
                return dm.density;
            }
        }
        return 1.0f;
    }

    public static final int measureFontHeight(Paint paint) {
        // Line height of the paint's font: leading plus descent minus ascent, where ascent is
        // negative. Example: ascent -28, descent 7, leading 0 give 35.
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        return paint.getFontMetricsInt().leading + fm.descent - fm.ascent;
    }

    public static final int measureFontHeight(float fontsize) {
        // Uses a fresh default Paint, so only the size is taken into account, not a typeface set
        // on some other paint.
        Paint pt = new Paint();
        pt.setTextSize(fontsize);
        return measureFontHeight(pt);
    }

    public static final int mesureFontWidth(Paint pt, String text) {
        // measureText's float width is truncated, so 42.9 gives 42.
        return (int) pt.measureText(text);
    }

    public static final int measureFontWidth(float fontsize, String text) {
        Paint pt = new Paint();
        pt.setTextSize(fontsize);
        return mesureFontWidth(pt, text);
    }

    /**
     * 组装控件的tag数据
     *
     * @return
     */
    public static final String getCtrlTag(int ctrlid) {
        // Builds "ctrl_" plus the id, e.g. 5 gives "ctrl_5"; getPageTag builds "page_" tags the
        // same way.
        StringBuffer buffer = new StringBuffer();
        buffer.append("ctrl_").append(ctrlid);
        return buffer.toString();
    }

    /**
     * 组装页面的tag数据
     *
     * @return
     */
    public static final String getPageTag(int frameid) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("page_").append(frameid);
        return buffer.toString();
    }

    /**
     *
     * <p>
     * 获得组件描述信息
     *
     * @param msg
     * @param componentid
     * @return
     */
    public static final String getComponentDescription(String msg,int componentid) {
        // Appends "ComponentId=" + id + "#" after msg, the exact layout
        // getComponentIdFromDescription reads back: ("tip", 7) gives "tipComponentId=7#". A null
        // msg is written as "null".
        String str = new StringBuffer().append(msg).append("ComponentId=").append(componentid)
                .append("#").toString();

        return str;
    }

    /**
     * 自选股过滤条件参数
     *
     * @param stockType
     */
    public static boolean isCanAddToStockWarning(String stockType) {
        // True when stockType, a decimal market-type string, is in the allowed list. The list
        // always holds "17" and "33"; the remaining types are added only while the function
        // setting gjyj_is_only_show_hu_and_shen_a_shares reads 0, which is also the default passed
        // for an unset value. Null or empty gives false.
        boolean isCan = false;
        if (stockType != null && !"".equals(stockType)) {
            List<String> list = new ArrayList<String>(10);
            list.add(String.valueOf(17));
            list.add(String.valueOf(33));

            if (MiddlewareProxy.getFunctionManager().getIntValue(
                    "gjyj_is_only_show_hu_and_shen_a_shares", 0) == 0) {
                list.add(String.valueOf(41));
                list.add(String.valueOf(32));
                list.add(String.valueOf(16));
                list.add(String.valueOf(48));
                list.add(String.valueOf(185));
                list.add(String.valueOf(169));
                list.add(String.valueOf(177));
                list.add(String.valueOf(178));
                list.add(String.valueOf(179));
                list.add(String.valueOf(180));
                list.add(String.valueOf(181));
                list.add(String.valueOf(182));
                list.add(String.valueOf(73));
                list.add(String.valueOf(22));
            }
            isCan = list.contains(stockType);
        }
        return isCan;
    }

    public static boolean isChinese(char param) {
        // Counts CJK ideographs through isChineseCharacter and also any character from the general
        // punctuation, CJK symbols and punctuation, and half-width and full-width forms blocks, so
        // '，' and '“' return true as well as '中'.
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(param);
        if (isChineseCharacter(param)
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            return true;
        }
        return false;
    }

    /**
     * 判断一个字符是否是中文
     *
     * @param c
     *            字符
     * @return true表示是中文，false表示不是中文
     */
    public static boolean isChineseCharacter(char c) {
        // Checks only the Unicode block: CJK unified ideographs, compatibility ideographs or
        // extension A; punctuation does not count, unlike isChinese. Ideographs outside the basic
        // plane need surrogate pairs and cannot be passed as one char.
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) {
            return true;
        }
        return false;
    }

    public static boolean isContainsChinese(String param) {
        // Uses isChinese, so a string holding only full-width punctuation also returns true. A
        // null param throws.
        boolean result = false;
        char[] chars = param.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (HexinUtils.isChinese(chars[i])) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean containsChineseCode(String str) {
        // Finds any character in U+4E00 to U+9FA5, the basic ideograph range; punctuation and
        // extension ranges do not count. Null gives false.
        boolean isfind = false;
        if (str != null) {
            String regExpr = "[\u4e00-\u9fa5]+";
            Pattern p = Pattern.compile(regExpr);
            Matcher m = p.matcher(str);
            isfind = m.find();
        }
        return isfind;
    }

    public static boolean isBase64Data(String str) {
        // Returns true when the text is not in base64 shape: it holds a character other than
        // letters, digits, '-', '+', '/' and '=', or an '=' followed by a non-'=' character, or
        // ends with three or more '='. So "QUJD" gives false and "QU JD" gives true. Null gives
        // false.
        boolean isfind = false;
        if (str != null) {
            String regExpr = "[^-A-Za-z0-9+/=]|=[^=]|={3,}$";
            Pattern p = Pattern.compile(regExpr);
            Matcher m = p.matcher(str);
            isfind = m.find();
        }
        return isfind;
    }

    /**
     *
     * 返回 begin + [0, end) 间的一个随机数
     *
     * @param begin 起始数，begin不小于end时直接返回begin
     * @param end 随机数上限
     * @return 随机数
     */
    public static int getRandom(int begin,int end) {
        // Example: begin 5 and end 10 add nextInt(10), giving 5 to 14; a new Random is created on
        // every call.
        if(begin < end){
         return begin + new Random().nextInt(end);
        }
        return begin;
    }

    /**
     * 生成指定长度的随机数字串 <br>String
     *
     * @param length
     * @return
     */
    public static String generateRandomNum(int length) {
        // Math.random() is below 1, so the index is 0 to 9 and every digit can occur, leading
        // zeros included; length 0 or below gives "".
        if (length <= 0) {
            return "";
        }
        final String str = "0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(str.charAt((int) (Math.random() * 10)));
        }
        return sb.toString();
    }

    public static boolean isCanUseSdcard() {
        // True only in the MEDIA_MOUNTED state, so read-only or removed storage gives false, as
        // does any exception. The start and end times are logged to show how long the state query
        // takes.
        boolean status = false;
        try {
            long startGetSdCardState = System.currentTimeMillis();
            LogUtils.logError("SPEED", "startGetSdCardState time = " + startGetSdCardState);
            status = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
            long EndGetSdCardState = System.currentTimeMillis();
            LogUtils.logError("SPEED", "EndGetSdCardState time = " + EndGetSdCardState + "  耗时 ="
                    + (EndGetSdCardState - startGetSdCardState));
        } catch (Exception e) {
            e.printStackTrace();
            status = false;
        }
        return status;
    }

    /**
     * 获取外部缓存目录
     *
     * @return
     */
    public static File getExternalCacheDir() {
        // The application's external cache directory, or null when the platform has none available
        // or the call throws.
        File file = null;
        try {
            file = HexinApplication.getInstance().getExternalCacheDir();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 是否为一个小数
     *
     * @param number
     *            String类型的数字
     * @return true:是一个小数 ； false:不是一个小数
     */
    public static boolean isDecimal(String number) {
        // Requires digits, a '.', and at least one more digit: "1.5" and "0.25" pass, "1.", ".5",
        // "-1.5" and "7" fail.
        if (number != null) {
            String regExpr = "[0-9]\\d*\\.\\d+";
            Pattern p = Pattern.compile(regExpr);
            Matcher m = p.matcher(number);
            return m.matches();
        } else {
            return false;
        }
    }

    /**
     * 是否为一个整数
     *
     * @param number
     *            String类型的数字
     * @return true:是一个整数 ； false:不是一个整数
     */
    public static boolean isDigital(String number) {
        // One or more ASCII digits and nothing else: "007" passes, "" and "+7" fail.
        if (number != null) {
            String regExpr = "[0-9]+";
            Pattern p = Pattern.compile(regExpr);
            Matcher m = p.matcher(number);
            return m.matches();
        } else {
            return false;
        }
    }

    /**
     * 是否为英文字符
     *
     * @param param
     * @return
     */
    public static boolean isAllLetter(String param) {
        // Only ASCII letters; empty, null or any digit or space gives false.
        boolean isfind = false;
        if (param != null) {
            String regExpr = "[a-zA-Z]+";
            Pattern p = Pattern.compile(regExpr);
            Matcher m = p.matcher(param);
            isfind = m.matches();
        }
        return isfind;
    }

    /**
     * 是否为一个数字(包括整数和小数)
     *
     * @param number
     *            String类型的数字
     * @return true:是一个数字 ； false:不是一个数字
     */
    public static boolean isNumberDecimal(String number) {
        // Unsigned only: "12" and "1.5" pass, "-1" fails; convertNumbers relies on this after
        // setting the sign aside.
        return number != null && (HexinUtils.isDigital(number) || HexinUtils.isDecimal(number));

    }

    /**
     * 是否为一个数字(整数或小数，可带正负号)
     */
    public static boolean isNumber(String number) {
        // Trims first, then allows a sign and an optional fraction: " -3.5 " passes, "3." and
        // "1e5" fail.
        return number != null && Pattern.matches("[-+]?[0-9]+(\\.[0-9]+)?", number.trim());
    }

    /**
     * 是否为空白页面（布局为page_common_blank或page_common_blank_land的页面）
     *
     * @param frameId 页面id
     */
    public static boolean isBlankPage(int frameId) {
        switch (frameId) {
            case 1226:
            case 1168:// 行情横屏
            case 1163:// 资讯横屏
                return true;
            default:
                return false;
        }
    }

    /**
     * 表格数据中是否含有dataId列在row行的数据
     */
    public static boolean checkContainIdData(StuffTableStruct table, int dataId, int row) {
        // True when the table has a column for dataId with at least row + 1 entries, so
        // table.getData(dataId)[row] can be read. A negative row or a null table gives false.
        if (table == null || row < 0) {
            return false;
        }
        String[] data = table.getData(dataId);
        return data != null && row < data.length;
    }

    /**
     * 给数字的整数部分加千分位分隔符，如"-1234567.5"转为"-1,234,567.5"；不是数字时原样返回
     */
    public static String convertNumbers(String number) {
        if (number == null) {
            return null;
        }
        // Existing commas are removed first so grouped text is grouped again, and a leading sign
        // is kept aside. Trace "+1234.50": sign "+", integer part "1234", fraction ".50", result
        // "+1,234.50". Input that is not an unsigned integer or decimal after this step comes back
        // exactly as given, untrimmed.
        String value = number.trim().replace(",", "");
        String sign = "";
        if (value.startsWith("-") || value.startsWith("+")) {
            sign = value.substring(0, 1);
            value = value.substring(1);
        }
        if (!isNumberDecimal(value)) {
            return number;
        }
        int point = value.indexOf('.');
        String intPart = point < 0 ? value : value.substring(0, point);
        String decPart = point < 0 ? "" : value.substring(point);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < intPart.length(); i++) {
            // (length - i) % 3 == 0 marks digits with a multiple of three digits after them; i > 0
            // keeps a comma off the front, so "123" gets none and "1234" gets one after the "1".
            if (i > 0 && (intPart.length() - i) % 3 == 0) {
                sb.append(',');
            }
            sb.append(intPart.charAt(i));
        }
        return sign + sb.toString() + decPart;
    }

    /**
     * 数字保留decimals位小数（四舍五入）后加千分位分隔符；不是数字时原样返回
     */
    public static String convertNumbers(String number, int decimals) {
        if (number == null) {
            return null;
        }
        // BigDecimal rounds half up at the given scale and toPlainString avoids exponent notation
        // before grouping: ("1234567.455", 2) gives "1234567.46" and then "1,234,567.46". Text
        // BigDecimal rejects returns the input untouched.
        String value = number.trim().replace(",", "");
        try {
            value = new BigDecimal(value).setScale(decimals, RoundingMode.HALF_UP)
                    .toPlainString();
        } catch (NumberFormatException e) {
            return number;
        }
        return convertNumbers(value);
    }

    public static boolean isLetterOrDigit(String param) {
        boolean isfind = false;
        if (param != null) {
            String regExpr = "[a-zA-Z0-9]+";
            Pattern p = Pattern.compile(regExpr);
            Matcher m = p.matcher(param);
            isfind = m.matches();
        }
        return isfind;
    }

    public static boolean isNumerical(String param) {
        // Same shape as isNumber but without trimming, so " 1" fails here; empty or null is false.
        if (!TextUtils.isEmpty(param)) {
            String regExpr = "^[-+]?[0-9]+(\\.[0-9]+)?$";
            Pattern p = Pattern.compile(regExpr);
            Matcher m = p.matcher(param);
            return m.matches();
        } else {
            return false;
        }
    }

    // 可带正负号的一位数字
    public static boolean isInteger(String param) {
        if (param != null) {
            String regExpr = "^[-+]?[0-9]";
            Pattern p = Pattern.compile(regExpr);
            Matcher m = p.matcher(param);
            return m.matches();
        } else {
            return false;
        }
    }

    /**
     *
     * 是否为分时图表的技术指标
     *
     * @param classid
     * @return
     */
    public static boolean isFenshiTech(int classid) {
        // Open interval: 7001 to 7098 count, 7000 and 7099 do not; isFenshiPremiumTech narrows
        // this to 7030 to 7048.
        return classid > 7000
                && classid < 7099;
    }

    public static boolean isFenshiPremiumTech(int classid) {
        return classid > 7029
                && classid < 7049;
    }

    /**
     * 是否为K线图技术指标
     *
     * @param classid
     * @return
     */
    public static boolean isKlineTech(int classid) {
        // Open interval 7101 to 7198; isKlinePremiumTech narrows it to 7130 to 7148.
        return classid > 7100
                && classid < 7199;
    }

    public static boolean isKlinePremiumTech(int classid) {
        return classid > 7129
                && classid < 7149;
    }

    /**
     * 是否为有效的技术指标
     *
     * @param classid
     * @return
     */
    public static boolean isValidTech(int classid) {
        return isFenshiTech(classid) || isKlineTech(classid);
    }

    /**
     * 是否为需要收费的技术指标
     *
     * @param classid
     * @return
     */
    public static boolean isChargeTech(int classid) {
        // Uses only the two premium ranges, which lie inside the valid ranges, so every charge
        // tech is also a valid tech but not the reverse.
        return isFenshiPremiumTech(classid) || isKlinePremiumTech(classid);
    }


    /**
     * 是否为big period
     *
     */
    public static boolean isBigPeriod(int period) {
        // Periods 6 and above; isLargePeroid further down covers 5 to 9 instead.
        return period > 5;
    }

    // 构造选股key
    public static String getSelectStockSaveKey(int period) {
        // The key is the constant followed by the period's decimal text, so period 3 appends "3".
        return EQConstants.ID_STR_SELECT_STOCK_REQ_VALUE_SAVE_KEY + period;
    }

    // 构造选股接口参数
    public static String getSelectStockReqStr(int modleId, int displayModel) {
        // Maps the model to a request name: types 1 to 4 append "_" plus displayModel, types 10 to
        // 12 use fixed names, any other type gives "". Example: modelId 4961 gives type 1, so
        // displayModel 3 builds "ytop50_3". For modelId 4962 the type is displayModel itself, so
        // displayModel 10 builds "fund_hold".
        StringBuffer reqStr = new StringBuffer();
        int type = getSelectStockTypeFromModelId(modleId, displayModel);
        switch (type) {
            case 1:// 涨幅榜前50
                reqStr.append("ytop50_");
                reqStr.append(displayModel);
                break;
            case 2:// 跌幅榜前50
                reqStr.append("ybottom50_");
                reqStr.append(displayModel);
                break;
            case 3:// 换手率前50
                reqStr.append("mexchange50_");
                reqStr.append(displayModel);
                break;
            case 4:// 创新高
                reqStr.append("ynewhigh_");
                reqStr.append(displayModel);
                break;
            case 10:// 基金
                reqStr.append("fund_hold");
                break;
            case 11:// KDJ
                reqStr.append("kdj");
                break;
            case 12:// 布朗线
                reqStr.append("brown");
                break;
            default:
                break;
        }
        return reqStr.toString();
    }

    public static int getSelectStockTypeFromModelId(int modelId, int displayModel) {
        // Model ids 4961 and 4963 to 4965 map to fixed types 1 to 4, 4962 passes displayModel
        // through, and 65019 and 65020 map to 101 and 102, for which getSelectStockReqStr has no
        // case; anything else is 0.
        int modelInx = 0;
        switch (modelId) {
            case 4961:
                modelInx = 1;
                break;
            case 4962:
                modelInx = displayModel;
                break;
            case 4963:
                modelInx = 2;
                break;
            case 4964:
                modelInx = 3;
                break;
            case 4965:
                modelInx = 4;
                break;
            case 65019:
                modelInx = 101;
                break;
            case 65020:
                modelInx = 102;
                break;
            default:
                modelInx = 0;
                break;
        }
        return modelInx;
    }

    public static int getSelectStockDataIdFromPeriod(int period, int level) {
        // Periods 1 and 2 share one table and period 3 has its own; level 5 to 10 picks the data
        // id. Any other period or level gives 0: (3, 7) gives 35288, (4, 7) gives 0.
        int dataId = 0;
        switch (period) {
            case 1:
            case 2:
                switch (level) {
                    case 5:
                        dataId = 35281;
                        break;
                    case 6:
                        dataId = 35295;
                        break;
                    case 7:
                        dataId = 35277;
                        break;
                    case 8:
                        dataId = 35283;
                        break;
                    case 9:
                        dataId = 35273;
                        break;
                    case 10:
                        dataId = 35292;
                        break;
                    default:
                        break;
                }
                break;
            case 3:
                switch (level) {
                    case 5:
                        dataId = 35285;
                        break;
                    case 6:
                        dataId = 35278;
                        break;
                    case 7:
                        dataId = 35288;
                        break;
                    case 8:
                        dataId = 35294;
                        break;
                    case 9:
                        dataId = 35284;
                        break;
                    case 10:
                        dataId = 35274;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return dataId;
    }

    public static String requestJsonString(String url) {
        // Fetches the trimmed address through HttpRequestFactory with the host-name setting from
        // isAllowAllHostnameVerifier and decodes the bytes as UTF-8; null when the request returns
        // no data. A null url throws.
        byte[] data = HttpRequestFactory.create(url.trim()).setAllowAllHostnameVerifier(isAllowAllHostnameVerifier())
                .requestBytes();
        if (data == null) {
            return null;
        }
        String result;
        try {
            result = new String(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public static boolean isAllowAllHostnameVerifier() {
        // Reads a boolean resource that every request helper here passes to
        // setAllowAllHostnameVerifier.
        return HexinApplication.getInstance().getResources().getBoolean(2131361793);
    }

    public static void saveImageToCache(Bitmap bitmap, String fileName, Context context) {
        // Writes the bitmap as PNG to fileName in the app's cache directory; the quality argument
        // does not change PNG output. Nothing happens unless all arguments are usable, and if the
        // stream cannot be opened nothing is written.
        if (bitmap != null && fileName != null && fileName.length() > 0 && context != null) {
            File cacheDir = context.getCacheDir();
            File file = new File(cacheDir, fileName);
            try {
                OutputStream outStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                try {
                    outStream.close();
                } catch (Exception e) {
                    // 关闭失败忽略
                }
            } catch (FileNotFoundException e) {
                // 文件无法创建时忽略
            }
            // After the write, makes sure a file exists at that path, creating an empty one when
            // writing produced none.
            File cacheFile = new File(cacheDir + File.separator + fileName);
            if (!cacheFile.exists()) {
                try {
                    cacheFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将输入流保存到缓存目录下
     *
     * @return 保存成功返回文件绝对路径，否则返回""
     */
    public static String saveImageToCache(InputStream inStream, String fileName) {
        String path = "";
        // fileName may contain directories relative to the cache directory; missing parents are
        // created, which downLoadImage relies on when it passes a dir/name path. The stream is
        // copied in 1 KB chunks, and inStream is left open for the caller.
        if (inStream != null && fileName != null && fileName.length() > 0) {
            File cacheDir = HexinApplication.getInstance().getCacheDir();
            File file = new File(cacheDir, fileName);
            OutputStream outStream;
            try {
                if (file != null && file.getParentFile() != null && !file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                outStream = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                LogUtils.logWarn(TAG, "HexinUtils_saveImageToCache: create new FileOutputStream  error" + e.getMessage());
                outStream = null;
            }
            if (outStream != null) {
                byte[] buffer = new byte[1024];
                try {
                    int read;
                    while ((read = inStream.read(buffer)) != -1) {
                        outStream.write(buffer, 0, read);
                    }
                    // The path is set only after the whole stream has been copied.
                    path = file.getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtils.logWarn(TAG, "HexinUtils_saveImageToCache: 网络流断开 ");
                    // On a read or write error the partly written file is deleted so it is never
                    // taken for a complete image, and "" is returned.
                    path = "";
                    try {
                        outStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    if (file != null) {
                        LogUtils.logWarn(TAG, "HexinUtils_saveImageToCache: 删除未下载完全的文件是否成功？ "
                                + file.delete());
                    }
                } finally {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return path;
    }

    public static void saveImageToCache(Bitmap bitmap, File file) {
        // Same PNG write to a given file, creating missing parent directories; failures are
        // logged, and an empty file is created when none exists afterwards.
        if (bitmap != null && file != null) {
            try {
                if (file.getParentFile() != null && !file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                OutputStream outStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                try {
                    outStream.close();
                } catch (Exception e) {
                    // 关闭失败忽略
                }
            } catch (FileNotFoundException e) {
                LogUtils.logError(TAG, "saveImageToCache():FileNotFoundException e=" + e.getMessage());
            }
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtils.logError(TAG, "saveImageToCache():IOException e=" + e.getMessage());
                }
            }
        }
    }

    public static Bitmap loadImageFromCache(String fileName, Context context) {
        // Decodes cacheDir/fileName; null when the context is null, the file is missing, or
        // BitmapFactory cannot decode it.
        Bitmap bitmap = null;
        if (context != null) {
            File file = new File(context.getCacheDir(), fileName);
            if (file.exists()) {
                try {
                    InputStream inStream = new FileInputStream(file);
                    bitmap = BitmapFactory.decodeStream(inStream);
                    try {
                        inStream.close();
                    } catch (IOException e) {
                        LogUtils.logVerbose(TAG, "loadHeadPotraitFromCache " + fileName + ", IOException " + e.getMessage());
                    }
                } catch (FileNotFoundException e) {
                    LogUtils.logVerbose(TAG, "loadHeadPotraitFromCache " + fileName + ", FileNotFoundException " + e.getMessage());
                }
            }
        }
        return bitmap;
    }

    public static Bitmap loadImageFromAssets(String fileName, Context context) {
        Bitmap bitmap = null;
        if (context != null && fileName != null) {
            try {
                InputStream inStream = context.getAssets().open(fileName);
                if (inStream != null) {
                    bitmap = BitmapFactory.decodeStream(inStream);
                    try {
                        inStream.close();
                    } catch (IOException e) {
                        LogUtils.logVerbose(TAG, "loadHeadPotraitFromCache " + fileName + ", IOException " + e.getMessage());
                    }
                }
            } catch (FileNotFoundException e) {
                LogUtils.logVerbose(TAG, "loadHeadPotraitFromCache " + fileName + ", FileNotFoundException " + e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 本地缓存或assets中是否存在该文件
     */
    public static boolean checkLocalFileExits(Context context, String fileName) {
        // Looks first for cacheDir/firstpage/fileName, then in assets; an asset that opens but
        // reports no available bytes counts as missing, and an asset that fails to open gives
        // false.
        if (!new File(context.getCacheDir() + File.separator + "firstpage", fileName).exists()) {
            try {
                InputStream inStream = context.getAssets().open(fileName);
                if (inStream != null && inStream.available() > 0) {
                    inStream.close();
                    return true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }

    public static Bitmap downLoadImage(String url) {
        // Requests the image with the library's no-cache network mode and the host-name setting,
        // returning what requestBitmap decodes.
        return HttpRequestFactory.create(url).setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK)
                .setAllowAllHostnameVerifier(isAllowAllHostnameVerifier()).requestBitmap();
    }

    /**
     * 下载图片，saveDir不为空时先保存到缓存目录下再解码
     */
    public static Bitmap downLoadImage(String url, String saveDir) {
        // saveDir is relative to the app cache directory. With it, the bytes are first saved as
        // saveDir/<createBitmapName(url)> and decoded from that file; without it they are decoded
        // straight from memory.
        HttpRequestResult response = HttpRequestFactory.create(url)
                .setRequestConfig(ImageRequestConfig.DEFAULT)
                .setAllowAllHostnameVerifier(isAllowAllHostnameVerifier()).execute();
        Bitmap bitmap;
        if (response.isSuccess()) {
            ByteArrayInputStream inStream = new ByteArrayInputStream(response.getBytes());
            if (TextUtils.isEmpty(saveDir)) {
                bitmap = BitmapFactory.decodeStream(inStream);
            } else {
                String bitmapName = createBitmapName(url);
                // saveDir now holds the file's relative path, which the cleanup step below uses.
                saveDir = saveDir + File.separator + bitmapName;
                String path = saveImageToCache(inStream, saveDir);
                if (!TextUtils.isEmpty(path)) {
                    bitmap = BitmapFactory.decodeFile(path);
                } else {
                    bitmap = null;
                }
            }
        } else {
            LogUtils.logError(TAG, "HexinUtils_downLoadImage: byteArrayInputStream=fail");
            bitmap = null;
        }
        // When no bitmap was produced, the entry at cacheDir/saveDir is deleted so a later load
        // does not find a file that did not decode.
        if (bitmap == null && !TextUtils.isEmpty(saveDir)) {
            File file = new File(HexinApplication.getInstance().getCacheDir(), saveDir);
            if (file.exists()) {
                file.delete();
            }
        }
        return bitmap;
    }

    /**
     *
     * 高亮函数
     *
     */
    public static CharSequence getHighLightValue(String oldStr, int begin, int end) {
        // Puts a fixed background colour over [begin, end) with exclusive-exclusive flags, so text
        // later inserted at either edge is not highlighted. A null string, a negative begin, end
        // not after begin, or end past the length return oldStr as plain text.
        CharSequence result = oldStr;
        if (oldStr == null || (begin < 0 || end <= begin) || oldStr.length() < end) {
            return result;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(oldStr);
        BackgroundColorSpan redSpan = new BackgroundColorSpan(0xff33b5e5);
        builder.setSpan(redSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        result = builder;
        return result;
    }

    /**
     * 高亮函数
     *
     * @return 高亮后的文字
     */
    public static CharSequence getHighLightValue(String oldStr, String searchStr) {
        CharSequence result = oldStr;
        if (searchStr == null || oldStr == null) {
            return result;
        }
        // Upper-cases both strings for a case-insensitive search and highlights only the first
        // match: "Apple" with "pl" covers indices 2 to 4. An empty searchStr gives end equal to
        // begin and returns oldStr unhighlighted.
        int begin = oldStr.toUpperCase(Locale.getDefault()).indexOf(searchStr.toUpperCase());
        int end = begin + searchStr.length();
        if (begin < 0 || end <= begin || oldStr.length() < end) {
            return result;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(oldStr);
        BackgroundColorSpan redSpan = new BackgroundColorSpan(0xff33b5e5);
        builder.setSpan(redSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        result = builder;
        return result;
    }

    public static CharSequence getHighLightValue(String oldStr, String searchStr, int argb) {
        CharSequence result = oldStr;
        if (searchStr == null || oldStr == null) {
            return result;
        }
        // Same search and bounds rules as the two-argument form, with the caller's ARGB colour.
        int begin = oldStr.toUpperCase(Locale.getDefault()).indexOf(searchStr.toUpperCase());
        int end = begin + searchStr.length();
        if (begin < 0 || end <= begin || oldStr.length() < end) {
            return result;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(oldStr);
        BackgroundColorSpan redSpan = new BackgroundColorSpan(argb);
        builder.setSpan(redSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        result = builder;
        return result;
    }

    public static CharSequence getHighLightValue(String oldStr, int begin, int end, int argb) {
        // Same bounds rules as the fixed-colour range form, with the caller's ARGB colour.
        CharSequence result = oldStr;
        if (oldStr == null || (begin < 0 || end <= begin) || oldStr.length() < end) {
            return result;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(oldStr);
        BackgroundColorSpan redSpan = new BackgroundColorSpan(argb);
        builder.setSpan(redSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        result = builder;
        return result;
    }

    /**
     * 替换参数
     */
    public static void formatGphoneURL(StringBuilder builder, String param, String value) {
        // param is the name with its '=' (such as "a="), matched as plain text anywhere in the
        // builder. If absent, "&" or "?" plus param and value is appended, "?" only when no '?'
        // appears after the first character. If present, the old value up to the next '&' or the
        // end is replaced in place: "p?a=1&b=2" with ("a=", "9") becomes "p?a=9&b=2". An empty or
        // null builder is left alone.
        if (builder != null && builder.length() > 0) {
            int inx = builder.indexOf(param);
            if (inx < 0) {
                if (builder.indexOf("?") > 0) {
                    builder.append("&").append(param).append(value);
                } else {
                    builder.append("?").append(param).append(value);
                }
            } else {
                int tempInx = inx + param.length();
                int nextInx = builder.indexOf("&", tempInx);
                if (nextInx > 0) {
                    builder.replace(tempInx, nextInx, value);
                } else {
                    builder.replace(tempInx, builder.length(), value);
                }
            }
        }
    }

    /**
     * 替换参数
     */
    public static String formatGphoneURL(String tmpurl, String param, String value) {
        // String form of the builder version with the same rules; a null or empty tmpurl is
        // returned as is, and "p" with ("a=", "9") becomes "p?a=9".
        String destStr = tmpurl;
        if (tmpurl != null && tmpurl.length() > 0) {
            int inx = tmpurl.indexOf(param);
            if (inx < 0) {
                if (tmpurl.indexOf("?") > 0) {
                    destStr = tmpurl + "&" + param + value;
                } else {
                    destStr = tmpurl + "?" + param + value;
                }
            } else {
                int tempInx = inx + param.length();
                int nextInx = tmpurl.indexOf("&", tempInx);
                if (nextInx > 0) {
                    destStr = tmpurl.substring(0, tempInx) + value
                            + tmpurl.substring(nextInx);
                } else {
                    destStr = tmpurl.substring(0, tempInx) + value;
                }
            }
        }
        return destStr;
    }

    /**
     * 获取当前window的宽高中的较小值
     *
     * @return int
     */
    public static int getSmallerInWindowWidthAndHeight() {
        // Built on getWindowWidth and getWindowHeight, so 0 without a UI manager; a 1080×1920
        // window gives 1080 in either orientation.
        int smaller = 0;
        int width = getWindowWidth();
        int height = getWindowHeight();
        if (width >= height) {
            smaller = height;
        } else {
            smaller = width;
        }
        return smaller;
    }

    /**
     * 获取当前window的宽高中的较大值
     *
     * @return int
     */
    public static int getLargerInWindowWidthAndHeight() {
        // Larger side of the same two readings: 1920 for a 1080×1920 window.
        int larger = 0;
        int width = getWindowWidth();
        int height = getWindowHeight();
        if (width >= height) {
            larger = width;
        } else {
            larger = height;
        }
        return larger;
    }

    /**
     * 输入信息为空或者为--时返回true
     *
     * @param subStr
     * @return 是否为空或者--
     */
    public static boolean isEmptyOrDoubleline(String subStr) {
        return TextUtils.isEmpty(subStr) || "--".equals(subStr);
    }

    /**
     * 去除所有数字
     *
     * @param input
     * @return 过滤后的字符串
     */
    public static String filterNumber(String input) {
        // Removes every ASCII digit and trims: "A1 B2" gives "A B". Null gives "".
        if (input == null) {
            return "";
        }
        Pattern p = Pattern.compile("[0-9]");
        Matcher m = p.matcher(input);
        return m.replaceAll("").trim();
    }

    /**
     * 去除所有非数字字符
     *
     * @param input
     * @return 过滤后的数字字符串
     */
    public static String filterNonNumber(String input) {
        // Keeps only ASCII digits: "a1-2" gives "12". Null gives "".
        if (input == null) {
            return "";
        }
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(input);
        return m.replaceAll("").trim();
    }

    /**
     * 除去 字母和数字
     *
     * @param param
     * @return
     */
    public static String filterAllLetter(String param) {
        // Removes ASCII letters and digits alike, then trims, so "AB12中" gives "中".
        if (param == null) {
            return "";
        }
        String regExpr = "[a-zA-Z0-9]+";
        Pattern p = Pattern.compile(regExpr);
        Matcher m = p.matcher(param);
        return m.replaceAll("").trim();
    }

    /**
     * 根据输入流，按指定编码填充所提供的PageData对象
     *
     * @param inStream
     *            输入流
     * @param pageData
     *            PageData 对象
     * @param encoding
     *            编码
     */
    public static void stuffXml(InputStream inStream, PageData pageData, String encoding) {
        // Fills pageData from a pull parse and always closes both reader and stream. items is
        // replaced with a new list first, so earlier items are dropped. A start tag without
        // attributes sets type (a later one overwrites it), a "ret" tag with attributes gives code
        // and title from its code and msg attributes, and each "item" tag with attributes adds a
        // map of all its attributes. Parse or encoding errors are only printed, leaving whatever
        // was filled so far.
        if (inStream == null || pageData == null) {
            return;
        }

        pageData.items = new Vector<HashMap<String, String>>();

        Reader reader = null;
        try {
            XmlPullParser xmlParser = Xml.newPullParser();
            reader = new InputStreamReader(inStream, encoding);
            xmlParser.setInput(reader);

            int currentEvent = xmlParser.getEventType();

            boolean isItem = false;
            while (currentEvent != XmlPullParser.END_DOCUMENT) {
                String tagName = xmlParser.getName();
                switch (currentEvent) {
                    // START_DOCUMENT shares this branch; there getAttributeCount returns -1, so
                    // none of the tag checks match.
                    case XmlPullParser.START_DOCUMENT:
                    case XmlPullParser.START_TAG:
                        if (xmlParser.getAttributeCount() == 0) {
                            pageData.type = tagName;
                        } else if ("ret".equals(tagName)) {
                            pageData.code = xmlParser.getAttributeValue(null, "code");
                            pageData.title = xmlParser.getAttributeValue(null, "msg");
                        } else if ("item".equals(tagName)) {
                            int nsize = xmlParser.getAttributeCount();
                            HashMap<String, String> curitem = new HashMap<String, String>();
                            for (int i = 0; i < nsize; i++) {
                                curitem.put(xmlParser.getAttributeName(i),
                                        xmlParser.getAttributeValue(i));
                            }
                            pageData.items.add(curitem);
                            isItem = true;
                        }
                        // isItem stays true from an item's start tag until the next end tag, so
                        // text directly inside an item becomes value; with several items value
                        // ends up holding the last such text.
                        if (isItem && xmlParser.getText() != null) {
                            pageData.value = xmlParser.getText();
                        }
                        break;
                    // Any end tag clears isItem, including that of a child element inside an item.
                    case XmlPullParser.END_TAG:
                        isItem = false;
                        break;
                    case XmlPullParser.TEXT:
                        if (isItem && xmlParser.getText() != null) {
                            pageData.value = xmlParser.getText();
                        }
                        break;
                    default:
                        break;
                }
                currentEvent = xmlParser.next();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 根据输入流，填充所提供的PageData对象。这里假定InputStream 中的字符集为"GBK"
     *
     * @param inStream
     *            输入流
     * @param pageData
     *            PageData 对象
     */
    public static void stuffXml(InputStream inStream, PageData pageData) {
        // GBK is the default charset for this overload.
        stuffXml(inStream, pageData, "GBK");
    }

    /**
     * 根据输入流，填充所提供的PhoneResponseData对象。这里假定InputStream 中的字符集为"GBK"
     *
     * @param inStream
     *            输入流
     * @param pageData
     *            PhoneResponseData 对象
     */
    public static void stuffXml(InputStream inStream, PhoneResponseData pageData) {
        // Same parse as the PageData version with a fixed GBK charset; the "ret" tag also supplies
        // the phone attribute.
        if (inStream == null || pageData == null) {
            return;
        }

        pageData.items = new Vector<HashMap<String, String>>();

        Reader reader = null;
        try {
            XmlPullParser xmlParser = Xml.newPullParser();
            reader = new InputStreamReader(inStream, "GBK");
            xmlParser.setInput(reader);

            int currentEvent = xmlParser.getEventType();

            boolean isItem = false;
            while (currentEvent != XmlPullParser.END_DOCUMENT) {
                String tagName = xmlParser.getName();
                switch (currentEvent) {
                    case XmlPullParser.START_DOCUMENT:
                    case XmlPullParser.START_TAG:
                        if (xmlParser.getAttributeCount() == 0) {
                            pageData.type = tagName;
                        } else if ("ret".equals(tagName)) {
                            pageData.code = xmlParser.getAttributeValue(null, "code");
                            pageData.title = xmlParser.getAttributeValue(null, "msg");
                            pageData.phone = xmlParser.getAttributeValue(null, "phone");
                        } else if ("item".equals(tagName)) {
                            int nsize = xmlParser.getAttributeCount();
                            HashMap<String, String> curitem = new HashMap<String, String>();
                            for (int i = 0; i < nsize; i++) {
                                curitem.put(xmlParser.getAttributeName(i),
                                        xmlParser.getAttributeValue(i));
                            }
                            pageData.items.add(curitem);
                            isItem = true;
                        }
                        if (isItem && xmlParser.getText() != null) {
                            pageData.value = xmlParser.getText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        isItem = false;
                        break;
                    case XmlPullParser.TEXT:
                        if (isItem && xmlParser.getText() != null) {
                            pageData.value = xmlParser.getText();
                        }
                        break;
                    default:
                        break;
                }
                currentEvent = xmlParser.next();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 根据一个json格式的InputStream 填充所提供的PageData对象
     *
     * @param json
     *            InputStream
     * @param pageData
     *            要填充的PageData对象
     */
    public static void stuffJson(InputStream json, PageData pageData) {
        // Reads the whole stream with the platform default charset, joining lines without their
        // line breaks, and parses it as one JSON object. code, msg and type are required strings;
        // if one is missing, the JSONException is printed and the fields read before it stay set.
        // data is read only when code is "0"; each element becomes a map of its values as strings.
        if (json != null) {
            pageData.items = new Vector<HashMap<String, String>>();
            StringBuilder resultBuilder = new StringBuilder();
            BufferedReader buffReader = new BufferedReader(new InputStreamReader(json));
            String line;
            try {
                line = buffReader.readLine();
                while (line != null) {
                    resultBuilder.append(line);
                    line = buffReader.readLine();
                }

                JSONObject all = new JSONObject(resultBuilder.toString());
                pageData.code = all.getString("code");
                pageData.title = all.getString("msg");
                pageData.type = all.getString("type");
                if ("0".equals(pageData.code)) {
                    JSONArray array = all.getJSONArray("data");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject curobj = (JSONObject) array.opt(i);
                            HashMap<String, String> curitem = new HashMap<String, String>();
                            Iterator<?> it = curobj.keys();
                            while (it.hasNext()) {
                                String keystring = (String) it.next();
                                // JSON null values are skipped instead of being stored as the text
                                // "null".
                                if (!curobj.isNull(keystring)) {
                                    curitem.put(keystring, curobj.getString(keystring));
                                }
                            }
                            pageData.items.add(curitem);
                        }
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 构造技术指标的网络请求参数
     */
    public static EQTechStockInfo createTechStockInfo(EQLookedStockInfo entity, int type) {
        // Copies name, code and market from entity; types 100 to 103 set a fixed page-navigation
        // pair, and any other type is taken as a tech id through setTech.
        EQTechStockInfo info = new EQTechStockInfo(entity.mStockName, entity.mStockCode, entity.mMarket);
        switch (type) {
            case 100:
                info.setPageNavi(1559, 2813);
                break;
            case 101:
                info.setPageNavi(1559, 1277);
                break;
            case 102:
                info.setPageNavi(1559, 1214);
                break;
            case 103:
                info.setPageNavi(1559, 2246);
                break;
            default:
                info.setTech(type);
                break;
        }
        return info;
    }

    public static boolean isSdkUserForIceCream() {
        return Build.VERSION.SDK_INT >= 14;
    }

    /**
     * hide system softInput manually;
     */
    public static void hideSystemSoftInput() {
        // Hides the keyboard only when the current activity has a focused view and the input
        // method is active, since hideSoftInputFromWindow needs that view's window token.
        if (MiddlewareProxy.getUiManager() != null) {
            InputMethodManager imm = (InputMethodManager) MiddlewareProxy.getUiManager().getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            Activity curActivity = MiddlewareProxy.getUiManager().getActivity();
            if (imm != null && curActivity != null) {
                View view = curActivity.getCurrentFocus();
                if (view != null && imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * disable soft keyboard and Keep the cursor
     */
    public static void disableSoftKeyBoradByView(EditText view) {
        // Stops the keyboard from showing when the field gains focus while keeping the cursor: API
        // 15 calls setSoftInputShownOnFocus and API 16 and later setShowSoftInputOnFocus, both by
        // reflection; below 14 the raw input type is set to none, and API 14 gets no change. The
        // instanceof test only rules out null. Failures are logged.
        if (view instanceof EditText) { // 针对具有EditText控件的对象
            try {
                if (android.os.Build.VERSION.SDK_INT == 15) {
                    Method method = view.getClass().getMethod("setSoftInputShownOnFocus",
                            boolean.class);
                    method.setAccessible(true);
                    method.invoke(view, false);
                } else if (android.os.Build.VERSION.SDK_INT > 15) {
                    Method method = view.getClass().getMethod("setShowSoftInputOnFocus",
                            boolean.class);
                    method.setAccessible(true);
                    method.invoke(view, false);
                }
                if (android.os.Build.VERSION.SDK_INT < 14) {
                    view.setRawInputType(InputType.TYPE_NULL);
                }
            } catch (Exception e) {
                LogUtils.logError("AM_LOG", e.getMessage() + "");
            }
        }
    }

    /**
     * <p>
     * 获得本机的MAC地址
     */
    public static String getLocalMacAddress(Context context) {
        // The Wi-Fi interface's MAC address as WifiManager reports it, or "" when there is no
        // context, no Wi-Fi service, no connection info or no address.
        String macaddr = "";
        if (context != null) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo info = null;
                try {
                    info = wifiManager.getConnectionInfo();
                } catch (Exception e) {
                    // 获取失败时按无连接信息处理
                }
                if (info != null) {
                    macaddr = info.getMacAddress();
                    if (macaddr == null) {
                        macaddr = "";
                    }
                }
            }
        }
        return macaddr;
    }

    public static boolean filterSelfEntry(String param) {
        // True for a non-empty param that is not a suffix of StockListAdapter.MAIN_KEYWORD and
        // whose lower-case form equals neither logKeyword nor SPEED_KEYWORD.
        if (param != null && !"".equals(param)
                && !StockListAdapter.MAIN_KEYWORD.endsWith(param)
                && !StockListAdapter.logKeyword.equals(param.toLowerCase())
                && !StockListAdapter.SPEED_KEYWORD.equals(param.toLowerCase())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 传入日期(yyyyMMdd)到今天的天数
     *
     *
     * @return 传入日期晚于今天时返回-1
     */
    public static int getBetweenDays(long date){
        // Both dates are parsed from yyyyMMdd text, today's rebuilt from calendar fields, so the
        // time of day plays no part. Within one year the result is today's day of year minus the
        // date's; for each year boundary crossed, cal's year is advanced and the calendar's
        // maximum day-of-year count is added. Today gives 0. A date text that does not parse
        // leaves time1 null and setTime then throws.
        Date time1 = null;
        Calendar cal = Calendar.getInstance();
        // 当前日期取int类型
        Calendar current = Calendar.getInstance();
        Date time2 = null;
        // YEAR*10000 + month*100 + day forms the yyyyMMdd number, so month 3 day 5 contributes
        // 305.
        long currentDate = current.get(Calendar.YEAR)
                * 10000 + (current.get(Calendar.MONTH) + 1) * 100
                + current.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            time1 = sdf.parse(String.valueOf(date));
            time2 = sdf.parse(String.valueOf(currentDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cal.setTime(time1);
        current.setTime(time2);
        // 如果传入的日期大于当前 直接return -1
        if (cal.after(current)) {
            return -1;
        }

        // 年份之差
        int yearX = current.get(Calendar.YEAR) - cal.get(Calendar.YEAR);
        // 天数之差
        int day = current.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR);
        // 不同年份
        for (int i = 0; i < yearX; i++) {
            cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
            day += cal.getMaximum(Calendar.DAY_OF_YEAR);
        }
        return day;
    }

    /**
     * 今天到传入日期(yyyyMMdd)的天数
     *
     *
     * @return 传入日期早于今天时返回-1
     */
    public static int getBetweenDaysWithFuture(long date){
        // Mirror of getBetweenDays: the given date must be today or later, the result is its day
        // of year minus today's plus the maximum day-of-year count per year boundary, and an
        // earlier date gives -1.
        Date time1 = null;
        Calendar cal = Calendar.getInstance();
        // 当前日期取int类型
        Calendar current = Calendar.getInstance();
        Date time2 = null;
        long currentDate = current.get(Calendar.YEAR)
                * 10000 + (current.get(Calendar.MONTH) + 1) * 100
                + current.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            time1 = sdf.parse(String.valueOf(date));
            time2 = sdf.parse(String.valueOf(currentDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cal.setTime(time1);
        current.setTime(time2);
        // 如果传入的日期小于当前 直接return -1
        if (current.after(cal)) {
            return -1;
        }

        // 年份之差
        int yearX = cal.get(Calendar.YEAR) - current.get(Calendar.YEAR);
        // 天数之差
        int day = cal.get(Calendar.DAY_OF_YEAR) - current.get(Calendar.DAY_OF_YEAR);
        // 不同年份
        for (int i = 0; i < yearX; i++) {
            cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 1);
            day += cal.getMaximum(Calendar.DAY_OF_YEAR);
        }
        return day;
    }

    /**
     * 将文件或目录压缩为zip文件
     *
     * @param srcPath 源文件或目录
     * @param zipPath 生成的zip文件路径
     */
    public static void zip(String srcPath, String zipPath) {
        // For a directory, entry names are relative to that directory, so "dir/a.txt" is stored as
        // "a.txt"; for a single file they are relative to its parent, so only its name is stored.
        // Errors are printed and the output stream is closed in finally.
        OutputStream outStream = null;
        try {
            outStream = new FileOutputStream(zipPath);
            BufferedOutputStream bufferedStream = new BufferedOutputStream(outStream);
            ZipOutputStream zipStream = new ZipOutputStream(bufferedStream);
            File file = new File(srcPath);
            zipFile(file, file.isDirectory() ? file.getPath() : file.getParent(), zipStream);
            zipStream.closeEntry();
            zipStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Recursive helper: each file becomes an entry named by its path minus basePath and the
     * separator, copied in 1 KB chunks; each subdirectory gets an entry ending in "/" and is
     * walked with the same basePath, so nested files keep their prefix, e.g. "sub/b.txt". An I/O
     * error stops the walk of the current directory.
     */
    private static void zipFile(File file, String basePath, ZipOutputStream zipStream) {
        File[] files;
        if (file.isDirectory()) {
            files = file.listFiles();
        } else {
            files = new File[]{file};
        }
        byte[] buffer = new byte[1024];
        try {
            for (File item : files) {
                if (!item.isDirectory()) {
                    String entryName = item.getPath().substring(basePath.length() + 1);
                    InputStream inStream = new FileInputStream(item);
                    BufferedInputStream bufferedStream = new BufferedInputStream(inStream);
                    zipStream.putNextEntry(new ZipEntry(entryName));
                    while (true) {
                        int read = bufferedStream.read(buffer);
                        if (read <= 0) {
                            break;
                        }
                        zipStream.write(buffer, 0, read);
                    }
                    inStream.close();
                } else {
                    String entryName = item.getPath().substring(basePath.length() + 1) + "/";
                    zipStream.putNextEntry(new ZipEntry(entryName));
                    zipFile(item, basePath, zipStream);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * 权限串第12位(下标11)是否为1
     *
     * @param param
     * @return
     */
    public static boolean isUserChargeForSQDB(String param) {
        // Looks at the character at index 11 of the permission string; strings of 12 or fewer
        // characters give false.
        boolean vip = false;
        if (param != null && param.length() > 12) {
            if (param.charAt(11) == '1') {
                vip = true;
            }
        }
        return vip;
    }
    /**
     * 判断是否为VIP
     *
     */
    public static boolean isUserVIP(String param) {
        // Index 15 of the permission string must be '1'; strings shorter than 16 characters give
        // false.
        boolean vip = false;
        if (param != null && param.length() > 15) {
            if (param.charAt(15) == '1') {
                LogUtils.logDebug(TAG,"vip");
                vip = true;
            }
        }
        return vip;
    }

    /**
     * 判断是否有某个权限
     *
     * @param param
     *            总权限
     * @param value
     *            权限位值
     * @return true , 有权限 false, 没有权限
     */
    public static boolean isUserHasPermission(String param, int value) {
        // Example: ("0010", 2) is true, ("0010", 4) is false because the string is too short. A
        // negative value passes the length test and makes charAt throw.
        boolean vip = false;
        if (param != null && param.length() > value) {
            if (param.charAt(value) == '1') {
                vip = true;
            }
        }
        return vip;
    }

    /**
     * 判断用户是否为VIP
     *
     */
    public static boolean isUserVIP() {
        // Checks the current user's sid with isUserVIP(String); false when MiddlewareProxy has no
        // user.
        UserInfo info = MiddlewareProxy.getUserInfo();
        if (info == null) {
            return false;
        }
        return isUserVIP(info.getSid());
    }

    /**
     * 计算图片加载时的inSampleSize
     *
     * @param options
     *            图片原始的参数信息
     * @param reqWidth
     *            需要加载的宽度
     * @param reqHeight
     *            需要加载的高度
     * @return 压缩比例
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                            int reqHeight) {
        final int height = options.outHeight; // 图片原高
        final int width = options.outWidth; // 图片原宽
        int inSampleSize = 1; // 默认比例为1
        // Starts from the smaller rounded ratio, then raises it until the sampled pixel count is
        // at most twice the requested area. Example: 1000×1000 for 300×900 gives ratios 1 and 3,
        // so 1; 1,000,000 pixels exceed the cap of 540,000, so it becomes 2 (250,000). Images
        // within the requested size keep 1.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight); // 高度的压缩比
            final int widthRatio = Math.round((float) width / (float) reqWidth); // 宽度的压缩比
            // 取较小的压缩比
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

            final float totalPixels = width * height; // 计算图片原有像素

            final float totalReqPixelsCap = reqWidth * reqHeight * 2; // 以2倍需要的像素为上限

            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * 截取一段字符串
     *
     */
    public static String hxSubstring(String par, int start, int end) {
        // Null for a null or blank par, a negative start, start after end, or end past the length;
        // otherwise substring(start, end), which is "" when start equals end.
        String retStr = null;
        if (par == null || par.trim().length() == 0) {
            return null;
        }
        int maxpos = par.length();
        if (start < 0 || start > end || end > maxpos) {
            return null;
        }
        retStr = par.substring(start, end);
        return retStr;
    }

    /**
     *
     * 判断应用是否安装了，通过getInstalledPackages来获取
     */
    public static boolean isAppInstalled(Context context, String pkn) {
        // Walks every installed package and compares names ignoring case; an empty name or null
        // context gives false.
        if (pkn != null && !"".equals(pkn) && context != null) {
            final PackageManager pm = context.getPackageManager();
            List<PackageInfo> appList = pm.getInstalledPackages(0);
            int size = appList.size();
            for (int i = 0; i < size; i++) {
                PackageInfo info = appList.get(i);
                if (info.packageName.equalsIgnoreCase(pkn)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     *
     * 判断activity是否当前
     *
     * @param act
     * @param context
     * @return
     */
    public static boolean isCurrentTokenProper(Context context, String act) {
        // Compares act with the class name of the top activity of the most recent task. From API
        // 21 getRunningTasks reports only the caller's own tasks.
        final ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);

        final ComponentName componentInfo = tasks.get(0).topActivity;
        String topClassName = componentInfo.getClassName();
        if (act.equals(topClassName)) {
            return true;
        }
        return false;
    }

    /**
     *
     * 获得activity 是否存在
     * 0 代表没找到 <br>
     * 1 代表exported为false，且不是自己的程序 <br>
     * 2 代表exported为true，或者是自己的程序<br>
     *
     * @param pkn
     * @param act
     * @param context
     * @return
     */
    public static int hasIntentActivity(String pkn, String act, Context context) {

        // Resolves an explicit intent for pkn/act and decides on the first entry naming exactly
        // that package and class. An exported activity, or one of this app, gives 2; a
        // non-exported one of another app gives 1; nothing resolved or blank arguments give 0.
        // obtainIntent, gcxJump and startApp branch on these codes.
        if (pkn != null && !"".equals(pkn.trim()) && act != null && !"".equals(act.trim())
                && context != null) {

            final ComponentName cn = new ComponentName(pkn, act);

            final PackageManager packageManager = context.getPackageManager();
            final Intent inte = new Intent();
            inte.setComponent(cn);
            final List<ResolveInfo> apps = packageManager.queryIntentActivities(inte,
                    PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo app : apps) {
                final ActivityInfo info = app.activityInfo;
                if (pkn.equals(info.packageName) && act.equals(info.name)) {
                    if (!info.exported) {
                        if (context.getPackageName().equals(pkn)) {
                            return 2;
                        } else {
                            return 1;
                        }
                    } else {
                        return 2;
                    }
                }
            }
            return 0;
        } else {
            return 0;
        }
    }

    public static boolean isActivityExported(Intent intent, Context context) {
        // True when any activity resolved for the intent is exported; a null intent or context
        // gives false.
        if (intent != null && context != null) {
            final PackageManager packageManager = context.getPackageManager();
            final List<ResolveInfo> apps = packageManager.queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);

            LogUtils.logInfo(TAG, "isActivityExported():list size=" + apps.size());

            for (ResolveInfo app : apps) {
                final ActivityInfo activityInfo = app.activityInfo;
                if (activityInfo.exported) {
                    LogUtils.logInfo(TAG, "isActivityExported():exported activity, "
                            + activityInfo);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取合适宽度的字体大小；
     *
     * @param textViewWidth
     *            最大可用视图宽度
     * @param strText
     *            与字体长度相关的文字
     * @param textsize
     *            默认字号
     * @param paint
     *            画笔对象
     * @return
     */
    public static float getFitTextSize(int textViewWidth, String strText, float textsize,
                                       Paint paint) {
        // Starts at the integer part of textsize and steps down by 0.5 until the measured width
        // fits textViewWidth: 15.7 tries 15, 14.5, 14 and so on. The paint is left at the returned
        // size. If nothing fits the loop ends at 0 and 0 is returned; null text, null paint or
        // zero size also give 0.
        if (strText == null || textsize == 0 || paint == null) {
            return 0.0F;
        }
        float nSize = textsize;
        for (nSize = (int) textsize; nSize > 0; nSize -= 0.5) {
            paint.setTextSize(nSize);
            int nStringWidth = (int) (paint.measureText(strText));
            if (nStringWidth <= textViewWidth) {
                break;
            }
        }
        return nSize;
    }

    /**
     * 获取URL的文件大小
     *
     * @param url
     * @return
     */
    public static long getFileSize(String url) {
        // Connects with a 10-second connect timeout and returns the Content-Length of a 200
        // response, which is -1 when the server sends none; other status codes and every error
        // give 0. The connection is disconnected in all cases.
        int nFileLength = 0;
        HttpURLConnection urlConnection = null;
        try {
            URL url1 = new URL(url);
            urlConnection = (HttpURLConnection) url1.openConnection();
            urlConnection.setConnectTimeout(10000);
            urlConnection.connect();
            if (urlConnection.getResponseCode() == 200) {
                nFileLength = urlConnection.getContentLength();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            nFileLength = 0;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            nFileLength = 0;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            nFileLength = 0;
        } catch (IOException e) {
            e.printStackTrace();
            nFileLength = 0;
        } catch (Exception e) {
            e.printStackTrace();
            nFileLength = 0;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return nFileLength;
    }

    public static boolean jumpToApp(Context context, String mTargetPkg, String mTargetActivity) {
        // True when startActivity accepts the intent from obtainIntent; ActivityNotFoundException
        // gives false.
        final Intent intent = obtainIntent(context, mTargetPkg, mTargetActivity);
        if (intent != null) {
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private static Intent obtainIntent(Context context, String mTargetPkg, String mTargetActivity) {
        // A non-exported activity of another app (code 1) cannot be started by component name, so
        // the package's launch intent is used instead; otherwise the explicit component is
        // targeted. NEW_TASK lets a non-activity context start it, and NO_USER_ACTION keeps the
        // current activity from receiving onUserLeaveHint.
        Intent intent = null;
        if (hasIntentActivity(mTargetPkg, mTargetActivity, context) == 1) {
            intent = context.getPackageManager().getLaunchIntentForPackage(
                    mTargetPkg);
        } else {
            intent = new Intent();
            final ComponentName cn = new ComponentName(mTargetPkg,
                    mTargetActivity);
            intent.setComponent(cn);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        return intent;
    }

    public static boolean isNullObject(Object object) {
        return object == null;
    }

    public static boolean isHexinActivityFinished() {
        // True when there is no UI manager or activity, otherwise the activity's isFinishing
        // state.
        return isNullObject(MiddlewareProxy.getUiManager())
                || isNullObject(MiddlewareProxy.getUiManager().getActivity()) ? true
                : MiddlewareProxy.getUiManager().getActivity().isFinishing();
    }

    public static EQSiteInfoBean buildEQSiteInfoBean(String url, String fileName) {
        // Targets <external cache>/finapp/downApk and creates that directory; without an external
        // cache directory it shows a toast on the current activity, if any, and returns null.
        File sdFile = getExternalCacheDir();
        if (sdFile == null) {
            if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getActivity() != null) {
                Toast.makeText(MiddlewareProxy.getUiManager().getActivity(), "没找到SD卡!",
                        Toast.LENGTH_SHORT).show();
            }
            return null;
        }
        String filePath = sdFile.getPath() + File.separator + "finapp" + File.separator
                + FOLDER;
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return new EQSiteInfoBean(url, filePath, fileName);
    }

    public static EQSiteInfoBean buildEQSiteInfoBean(String url, String fileName,
                                                     String username, String password) {

        // Same target directory as the two-argument form; username is stored as the bean's name.
        File sdFile = getExternalCacheDir();
        if (sdFile == null) {
            if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getActivity() != null) {
                Toast.makeText(MiddlewareProxy.getUiManager().getActivity(), "没找到SD卡!",
                        Toast.LENGTH_SHORT).show();
            }
            return null;
        }
        String filePath = sdFile.getPath() + File.separator + "finapp" + File.separator
                + FOLDER;
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        EQSiteInfoBean bean = new EQSiteInfoBean(url, filePath, fileName);
        bean.setName(username);
        return bean;
    }

    /**
     * Sub-folder of finapp used by both buildEQSiteInfoBean forms.
     */
    public static final String FOLDER = "downApk";

    /** 包名 */
    public static final String HEXIN_PKG = "com.evtanix.plat.android";

    public static final String HexinPackage = HEXIN_PKG + ".Hexin";

    /**
     * 通过url提取出文件名；
     *
     * @param url
     *            文件的链接；
     * @return
     */
    public static String analysisURL(String url) {
        // Splits on '/' and returns the last non-empty piece, so "a/b/c.apk/" gives "c.apk" and a
        // query string stays attached. An address made only of slashes gives null; a null url
        // throws.
        String fileName = null;
        String[] mString = url.split("/");
        for (int i = mString.length - 1; i >= 0; i--) {
            if (!"".equals(mString[i])) {
                fileName = mString[i];
                break;
            }
        }
        return fileName;
    }

    /**
     *
     * 从asset资源目录读取字符
     *
     * @param pst
     * @param filename
     * @return
     */
    public static String readStringFromAssets(AssetManager pst, String filename) {
        // Reads available() bytes with a single read and decodes the count actually read as UTF-8;
        // an asset reporting no bytes gives null, as do a missing asset and blank arguments.
        if (pst != null && filename != null && !"".equals(filename)) {
            String content = null;
            InputStream inputStream = null;
            try {

                inputStream = pst.open(filename);
                int size = inputStream.available();
                if (size <= 0) {
                    return null;
                }
                byte[] buffer = new byte[size];
                int length = inputStream.read(buffer);
                content = new String(buffer, 0, length, "UTF-8");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return content;
        }
        return null;
    }

    /**
     *
     * 读取缓冲文件 file 缓冲文件 出错就返回空值
     *
     *
     */
    public static String readStringCache(File file) {
        // Same single-read UTF-8 decoding for a file; a missing or empty file gives null.
        if (file == null || !file.exists()) {
            return null;
        }
        String content = null;
        int size = 0;
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            size = is.available();
            if (size <= 0) {
                return null;
            }
            byte[] buffer = new byte[size];
            int length = is.read(buffer);
            content = new String(buffer, 0, length, "UTF-8");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }

    /**
     *
     * 读取缓冲文件带传入字符集 file 缓冲文件 出错就返回空值 encoding 字符集
     *
     *
     */
    public static String readStringCache(File file, String encoding) {
        // Same as readStringCache(File) with the caller's charset name; an unknown name lands in
        // the IOException branch and gives null.
        if (file == null || !file.exists()) {
            return null;
        }
        String content = null;
        int size = 0;
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            size = is.available();
            if (size <= 0) {
                return null;
            }
            byte[] buffer = new byte[size];
            int length = is.read(buffer);
            content = new String(buffer, 0, length, encoding);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }

    /**
     *
     * 写入缓存文件
     *
     *
     */
    public static boolean writeStringCache(File file, String content) {
        // Replaces the file's contents with content in the platform default charset (FileWriter),
        // creating parent directories and the file when needed; true only when write and flush
        // succeeded.
        boolean state = false;
        if (file == null || content == null) {
            return state;
        }
        BufferedWriter bf = null;
        try {
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            bf = new BufferedWriter(new FileWriter(file, false));
            bf.write(content);
            bf.flush();
            state = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return state;
    }

    /**
     * Keyword groups separated by ':', index-aligned with MARKET_NAMES: text containing any
     * keyword of group i maps to MARKET_NAMES[i].
     */
    private static final String[] MARKET_MATCHERS = new String[] { "上:海:沪", "深:圳" };
    public static final String[] MARKET_NAMES = new String[] { "上海市场", "深圳市场" };

    public static String marketMatch(String str) {
        // Groups are tried in order, so text holding a keyword of both groups gets the first name;
        // no match or empty text gives "".
        if (!TextUtils.isEmpty(str)) {
            int length = MARKET_MATCHERS.length;
            for (int i = 0; i < length; i++) {
                String[] matchArr = MARKET_MATCHERS[i].split(":");
                int size = matchArr.length;
                for (int j = 0; j < size; j++) {
                    if (str.contains(matchArr[j])) {
                        return MARKET_NAMES[i];
                    }
                }
            }
            return "";
        } else {
            return "";
        }
    }

    /**
     *
     * 是否为网络下发的收费技术指标
     *
     * @return
     */
    public static boolean isNetPremiumTech(int classid) {
        // Scans every value of MyTechDataManager's network tech mapping for the tech id; false
        // when the mapping is null or no entry has it.
        boolean isNet = false;
        HashMap<String, MyTechDataManager.TechItem> map = MyTechDataManager.getInstance().getNetTechNameIdMapping();
        if (map != null) {
            for (String key : map.keySet()) {
                MyTechDataManager.TechItem item = map.get(key);
                if (item != null && item.getTechId() == classid) {
                    isNet = true;
                    break;
                }
            }
        }
        return isNet;
    }

    /**
     * 判断当前时间是否在交易时间内
     *
     * @return
     */
    public static boolean checkCtimeIsInTradeTime() {
        // Weekdays from 9:15 through 11:30 (the whole 11:30 minute included) and from 13:00 to
        // 14:59 count; 11:31 and 15:00 do not. Uses the device's local time zone.
        boolean isInTradeTime = false;

        if (checkCdateIsInWeekend()) {
            return false;
        }
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        if ((hour == 9 && minute >= 15) || hour == 10 || (hour == 11 && minute <= 30)) {
            isInTradeTime = true;
        } else if (hour >= 13 && hour < 15) {
            isInTradeTime = true;
        }

        return isInTradeTime;
    }

    /**
     * 当前日期是否为周末
     *
     * @return
     */
    public static boolean checkCdateIsInWeekend() {
        boolean isInWeekend = false;
        Calendar cal = Calendar.getInstance();
        int weekDay = cal.get(Calendar.DAY_OF_WEEK) - 1; // 获取将星期日做为一周的第一天的索引值
        // Calendar numbers Sunday 1 and Saturday 7, so after subtracting 1 they are 0 and 6.
        if (weekDay == 0 || weekDay == 6) {
            isInWeekend = true;
        }

        return isInWeekend;
    }

    /**
     * 是否为wifi
     *
     *
     * @return
     */
    public static boolean isWifiConnect(Context context) {

        // True only when the Wi-Fi network info reports connected; a missing context, service or
        // info gives false.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifi != null) {
                return wifi.isConnected();
            }
        }

        return false;
    }

    /**
     *
     * 获取当前网络状态, 返回0表示未连接, 1表示WIFI, 2表示其他网络
     *
     * @return
     */
    public static int currentNetworkType(Context context) {
        int curType = 0;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivityManager == null) {
                return curType;
            }

            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo == null || (!activeNetInfo.isConnected())) {
                return curType;
            }

            curType = activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
        }
        return curType;
    }

    /**
     *
     * 显示是否要下载的对话框
     *
     * @param context
     * @param bean
     */
    public static void showLoadingDialog(Context context, EQSiteInfoBean bean) {
        // Picks one of three message strings by network type (none, Wi-Fi, other), then shows a
        // download confirmation whose positive button hands the type and bean to
        // LoadingDialogListener.
        int curType = HexinUtils.currentNetworkType(context);
        int curNetTypeIdentifier = 2131165911;
        switch (curType) {
            case 1:
                curNetTypeIdentifier = 2131165910;
                break;
            case 2:
                curNetTypeIdentifier = 2131165909;
                break;
            default:
                break;
        }

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(2131165241)
                .setMessage(curNetTypeIdentifier)
                .setPositiveButton(2131165209,
                        new LoadingDialogListener(curType, bean))
                .setNegativeButton(2131165208, new LoadingDialogCancelListener()).create();
        dialog.show();
    }

    public static boolean isNeedShowLoadingDialog(Context context) {
        // True whenever Wi-Fi is not connected, including for a null context.
        boolean needDialog = false;
        if (!isWifiConnect(context)) {
            needDialog = true;
        }

        return needDialog;

    }

    /**
     * 格式化时间
     *
     *
     * @param time
     * @param timeFormat
     * @return
     */
    public static String getFormatTime(long time, String timeFormat) {
        // Formats in the default locale and time zone; a null pattern or negative time gives null,
        // and an invalid pattern throws IllegalArgumentException.
        if (timeFormat == null || time < 0) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(timeFormat);
        return format.format(new Date(time));
    }

    /**
     * 构造客户端的UA
     */
    public static String getHexinUA(Context context) {
        // Builds "<app name>/<version> (suffix) hxtheme/<theme> innerversion/<fixed build text>".
        // The version comes from the runtime data with a leading "V" removed, and a non-empty
        // string resource replaces it entirely.
        StringBuilder uaMdf = new StringBuilder();
        String appName = context.getResources().getString(2131167699);
        String appVer = "";

        RuntimeDataManager data = MiddlewareProxy.getmRuntimeDataManager();
        if (data != null) {
            appVer = data.getVersionName();
        }
        if (!TextUtils.isEmpty(appVer) && appVer.startsWith("V")) {
            appVer = appVer.substring(1);
            // When the function setting equals 10000, a major version of 9 or below becomes "9.1":
            // "V8.2.1" is first "8.2.1" and then "9.1". A major part that does not parse leaves
            // the version as it was.
            if(MiddlewareProxy.getFunctionManager().getIntValue("is_need_to_expand_version_name_incode",0)==10000){
                try{
                    int begin=Integer.parseInt(appVer.split("\\.")[0]);
                    if(begin<=9){
                        appVer="9.1";
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        String kehuGuoneiVersionName = HexinApplication.getInstance()
                .getResources().getString(2131165327);
        if (kehuGuoneiVersionName.length() > 0) {
            appVer = kehuGuoneiVersionName;

        }
        String userId = "";
        UserInfo info = MiddlewareProxy.getUserInfo();
        if (info != null && info.getUserId() != null) {

            userId = info.getUserId();
            if (MiddlewareProxy.isUserInfoTemp()) {
                userId = UA_MT_PREFIX + userId;

            }
        }
        // UA_HEXIN starts with a space, so the app part reads "name/ver (suffix)" before the theme
        // and inner-version pairs.
        uaMdf.append(appName).append("/").append(appVer)
                .append(UA_HEXIN).append(" ")
                .append(HexinUtils.THEME).append("/")
                .append(ThemeManager.getCurrentTheme()).append(" ")
                .append(HexinUtils.INNER_VERSION).append("/")
                .append("G037.08.123").append(".1.32");
        return uaMdf.toString();
    }

    public static void openWithExternalWebView(String url) {
        // Hands url to whatever app handles ACTION_VIEW, started from the UI manager's activity;
        // having no handler is caught and printed.
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager != null) {
            Activity activity = uiManager.getActivity();
            if (activity != null) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public static void openWithExternalWebView(String url, Context context) {
        if (context != null) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 给ListView设置高度
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Sets the list's height to the sum of every item's measured height plus the dividers
        // between them. Example: 3 items of 100 px with 2 px dividers give 304. Every item view is
        // created, so the cost grows with the item count.
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED with size 0 for both axes, so each item reports the
            // size it wants.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight(); // 获取item的高度和
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1)); // 加上分割线的高度
        listView.setLayoutParams(params);
    }

    /**
     * 开启拨打电话界面
     *
     * @param phoneNumber
     */
    public static void startPhoneCallActivity(Context context, String phoneNumber) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call,
            // so no call permission is needed; without a dialer a toast is shown.
            Uri uri = Uri.parse("tel:" + phoneNumber);
            Intent callIntent = new Intent(Intent.ACTION_DIAL, uri);
            context.startActivity(callIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getResources().getString(2131165211),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 判断是否支持该程序
     *
     * @param pkn
     * @param context
     * @param customServiceMinVer
     * @return
     */
    public static boolean isMinAppSupported(String pkn, Context context, String customServiceMinVer) {
        // True when the package is installed and its versionCode is at least customServiceMinVer
        // parsed as an int; a missing package or non-numeric minimum gives false.
        final PackageManager pm = context.getPackageManager();
        try {
            int minSupportedVer = Integer.valueOf(customServiceMinVer);
            final PackageInfo pinfo = pm.getPackageInfo(pkn, 0);
            int curVersion = pinfo.versionCode;
            if (curVersion >= 0 && curVersion >= minSupportedVer) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 未安装
        } catch (Exception ex) {
            // 版本号格式错误
        }
        return false;
    }

    /**
     * 发送编辑短信
     *
     * @param mobile
     * @param msgTitle
     */

    public static void sendMessage(Context context, String mobile, String msgTitle) {
        // Opens an SMS composer for mobile with msgTitle as the body; the toast is shown when no
        // app handles the sms: address. A blank number or null context does nothing.
        if (context != null && mobile != null && !"".equals(mobile.trim())) {
            if (msgTitle == null) {
                msgTitle = "";
            }
            final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + mobile));
            intent.putExtra("sms_body", msgTitle);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                ToastWindow.makeToast(context,
                        context.getResources().getString(2131167379), 2000, 0).show();
            }
        }
    }

    public static void sendMessageForResult(Context context, String mobile, String msgTitle,
                                            int result) {
        // Same as sendMessage but started for a result; context must be an Activity or the cast
        // throws.
        if (context != null && mobile != null && !"".equals(mobile.trim())) {
            if (msgTitle == null) {
                msgTitle = "";
            }
            final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + mobile));
            intent.putExtra("sms_body", msgTitle);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                Activity activity = (Activity) context;
                activity.startActivityForResult(intent, result);
            } else {
                ToastWindow.makeToast(context,
                        context.getResources().getString(2131167379), 2000, 0).show();
            }
        }
    }

    /**
     * 当前是否横屏
     *
     * @return
     */
    public static boolean isLandscape() {
        // Judged by the type of the current activity, not by the display orientation.
        boolean isLLand = false;
        AbstractUIManager manager = MiddlewareProxy.getUiManager();
        if (manager != null) {
            Activity activity = manager.getActivity();
            if (activity != null && activity instanceof LandscapeActivity) {
                isLLand = true;
            }
        }
        return isLLand;
    }

    /**
     * Maps the server's fixed palette to theme colours: white and black share one resource, while
     * red, green, the exact value 0xFFFFFF54 and cyan each have one; any other colour, or a null
     * context, passes through unchanged.
     */
    public static int getTransformedColor(int color, Context context) {
        if (context != null) {
            // 颜色转换
            if (color == Color.WHITE || color == Color.BLACK) {
                color = ThemeManager.getColor(context, 2131493832);
            } else if (color == Color.RED) {
                color = ThemeManager.getColor(context, 2131493639);
            } else if (color == Color.GREEN) {
                color = ThemeManager.getColor(context, 2131493636);
            } else if (color == 0xFFFFFF54) {
                color = ThemeManager.getColor(context, 2131493663);
            } else if (color == Color.CYAN) {
                color = ThemeManager.getColor(context, 2131493605);
            }
        }
        return color;
    }

    /**
     * Trade-page variant: white maps to its own resource and black is not mapped; there is no
     * null-context check.
     */
    public static int getTransformedColorWeituo(int color, Context context) {
        // 颜色转换
        if (color == Color.WHITE) { // 白色
            color = ThemeManager.getColor(context, 2131493603);
        } else if (color == Color.RED) {
            color = ThemeManager.getColor(context, 2131493639);
        } else if (color == Color.GREEN) {
            color = ThemeManager.getColor(context, 2131493636);
        } else if (color == 0xFFFFFF54) {
            color = ThemeManager.getColor(context, 2131493663);
        } else if (color == Color.CYAN) {
            color = ThemeManager.getColor(context, 2131493605);
        }
        return color;
    }

    /**
     * 获取港股美股颜色
     *
     * @param color
     * @param context
     * @return
     */
    public static int getTransformedHkUsColor(int color, Context context) {
        // Like getTransformedColor, except green maps to the same resource as cyan.
        if (context != null) {
            // 颜色转换
            if (color == Color.WHITE || color == Color.BLACK) {
                color = ThemeManager.getColor(context, 2131493832);
            } else if (color == Color.RED) {
                color = ThemeManager.getColor(context, 2131493639);
            } else if (color == Color.GREEN) {
                color = ThemeManager.getColor(context, 2131493605);
            } else if (color == 0xFFFFFF54) {
                color = ThemeManager.getColor(context, 2131493663);
            } else if (color == Color.CYAN) {
                color = ThemeManager.getColor(context, 2131493605);
            }
        }
        return color;
    }
    /**
     * With isUseSecondColor, white takes an alternative resource; every other case goes through
     * getTransformedColor.
     */
    public static int getTransformedColor(int color, Context context, boolean isUseSecondColor) {
        if (context != null) {
            // 颜色转换
            if (color == Color.WHITE && isUseSecondColor) {
                color = ThemeManager.getColor(context, 2131493783);
            } else {
                color = getTransformedColor(color, context);
            }
        }
        return color;
    }

    // 屏幕宽高中的较小值是否不小于720像素
    public static boolean isBigScreen() {
        DisplayMetrics dm = HexinApplication.getInstance().getResources().getDisplayMetrics();
        return dm != null && Math.min(dm.widthPixels, dm.heightPixels) >= 720;
    }

    @SuppressLint("SimpleDateFormat")
    public static String getVerifyCode(Context context) {
        // Hashes the first signing certificate with MD5, appends the current hour stamp (year,
        // month, day and hour in the default time zone) and hashes again, so the result changes at
        // each hour boundary. A missing package gives null.
        String verifyCode = null;

        if (context != null) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNATURES);

                String signatures = md5Hex(packageInfo.signatures[0].toByteArray());

                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy年MM月dd日HH");
                String currentTime = sdf.format(new Date(System.currentTimeMillis()));

                verifyCode = md5Hex((signatures + currentTime).getBytes());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return verifyCode;
    }

    public static String md5Hex(byte[] data) {
        return KeyVerifier.toMd5Hex(data);
    }


    /**
     * Starts the target app with a "transInfo" bundle carrying this package name as "from" and
     * getVerifyCode's result as "verifyCode"; any failure is printed.
     */
    public static void jumpToQsAppUseIntent(Context context, String mTargetPkg, String mTargetActivity) {
        if (context != null) {
            try {
                Intent intent = obtainIntent(context, mTargetPkg, mTargetActivity);
                if (intent != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("from", HEXIN_PKG);
                    bundle.putString("verifyCode", getVerifyCode(context));

                    intent.putExtra("transInfo", bundle);
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Opens "<scheme>://run" with From and VerifyCode query parameters; a scheme no app handles
     * ends in the caught exception.
     */
    public static void jumpToQsAppUseScheme(String mTargetScheme, Context context) {
        if (context != null) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(mTargetScheme
                        + "://run?From=com.evtanix.plat.android&VerifyCode=" + getVerifyCode(context)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * 根据传入文件创建文件名
     */
    public static String createBitmapName(String imagePath) {
        return createFileName(imagePath, ".png");
    }

    /**
     * 根据传入文件创建文件名
     */
    public static String createFileName(String imagePath, String endStr) {
        // Hashes imagePath's bytes (platform default charset) with MD5 and writes each of the 16
        // digest bytes as a signed decimal number, then adds endStr. Example: digest bytes {-12,
        // 5, ...} start the name with "-125". The same path always gives the same name; a null
        // endStr returns imagePath itself.
        String fileName = imagePath;
        if (endStr != null) {
            try {
                MessageDigest messageDigest = MessageDigest
                        .getInstance("MD5");
                messageDigest.update(fileName.getBytes());
                byte[] messageDigestBytes = messageDigest.digest();
                StringBuffer buf = new StringBuffer();
                for (byte by : messageDigestBytes) {
                    buf.append(by);
                }
                fileName = buf.toString();
                fileName += endStr;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return fileName;

    }

    /**
     * 获取应用 versionCode
     *
     * @param context
     * @return
     */
    public static int getAppVersionCode(Context context) {
        // This app's versionCode; 0 for a null context.
        int versionCode = 0;
        if (context != null) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        0);
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return versionCode;
    }

    /**
     * 获取应用 versionName
     *
     * @param context
     * @return
     */
    public static String getAppVersionName(Context context) {
        // This app's versionName; "" for a null context.
        String versionName = "";
        if (context != null) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        0);
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return versionName;
    }

    /**
     * 获取ssid信息
     *
     * @return 行信息 用逗号分割
     */
    public static String getSSIDInfo() {
        // Joins user id and user name with commas; the second and third fields are both read from
        // getUserName. Null when there is no user or any part is empty.
        String ssid = null;
        UserInfo info = MiddlewareProxy.getUserInfo();

        if (info != null) {
            String gxInfo = info.getUserId();
            String phoneNo = info.getUserName();
            String userId = info.getUserName();
            StringBuffer ssidInfoBuffer = new StringBuffer();
            if (gxInfo != null && !"".equals(gxInfo)) {
                ssidInfoBuffer.append(gxInfo);
                if (phoneNo != null && !"".equals(phoneNo)) {
                    ssidInfoBuffer.append("," + phoneNo);
                    if (userId != null && !"".equals(userId)) {
                        ssidInfoBuffer.append("," + userId);
                        ssid = ssidInfoBuffer.toString();
                    }
                }
            }
        }
        return ssid;
    }

    /**
     * 从缓存获取userid *
     *
     * @return userid
     */
    public static String getUserIdFromCache() {
        // Decodes the passport bytes as GBK, splits lines on CRLF and takes the value of a
        // "userid=value" line; when several exist the last wins, and a line with more than one '='
        // is skipped because its split has more than two parts.
        byte[] bytes = HexinUtils.loadPassport();
        String userId = null;
        if (bytes != null) {
            String temp = null;
            try {
                temp = new String(bytes, "GBK");
                String[] temps = temp.split("\r\n");
                int length = temps.length;
                for (int i = 0; i < length; i++) {
                    String[] ids = temps[i].split("=");
                    if (ids[0].equals("userid")) {
                        if (ids.length == 2) {
                            userId = ids[1];
                        }
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return userId;
    }

    /**
     * 获取缓存中的“通行证”数据，优先读取files目录，其次sdcard
     *
     * @return 通行证文件内容
     */
    public static byte[] loadPassport() {
        byte bytes[] = getFilesPassport();
        if (bytes != null)
            return bytes;
        return getSdcardPassport();
    }

    /**
     * files目录下的通行证文件
     */
    private static byte[] getFilesPassport() {
        Context context = HexinApplication.getInstance();
        return FileConfig.getFileBuffer(context, "champions.dat");
    }

    /**
     * sdcard上的通行证文件
     */
    private static byte[] getSdcardPassport() {
        Context context = HexinApplication.getInstance();
        SdcardStorage sdcardStorage = new SdcardStorage(context);
        return sdcardStorage.read("champions.dat");
    }

    /**
     * 获取周期字符串
     */
    public static String getPeriodStr(int value) {
        // Values 0 to 7 map from "1min" to "1month"; anything else gives "".
        String period = "";
        switch (value) {
            case 0:
                period = "1min";
                break;
            case 1:
                period = "5min";
                break;
            case 2:
                period = "15min";
                break;
            case 3:
                period = "30min";
                break;
            case 4:
                period = "60min";
                break;
            case 5:
                period = "1day";
                break;
            case 6:
                period = "1week";
                break;
            case 7:
                period = "1month";
                break;
            default:
                break;
        }
        return period;
    }

    /**
     * Labels written before the inner version and the theme in getHexinUA.
     */
    private static final String INNER_VERSION = "innerversion";
    public static final String THEME = "hxtheme";

    /**
     * 电子柜台跳转
     *
     * @param context
     * @param type
     *            "hangqing"或"baojia"
     */
    public static void gcxJump(Context context, String type) {
        // When the user's open state is GCX_NO_OPEN, the account-opening page is used. Otherwise,
        // if the target app's activity resolves, it jumps there (a toast shows when that fails)
        // and returns; if not, the fallback page is used. The page address is urlFormat filled
        // with the trimmed user id, user name and open state, shown in frame 2804 through an
        // EQGotoFrameAction, after a statistics event when statkey is set.
        UserInfo userinfo = MiddlewareProxy.getUserInfo();
        if (context != null && userinfo != null) {
            String gcx_ifcmas = userinfo.getGcxOpenState();
            String statkey;
            String title;
            String urlFormat;
            if (GCX_NO_OPEN.equals(gcx_ifcmas)) {
                urlFormat = context.getResources().getString(2131166500);
                title = context.getResources().getString(2131166348);
                // statkey is set for "hangqing" and overwritten for "baojia"; any other type
                // leaves it null, so no event is sent.
                if ("hangqing".equals(type)) {
                    statkey = "shouye_guijinshu.kaihu";
                } else {
                    statkey = null;
                }
                if ("baojia".equals(type)) {
                    statkey = "kaihu";
                }
            } else {
                String targetPkg = context.getResources().getString(2131166344);
                String targetActivity = context.getResources().getString(2131166343);
                if (hasIntentActivity(targetPkg, targetActivity, context) != 0) {
                    if (!HexinUtils.jumpToApp(context, targetPkg, targetActivity)) {
                        Toast.makeText(context, 2131166959,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if ("baojia".equals(type)) {
                        HexinCBASUtil.sendStandardJumpPageCbas(1, "kaihu", true, null, null,
                                new CbasJumpPageModel(String.valueOf(2804), null, "exit"));
                    }
                    return;
                }
                urlFormat = context.getResources().getString(2131166501);
                title = context.getResources().getString(2131166347);
                if ("baojia".equals(type)) {
                    statkey = "kaihu";
                } else {
                    statkey = null;
                }
            }
            String zhuanzhang = "metals_kaihu";
            if (statkey != null && zhuanzhang != null) {
                HexinCBASUtil.sendStandardJumpPageCbas(1, statkey, false, null, null,
                        new CbasJumpPageModel(String.valueOf(2804), null, zhuanzhang));
            }

            String url = String
                    .format(urlFormat,
                            userinfo.getUserId() == null ? "" : userinfo.getUserId().trim(),
                            userinfo.getUserName(), gcx_ifcmas);
            EQGotoFrameAction actionRequest = new EQGotoFrameAction(1, 2804);
            actionRequest.setParam(new EQGotoParam(19,
                    CommonBrowserLayout.createCommonBrowserEnity(title, url)));
            MiddlewareProxy.executorAction(actionRequest);
        }
    }

    /**
     * 获取最后登录的账号，多个账号之间以分号分隔
     *
     * @return 多个账号
     *
     */
    public static String getTHSLastUserNameStr(Context context) {
        // Semicolon-joined account list stored in the "_sp_last_username" preferences under
        // "login_username"; null for a null context.
        if (context == null)
            return null;
        return SPConfig.getStringSPValue(context, "_sp_last_username", "login_username");
    }

    /**
     * 获取最后几次登录的账号
     *
     * @return 多个账号
     *
     */
    public static String[] getTHSLastUserNames(Context context) {
        // String.split drops trailing empty pieces, so the trailing ';' written by the array form
        // of saveTHSLastUserName adds no empty name.
        String strUserNames = getTHSLastUserNameStr(context);
        if (strUserNames == null || "".equals(strUserNames.trim())) {
            return null;
        } else {
            String[] userNames = strUserNames.split(HexinUtils.SEMICOLON);
            return userNames;
        }
    }

    /**
     * 保存最后登录的账号
     *
     * @param userNames
     *
     */
    public static void saveTHSLastUserName(String[] userNames, Context context) {
        // Writes each name followed by ';', so ["a", "b"] is stored as "a;b;"; a null or empty
        // array leaves the stored list as it was.
        if (userNames == null || userNames.length <= 0) {
            return;
        }
        StringBuffer strBuf = new StringBuffer();
        for (String item : userNames) {
            strBuf.append(item).append(HexinUtils.SEMICOLON);
        }
        SPConfig.saveStringSPValue(context, "_sp_last_username", "login_username", strBuf.toString());
    }

    /**
     * 保存最新一次登录的账号
     *
     * @param mobile
     *
     */
    public static void saveTHSLastUserName(String mobile, Context context) {
        // Puts mobile in front of the stored list: with "b;c" stored, "a" gives "a;b;c". An
        // existing equal entry is not removed, so a name can appear more than once.
        if (mobile == null || context == null) {
            return;
        }

        String strUserNames = getTHSLastUserNameStr(context);
        String newStrUserNames = "";
        if (strUserNames == null || "".equals(strUserNames.trim())) {
            newStrUserNames = mobile;
        } else {
            newStrUserNames = mobile + HexinUtils.SEMICOLON + strUserNames;
        }
        SPConfig.saveStringSPValue(context, "_sp_last_username", "login_username", newStrUserNames);
    }

    private static final String SEMICOLON = ";";

    public static Bitmap createCircleBitmap(Bitmap outBitmap, int width,
                                            int height) {
        // Scales the source into a width×height ARGB bitmap clipped to a circle centred at
        // ((width-1)/2, (height-1)/2) with radius min(width, height)/2, all in integer arithmetic:
        // 100×80 gives centre (49, 39) and radius 40. A null source or non-positive size returns
        // the source unchanged.
        Bitmap newBitmap = outBitmap;
        if (outBitmap != null && width > 0 && height > 0) {
            newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            Path path = new Path();
            path.addCircle((width - 1) / 2, (height - 1) / 2, Math.min(width, height) / 2, Path.Direction.CCW);
            canvas.clipPath(path);
            canvas.drawBitmap(outBitmap, new Rect(0, 0, outBitmap.getWidth(), outBitmap.getHeight()), new Rect(0, 0, width, height),
                    null);
        }

        return newBitmap;
    }

    /**
     *
     * @param uri
     * @return
     */
    public static ClientHtmlParams parseJsonToModel(JSONObject uri) {
        // Maps the short keys A, F, P, U, C, PN, CN and T to the params fields; optString gives ""
        // for a missing key, so the fields are never null. Null input gives null.
        ClientHtmlParams params = null;
        if(uri==null){
            return params;
        }
        params = new ClientHtmlParams();
        params.action = uri.optString("A");
        params.from = uri.optString("F");
        params.page = uri.optString("P");
        params.url = uri.optString("U");
        params.stockCode = uri.optString("C");
        params.pageName = uri.optString("PN");
        params.stockName = uri.optString("CN");
        params.title = uri.optString("T");
        return params;
    }

    /**
     * 获得设备唯一标识，IMSI,MAC地址,创建一个UUID
     *
     * @return
     */
    public static String getEquipId(Context context) {
        // 如果imsi存在则使用,否则使用mac地址,都不存在则使用生成的uuid
        String equipid = getIMSI(context);
        // The IMSI is kept only when longer than two characters and starting with "46"; otherwise
        // a MAC longer than two characters is used, and failing both, a UUID generated once and
        // then read back from preferences.
        String macadress = HexinUtils.getLocalMacAddress(context);
        if (equipid == null || "".equals(equipid) || equipid.length() <= 2
                || equipid.indexOf("46") != 0) {
            if (macadress != null && !"".equals(macadress) && macadress.length() > 2) {
                equipid = macadress;
            } else {
                equipid = SPConfig.getStringSPValue(context, "_sp_device_id", "sp_device_id");
                if (equipid == null || "".equals(equipid)) {
                    equipid = UUID.randomUUID().toString();
                    SPConfig.saveStringSPValue(context, "_sp_device_id", "sp_device_id", equipid);
                }
            }
        }
        return equipid;
    }

    /**
     * Subscriber id from TelephonyManager, null without a context or service; the platform itself
     * may return null or throw SecurityException without the phone-state permission.
     */
    public static String getIMSI(Context context) {
        if (context == null) {
            return null;
        }
        TelephonyManager telphoneManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telphoneManager == null) {
            return null;
        }
        return telphoneManager.getSubscriberId();
    }

    /**
     * The SIM card's serial number, or null without a context, a telephony service or a SIM.
     */
    public static String getSIM(Context context) {
        if (context == null) {
            return null;
        }
        TelephonyManager telphoneManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telphoneManager == null) {
            return null;
        }
        try {
            return telphoneManager.getSimSerialNumber();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * A random text of the given length in hexadecimal digits (0-9, a-f).
     */
    public static String getRandom_16(int length) {
        // Length zero or below gives "".
        StringBuilder sb = new StringBuilder();
        java.util.Random random = new java.util.Random();
        for (int i = 0; i < length; i++) {
            sb.append(Character.forDigit(random.nextInt(16), 16));
        }
        return sb.toString();
    }

    /**
     * Whether the text is a MAC address: six two-digit hex groups joined by ':'.
     */
    public static boolean checkMACString(String mac) {
        return mac != null && mac.matches("([0-9a-fA-F]{2}:){5}[0-9a-fA-F]{2}");
    }

    /**
     * Device id from TelephonyManager; null without a context or service.
     */
    public static String getDaviceId(Context context) {
        if (context == null) {
            return null;
        }
        TelephonyManager telphoneManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telphoneManager == null) {
            return null;
        }
        return telphoneManager.getDeviceId();
    }

    /**
     * Top activity of the most recent task, with the same getRunningTasks limit as
     * isCurrentTokenProper.
     */
    public static ComponentName getTopActivity(Context context) {
        if (context == null) {
            return null;
        }
        final ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.getRunningTasks(1).get(0).topActivity;
    }

    /**
     * 获取其它券商的resourceId
     *
     * @return
     */
    public static int getQSLogoResourceId(Context context, String packname) {
        // Looks up drawable "weituo_qs_logo_<package lower-cased>" in this app; a blank name,
        // missing resources or a lookup returning 0 keep the default drawable id.
        int resourceId = 2130838424;
        if (context != null && packname != null && !"".equals(packname)) {
            Resources resources = context.getResources();
            int temp = 0;
            if (resources != null) {
                temp = resources.getIdentifier(
                        //这里字符串需要变为小写，不然生成的id会找不到这个变量名
                        "weituo_qs_logo_"+packname.toLowerCase(Locale.getDefault()),
                        "drawable", context.getPackageName());
            } else {
                temp = 2130838424;
            }
            if (temp != 0) {
                resourceId = temp;
            }
        }
        return resourceId;
    }

    /**
     * 判断用户是否有某个权限
     *
     * @param powerIndex
     * @return
     */
    public static boolean hasPermission(int powerIndex) {
        // Same check as isUserHasPermission on the current user's sid; a negative index, no user
        // or a short sid give false.
        boolean result = false;
        if (powerIndex >= 0) {
            UserInfo userInfo = MiddlewareProxy.getUserInfo();
            final String userPowerStr = userInfo != null ? userInfo.getSid() : null;
            final int count = userPowerStr != null ? userPowerStr.length() : 0;
            if (count > powerIndex) {
                final char ch = userPowerStr.charAt(powerIndex);
                if (ch == '1') {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 格式化文本
     *
     * @param numberStr
     * @return
     */
    public static String formatNumberStr(String numberStr) {
        // Below 10000 the integer part is shown; below 100,000,000 the value is divided by 10,000
        // with two decimals plus "万", otherwise by 100,000,000 plus "亿". Example: "123456" gives
        // 12.3456 and then "12.35万"; "9999.9" gives "9999". Non-numeric text is returned as is.
        try {
            if (!TextUtils.isEmpty(numberStr)) {
                double aDouble = Double.parseDouble(numberStr);
                DecimalFormat decimalFormat = new DecimalFormat("#.00");
                if (aDouble < 10000) {
                    numberStr = String.valueOf((int) aDouble);
                } else if (aDouble < 100000000) {
                    String endStr = decimalFormat.format(aDouble / 10000);
                    numberStr = endStr + "万";
                } else {
                    String endStr = decimalFormat.format(aDouble / 100000000);
                    numberStr = endStr + "亿";
                }
            }
        } catch (Exception e) {
            // 非数字时原样返回
        }
        return numberStr;
    }

    /**
     * 判断用户的沪港通权限
     *
     * @param str
     * @return
     */
    public static boolean isHGTJiaoYi(String str) {
        // Index 2 of the permission string must be '1'; fewer than 3 characters give false.
        boolean b=false;
        if (str != null && str.length() >= 3) {
            if (str.charAt(2) == '1') {
                b = true;
            }
        }
        return b;
    }

    /**
     * 判断是否是港股
     *
     *
     * @param stockMarketId
     * @return
     */
    public static boolean isHKStock(String stockMarketId) {
        return stockMarketId != null
                && !"".equals(stockMarketId)
                && stockMarketId.startsWith("HK");
    }

    /**
     * Market-id lists for isHKStockByMarket and isUSStockByMarket, built on first use.
     */
    private static List<String> mHKMarkets;
    private static List<String> mUSMarkets;

    public static boolean isHKStockByMarket(String stockMarketId) {
        // Ids are compared as exact strings, so "073" does not match "73".
        if (TextUtils.isEmpty(stockMarketId)) {
            return false;
        } else {
            if (mHKMarkets == null) {
                mHKMarkets = new ArrayList<String>(10);
                mHKMarkets.add("179");
                mHKMarkets.add("177");
                mHKMarkets.add("178");
                mHKMarkets.add("73");
                mHKMarkets.add("180");
                mHKMarkets.add("181");
                mHKMarkets.add("182");
                mHKMarkets.add("176");
            }
            return mHKMarkets.contains(stockMarketId);
        }
    }

    public static boolean isUSStockByMarket(String stockMarketId) {
        if (TextUtils.isEmpty(stockMarketId)) {
            return false;
        } else {
            if (mUSMarkets == null) {
                mUSMarkets = new ArrayList<String>(10);
                mUSMarkets.add("189");
                mUSMarkets.add("188");
                mUSMarkets.add("171");
                mUSMarkets.add("168");
                mUSMarkets.add("170");
                mUSMarkets.add("169");
                mUSMarkets.add("184");
                mUSMarkets.add("185");
                mUSMarkets.add("186");
                mUSMarkets.add("88");
            }
            return mUSMarkets.contains(stockMarketId);
        }
    }

    /**
     * 去掉港股价格的HK$前缀
     *
     *
     * @param value
     * @return
     */
    public static String getPriceByHKPrice(String value) {
        // Only when the text starts with "HK$" are all its "HK$" occurrences removed: "HK$12.5"
        // gives "12.5". Null throws.
        if (value.startsWith("HK$")) {
            return value.replace("HK$", "");
        }
        return value;
    }

    /**
     * Built on first use by isMarketIdInHSStock.
     */
    private static List<String> marketIdList = null;

    /**
     * 判断是否是沪深A股
     * @param marketId
     * @return
     */
    public static boolean isMarketIdInHSStock(String marketId) {
        if (TextUtils.isEmpty(marketId)) {
            return false;
        }else {
            if (marketIdList == null) {
                marketIdList = new ArrayList<String>(10);
                marketIdList.add("17");
                marketIdList.add("18");
                marketIdList.add("33");
                marketIdList.add("34");
            }
            return marketIdList.contains(marketId);
        }
    }

    /**
     * 判断是否是沪深Fund
     * @param marketId
     * @return
     */
    public static boolean isMarketIdInHSFund(String marketId) {
        if (TextUtils.isEmpty(marketId)) {
            return false;
        }else {
            return "36".equals(marketId)
                    || "20".equals(marketId);
        }
    }

    /**
     * 判断是否是沪深A股市场
     *
     * @param marketId
     * @return
     */
    public static boolean isMarketIdHSA(String marketId) {
        if (TextUtils.isEmpty(marketId)) {
            return false;
        } else {
            return  "17".equals(marketId)
                    ||  "33".equals(marketId);
        }
    }

    /**
     * 获取价格最小步长
     * @param _value
     * @return
     */
    public static double getMinPriceStep(double _value) {
        // Tiered by price: 15.3 falls in [10, 20) and gives 0.02, 0.3 gives 0.005, and 500 and
        // above give 0.5. Negative values take the first tier, 0.001.
        if (_value < 0.25)
            return 0.001;
        if (_value >= 0.25 && _value < 0.5)
            return 0.005;
        if (_value >= 0.5 && _value < 10)
            return 0.01;
        if (_value >= 10 && _value < 20)
            return 0.02;
        if (_value >= 20 && _value < 100)
            return 0.05;
        if (_value >= 100 && _value < 200)
            return 0.1;
        if (_value >= 200 && _value < 500)
            return 0.2;
        return 0.5;
    }

    /**
     * Shared "#0.00" instance returned by getDecimalFormat for short fractions, so every such
     * caller uses this one object.
     */
    private static final DecimalFormat doubleFormat = new DecimalFormat(
            "#0.00");

    /**
     * 沪深A股价格最小步长
     */
    public static double getSHAPriceStep() {
        return 0.01;
    }

    /**
     * 整型数组中值的位置，数组为空或不含该值时返回-1
     */
    public static int integerArrayIndexOf(int[] array, int value) {
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (array[i] == value) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static double getMeiPriceStep(double _priceStep, boolean isMeiLiang) {
        // 0.001 below 1, and also at exactly 1 when isMeiLiang is set; otherwise 0.01.
        if (_priceStep < 1 || (_priceStep == 1 && isMeiLiang)) {
            return 0.001;
        } else {
            return 0.01;
        }
    }
    public static DecimalFormat getDcimalFormat(double _value) {
        // Builds a pattern with as many decimals as String.valueOf(_value) shows: 0.05 gives
        // "#0.00" and 10.0 gives "#0.0". A double's text always has a '.', so at least one decimal
        // place is used.
        int digit = 1;
        String tempStr=String.valueOf(_value);
        int ind=tempStr.indexOf(".");
        if(ind != -1){
            tempStr=tempStr.trim();
            digit = tempStr.length()-ind-1;
        }

        StringBuilder formatSrt = new StringBuilder();
        formatSrt.append("#0");
        if (digit >= 1) {
            formatSrt.append(".");
            for (int i = 1; i <= digit; i++) {
                formatSrt.append("0");
            }
        }

        return new DecimalFormat(formatSrt.toString());
    }

    /**
     * 设置键盘模式
     *
     * @param ml
     *            true -- 调整窗口大小并隐藏键盘， false -- 平移窗口
     */
    public static void setInputMethod(boolean ml) {
        AbstractUIManager manager = MiddlewareProxy.getUiManager();
        if (manager != null) {
            Activity a = manager.getActivity();
            if (a != null) {
                if (ml) {
                    a.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                } else {
                    a.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
            }
        }
    }

    /**
     * Converts full-width characters to half-width: the ideographic space (12288) becomes an ASCII
     * space, and 65281 to 65374 shift down by 65248 to ASCII 33 to 126, so '１' (65297) becomes
     * '1'. Other characters are kept; null throws.
     */
    public static String ToFWC(String strin) {
        char[] arr = strin.toCharArray();
        for (int i = 0; i < arr.length; i++) {
            char c = arr[i];
            if (c == 12288) {
                c = 32;
            } else if ((c > 65280) && (c < 65375)) {
                c = (char) (c - 65248);
            }
            arr[i] = c;
        }
        return new String(arr);
    }

    /**
     * 解密运行字符串
     *
     * @param param
     *            要解密的数据
     * @param passport
     *            密码
     * @return
     */
    public static String getRunDecipheringString(byte[] param, byte[] passport) {
        // Decrypts param in place with DESEngine keyed by passport, so the caller's array is
        // overwritten, then decodes it with the platform default charset; a null param gives null.
        String runString = null;
        DESEngine tmpCipher = new DESEngine(passport);
        if (param != null) {
            tmpCipher.RunDes(param, 0, param.length, false);
            runString = new String(param);
        }
        return runString;
    }

    /**
     * Encodes param in the default charset and encrypts those bytes in place, returning that same
     * array; null gives null.
     */
    public static byte[] getRunEncryptString(String param, byte[] passport) {
        byte[] strBuffer = null;
        DESEngine tmpCipher = new DESEngine(passport);
        if (param != null) {
            strBuffer = param.getBytes();
            tmpCipher.RunDes(strBuffer, 0, strBuffer.length, true);
        }
        return strBuffer;
    }


    /**
     *
     * 判断时间是否超过某个时间间隔
     *
     * @param nameField
     * @param key
     * @param distense
     * @return
     */
    public static boolean judgeIntervalTimeOver(String nameField, String key, long distense) {
        // True when at least distense milliseconds have passed since the time stored under
        // nameField/key.
        boolean isOver = System.currentTimeMillis() - SPConfig.getLongSPValue(HexinApplication.getInstance(), nameField, key) >= distense;
        return isOver;
    }

    /**
     * Installs a touch listener built on the view's background; views without a background are
     * left alone. setOnTouchListener replaces any listener already set.
     */
    public static void setViewColorFilter(View view) {
        if (view != null) {
            Drawable background = view.getBackground();
            if (background != null) {
                view.setOnTouchListener(new ColorFilterTouchListener(background));
            }
        }
    }

    public static void setViewColorFilter(View view, Drawable drawable) {
        if (view != null && drawable != null) {
            view.setOnTouchListener(new PressTintListener(drawable));
        }
    }

    /**
     * 将毫秒时间格式化为 年月日 并去掉年份前两位
     */
    public static String formatTimeFromMillis(long millis) {
        // Joins the year, the month without padding and the day padded to two digits, then drops
        // the first two characters: month 3 day 5 yields the year's last two digits followed by
        // "305", month 11 day 5 by "1105". Zero or negative times give "".
        String result = "";
        if (millis > 0L) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(millis);
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);
            result = new StringBuilder().append(year).append("").append(month).append("")
                    .append(day < 10 ? "0" + day : String.valueOf(day)).toString().substring(2);
        }
        return result;
    }

    /**
     * Same as the drawable-only form with a press colour; it also replaces any existing touch
     * listener.
     */
    public static void setViewColorFilter(View view, int color, Drawable drawable) {
        if (view != null && drawable != null) {
            view.setOnTouchListener(new PressColorTintListener(drawable, color));
        }
    }

    public static String getOrderName(int order) {
        return order == 0 ? "desc" : "asc";
    }

    public static double getRoundTwo(double value) {
        // Math.round(value * 100) / 100: 1.236 gives 1.24.
        return Math.round(value * TWO_DECIMAL_ROUND_DOUBLE) / TWO_DECIMAL_ROUND_DOUBLE;
    }

    public static int getStatusBarHeight(Context context) {
        // Tries the visible display frame first; when that gives 0 (no UI manager, activity or
        // window), it falls back to an app dimension and then overrides it with the platform's
        // internal status_bar_height read by reflection when available.
        int statusBarHeight = 0;
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager != null) {
            Rect frame = new Rect();
            Activity activity = uiManager.getActivity();
            if (activity != null) {
                Window window = activity.getWindow();
                if (window != null) {
                    window.getDecorView().getWindowVisibleDisplayFrame(frame);
                    statusBarHeight = frame.top;
                }
            }
        }
        if (statusBarHeight <= 0 && context != null) {
            statusBarHeight = context.getResources().getDimensionPixelOffset(2131232615);
            try {
                // 反射读取系统状态栏高度
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Object field = c.getField("status_bar_height").get(obj);
                if (field != null) {
                    int resId = Integer.parseInt(field.toString());
                    statusBarHeight = context.getResources().getDimensionPixelOffset(resId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * Calls a static hasSmartBar method on Build by reflection; where it does not exist the call
     * throws inside the try and false is returned.
     */
    public static boolean hasMeizuSmartBar() {
        try {
            Object result = Class.forName("android.os.Build").getMethod("hasSmartBar").invoke(null);
            if (result instanceof Boolean) {
                return (Boolean) result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Starts from an app dimension and replaces it with the platform's internal
     * navigation_bar_height when reflection finds it; 0 for a null context.
     */
    public static int getMeizuSmartBarHeight(Context context) {
        int height;
        if (context == null) {
            height = 0;
        } else {
            height = context.getResources().getDimensionPixelSize(2131232568);
            try {
                Object resId = Class.forName("com.android.internal.R$dimen").getField("navigation_bar_height").get(null);
                if (resId instanceof Integer) {
                    height = context.getResources().getDimensionPixelSize((Integer) resId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return height;
    }

    public static String obtainCurrentAppPackagename() {
        return HexinApplication.getInstance().getPackageName();
    }

    /**
     * Two or fewer decimals in value give the shared "#0.00" format; more give a pattern with the
     * same count, so "1.2345" gets "#0.0000". Null gives null.
     */
    public static DecimalFormat getDecimalFormat(String value) {
        DecimalFormat format;
        if (value == null) {
            format = null;
        } else {
            int length;
            if (value.contains(".")) {
                length = value.substring(value.indexOf(".") + 1).length();
            } else {
                length = 0;
            }
            if (length < 3) {
                format = doubleFormat;
            } else {
                StringBuffer buffer = new StringBuffer("#0.");
                for (int i = 0; i < length; i++) {
                    buffer.append("0");
                }
                format = new DecimalFormat(buffer.toString());
            }
        }
        return format;
    }

    /**
     * Formats with Locale.CHINA grouping and the default of at most three fraction digits:
     * "1234567.891" gives "1,234,567.891" and "1.23456" gives "1.235". Non-numeric text is
     * returned unchanged.
     */
    public static String getDecimalFormat1(String value) {
        NumberFormat format = DecimalFormat.getInstance(Locale.CHINA);
        try {
            value = format.format(Double.parseDouble(value));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean isGuoZhai(String stockCode) {
        return !TextUtils.isEmpty(stockCode) && (stockCode.startsWith("204") || stockCode.startsWith("1318"));
    }

    public static String getNonString(String value) {
        return value == null ? "" : value;
    }

    /**
     * Reads package, activity and fallback address from string resources; jumps to the app when
     * hasIntentActivity finds the activity, otherwise opens the address with ACTION_VIEW.
     */
    public static void startApp(Context context, int pkgResId, int activityResId, int urlResId) {
        Resources resources = context.getResources();
        if (hasIntentActivity(resources.getString(pkgResId), resources.getString(activityResId), context) != 0) {
            jumpToApp(context, resources.getString(pkgResId), resources.getString(activityResId));
        } else {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(resources.getString(urlResId))));
        }
    }

    /**
     * Anchors the dialog to the bottom centre and lifts it by four times an app dimension plus 30
     * px; the UI manager must hold an activity.
     */
    public static void adjustHXKeyBoard(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        attributes.y = MiddlewareProxy.getUiManager().getActivity().getResources().getDimensionPixelSize(2131230748) * 4 + 30;
        window.setAttributes(attributes);
    }

    /**
     * top starts as the view's screen top minus the title height (plus 5), the status bar and an
     * optional extra title. The keyboard height is four times a dimension plus 10. If the
     * keyboard's overlap below the button (keyboard height minus the space under the button) is
     * smaller than top, that overlap, floored at 0, is returned instead. Example: top 440,
     * keyboard 210 and 100 px under the button give 110. A view above the screen gives 0.
     */
    public static int getTransferEditLayoutTopPixel(Context context, View view, Button button, boolean hasExtraTitle) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        int top;
        if (rect.top < 0) {
            top = 0;
        } else {
            int titleHeight = context.getResources().getDimensionPixelSize(2131232232) + 5;
            Rect frame = new Rect();
            if (MiddlewareProxy.getUiManager() != null) {
                Activity activity = MiddlewareProxy.getUiManager().getActivity();
                if (activity != null && !activity.isFinishing()) {
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                }
            }
            int statusBarHeight = getStatusBarHeight(context);
            top = rect.top - titleHeight - statusBarHeight;
            if (hasExtraTitle) {
                top -= context.getResources().getDimensionPixelSize(2131232516);
            }
            Rect buttonRect = new Rect();
            button.getGlobalVisibleRect(buttonRect);
            int bottomSpace = frame.bottom - buttonRect.bottom;
            int keyboardHeight = context.getResources().getDimensionPixelSize(2131230748) * 4 + 10;
            if (keyboardHeight - bottomSpace < top) {
                if (keyboardHeight - bottomSpace > 0) {
                    top = keyboardHeight - bottomSpace;
                } else {
                    top = 0;
                }
            }
        }
        return top;
    }

    /**
     * Holo light panel in the day theme, holo panel otherwise, and 0 (the default theme) below API
     * 11.
     */
    public static int getDatePickerTheme() {
        return Build.VERSION.SDK_INT >= 11
                ? ThemeManager.getCurrentTheme() == ThemeManager.THEME_DAY ? android.R.style.Theme_Holo_Light_Panel
                : android.R.style.Theme_Holo_Panel : 0;
    }

    /**
     * Rejects empty text and the placeholders "-1", "null" and "--"; isMarketIdAvailable applies
     * the same list.
     */
    public static boolean isStockNameAvailable(String stockName) {
        return !TextUtils.isEmpty(stockName) && !"-1".equals(stockName) && !"null".equals(stockName) && !"--".equals(stockName);
    }

    /**
     * Compares each neighbouring pair after trimming, which is enough for all to be equal. A
     * single element gives true; a null or empty list, a null element, or a non-String element
     * (its ClassCastException is caught) gives false.
     */
    public static boolean isAllSameMarketIdInList(com.evtanix.util.data.List marketIds) {
        boolean result = false;
        if (marketIds != null && marketIds.size() > 0) {
            int size = marketIds.size();
            int i = 0;
            while (i < size - 1) {
                try {
                    String current = (String) marketIds.get(i);
                    String next = (String) marketIds.get(i + 1);
                    if (current == null || next == null) {
                        return false;
                    }
                    if (!TextUtils.equals(current.trim(), next.trim())) {
                        return false;
                    }
                    i++;
                } catch (Exception e) {
                    e.printStackTrace();
                    return result;
                }
            }
            return true;
        }
        return result;
    }

    public static boolean isMarketIdAvailable(String marketId) {
        return !TextUtils.isEmpty(marketId) && !"-1".equals(marketId) && !"null".equals(marketId) && !"--".equals(marketId);
    }

    /**
     * Uses two parallel string arrays from resources. The first name entry found in marketName
     * decides; entries with ':' match when any part occurs in marketName. The result is true when
     * the id entry at that index contains the decimal text of hexinMarket, matched as text inside
     * the entry. No matching name gives false.
     */
    public static boolean isMatchingByHexinMarketAndMarketName(int hexinMarket, String marketName) {
        boolean result = false;
        if (!TextUtils.isEmpty(marketName) && hexinMarket >= 0) {
            String[] marketIds = MiddlewareProxy.getHexin().getResources().getStringArray(2131427479);
            String[] marketNames = MiddlewareProxy.getHexin().getResources().getStringArray(2131427480);
            for (int i = 0; i < marketNames.length; i++) {
                String item = marketNames[i];
                int matchIndex = -1;
                if (item.contains(":")) {
                    String[] parts = item.split(":");
                    for (String part : parts) {
                        if (marketName.contains(part)) {
                            matchIndex = i;
                            break;
                        }
                    }
                } else if (marketName.contains(item)) {
                    matchIndex = i;
                }
                if (matchIndex != -1) {
                    if (marketIds[matchIndex].contains("" + hexinMarket)) {
                        result = true;
                    }
                    return result;
                }
            }
            return result;
        }
        return result;
    }

    /**
     * True for a null or empty array, or when every entry is empty, "null" or "--".
     */
    public static boolean isAllDataInvalidateValue(String[] values) {
        if (values != null) {
            for (String value : values) {
                if (!TextUtils.isEmpty(value) && !"null".equals(value) && !"--".equals(value)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isHQInvalidValue(String value) {
        return TextUtils.isEmpty(value) || "--".equals(value);
    }

    /**
     * Sets a null market to "" on the passed object as a side effect, then requires both code and
     * market to be non-empty.
     */
    public static boolean isStockInfoValidate(EQBasicStockInfo stockInfo) {
        boolean result = false;
        if (stockInfo != null) {
            if (stockInfo.mMarket == null) {
                stockInfo.mMarket = "";
            }
            if (!TextUtils.isEmpty(stockInfo.mStockCode) && !TextUtils.isEmpty(stockInfo.mMarket)) {
                result = true;
            }
        }
        return result;
    }

    public static void delFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 压缩并按拍摄方向旋转图片，覆盖写回原文件
     */
    public static File compressFile(String path) {
        // Decodes a downsampled copy with decodeFile, rotates it by the EXIF angle, encodes it as
        // PNG and overwrites path with the result; both bitmaps are recycled afterwards.
        Bitmap bitmap = decodeFile(path);
        Bitmap rotated = ratingImage(path, bitmap);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        rotated.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        byte[] data = outStream.toByteArray();
        try {
            return getFileFromBytes(data, path);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Bitmap.createBitmap may return its source when no rotation is needed, so rotated and
            // bitmap can be the same object; the isRecycled check keeps it from being recycled
            // twice.
            if (rotated != null && !rotated.isRecycled()) {
                rotated.recycle();
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    private static Bitmap ratingImage(String path, Bitmap bitmap) {
        return rotaingImageView(readPictureDegree(path), bitmap);
    }

    /**
     * EXIF orientation 3, 6 and 8 map to 180, 90 and 270 degrees; normal, mirrored or unreadable
     * orientations give 0.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            switch (new ExifInterface(path).getAttributeInt("Orientation", 1)) {
                case 3:
                    degree = 180;
                    break;
                case 6:
                    degree = 90;
                    break;
                case 8:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Returns a bitmap rotated by angle degrees with filtering.
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Reads only the bounds first, then, once either side exceeds 200, picks inSampleSize as the
     * smaller of height/200 and width/200, each rounded. Example: 4000×3000 gives min(15, 20) =
     * 15, which the decoder rounds down to the power of two 8. The result is copied to an
     * immutable ARGB_8888 bitmap.
     */
    public static Bitmap decodeFile(String path) {
        int scale = 1;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outHeight > 200 || options.outWidth > 200) {
            scale = Math.round(options.outHeight / 200.0F);
            int widthScale = Math.round(options.outWidth / 200.0F);
            if (scale >= widthScale) {
                scale = widthScale;
            }
        }
        LogUtils.logInfo("scale", "scal =" + scale);
        options.inJustDecodeBounds = false;
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(path, options).copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * Only on API 18 to 20 sets AdapterView's private mDataChanged field by reflection; other
     * levels do nothing, and failures are logged.
     */
    public static void setDataChanged(AdapterView view, boolean changed) {
        if (Build.VERSION.SDK_INT >= 18 && Build.VERSION.SDK_INT <= 20) {
            try {
                Field declaredField = AdapterView.class.getDeclaredField("mDataChanged");
                declaredField.setAccessible(true);
                declaredField.set(view, changed);
            } catch (Exception e) {
                LogUtils.printException(e);
            }
        }
    }

    /**
     * Overwrites path with data and returns the File for it; write errors are printed and the File
     * is returned either way.
     */
    public static File getFileFromBytes(byte[] data, String path) {
        BufferedOutputStream outStream = null;
        File file = null;
        try {
            file = new File(path);
            FileOutputStream fileStream = new FileOutputStream(file);
            outStream = new BufferedOutputStream(fileStream);
            outStream.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * In the night theme prepends a style block giving every element a dark background and light
     * text, with blue links; empty content becomes null.
     */
    public static String changeHtmlContentTheme(String content) {
        if (TextUtils.isEmpty(content)) {
            content = null;
        } else if (ThemeManager.getCurrentTheme() == ThemeManager.THEME_NIGHT) {
            content = "<style>*{background-color:#2b2c2f;color:#d0d0d0;}a{color:#0000ff;}</style>" + content;
        }
        return content;
    }

    /**
     * Below API 24 the window drops down from view with both offsets negated; from API 24 it is
     * placed at the view's screen position just below it and the offsets are not used.
     */
    public static void showPoupWindow(PopupWindow window, View view, float xOffset, float yOffset) {
        if (Build.VERSION.SDK_INT < 24) {
            window.showAsDropDown(view, -(int) xOffset, -(int) yOffset);
        } else {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            window.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + view.getHeight());
        }
    }

    /**
     * 按指定小数位数格式化数字字符串，不足补0
     */
    public static String formatStringWithDot(String value, int decimalCount) {
        // Pads or cuts the fraction to decimalCount digits without rounding: ("1.2", 3) gives
        // "1.200", ("1.23456", 2) gives "1.23", ("5", 2) gives "5.00". A value starting with '.'
        // has its dot at index 0 and becomes "0." followed by zeros, dropping its digits. Null
        // throws.
        int indexOf = value.indexOf(".");
        StringBuffer buffer = new StringBuffer();
        StringBuffer priceBuffer = new StringBuffer();
        if (indexOf > 0) {
            priceBuffer.append(value.substring(0, indexOf));
            String strdecimal = value.substring(indexOf);
            int length = strdecimal.length();
            if (length >= decimalCount + 1) {
                // hxSubstring takes the dot plus decimalCount digits.
                String cut = hxSubstring(strdecimal, 0, decimalCount + 1);
                if (cut != null) {
                    priceBuffer.append(cut);
                } else {
                    LogUtils.logErrorRemote("AM_TRADE", "Transaction_displayPrice: strdecimal is null", true);
                }
            } else {
                int padding = decimalCount + 1 - length;
                if (padding > 0) {
                    priceBuffer.append(strdecimal);
                    for (int i = 0; i < padding; i++) {
                        priceBuffer.append("0");
                    }
                }
            }
            buffer.append(priceBuffer);
        } else if (indexOf < 0) {
            buffer.append(value).append(".");
            for (int i = 0; i < decimalCount; i++) {
                buffer.append("0");
            }
        } else {
            buffer.append("0.");
            for (int i = 0; i < decimalCount; i++) {
                buffer.append("0");
            }
        }
        return buffer.toString();
    }

    /**
     * Splits on '^' with split and keeps each "key=value" piece, cutting at the first '=' so
     * values may hold '='; pieces without '=' are skipped and a repeated key keeps its last value.
     * Example: "a=1^b=x=y" gives {a: "1", b: "x=y"}. Empty input gives null.
     */
    public static Map<String, String> parseJumpUri(String uri) {
        Map<String, String> map;
        if (TextUtils.isEmpty(uri)) {
            map = null;
        } else {
            map = new HashMap<>();
            String[] items = split(uri, "^");
            for (int i = 0; i < items.length; i++) {
                int indexOf = items[i].indexOf("=");
                if (indexOf != -1) {
                    String key = items[i].substring(0, indexOf);
                    map.put(key, items[i].substring(indexOf + 1, items[i].length()));
                }
            }
        }
        return map;
    }

    /**
     * 截图并保存到系统相册
     *
     * @return 保存的文件路径，失败返回null
     */
    public static String getViewScreenShot(View view) {
        // A null view means the main activity's decor view. The view's drawing cache is copied
        // into a bitmap and released right after.
        String result = null;
        if (view == null) {
            view = MiddlewareProxy.getHexin().getWindow().getDecorView();
        }
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, 0, view.getWidth(), view.getHeight());
        } catch (Exception e) {
            LogUtils.logError("HXSHARE", "HxGetScreenShot ERROR!");
            bitmap = null;
        }
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        // The image is registered in MediaStore under Pictures/Screenshots with a timestamped
        // name, written through the returned content URI, and its size is updated after writing;
        // any failure returns null.
        if (bitmap != null) {
            long currentTimeMillis = System.currentTimeMillis();
            String fileName = String.format("Screenshot_%s.png",
                    new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()));
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "Screenshots");
            String absolutePath = new File(dir, fileName).getAbsolutePath();
            try {
                dir.mkdirs();
                ContentValues values = new ContentValues();
                ContentResolver contentResolver = MiddlewareProxy.getHexin().getContentResolver();
                values.put("_data", absolutePath);
                values.put("title", fileName);
                values.put("_display_name", fileName);
                // datetaken is in milliseconds while date_added and date_modified are in seconds.
                values.put("datetaken", Long.valueOf(currentTimeMillis));
                values.put("date_added", Long.valueOf(currentTimeMillis / 1000L));
                values.put("date_modified", Long.valueOf(currentTimeMillis / 1000L));
                values.put("mime_type", "image/png");
                values.put("width", Integer.valueOf(bitmap.getWidth()));
                values.put("height", Integer.valueOf(bitmap.getHeight()));
                Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                OutputStream outStream = contentResolver.openOutputStream(uri);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.flush();
                outStream.close();
                values.clear();
                values.put("_size", Long.valueOf(new File(absolutePath).length()));
                contentResolver.update(uri, values, null, null);
            } catch (Exception e) {
                return result;
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
            result = absolutePath;
        }
        return result;
    }

    /**
     * Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 gives 28; dip2px
     * computes the same.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5F);
    }

    /**
     * Measured width of the decor view, or the display width when it is 0, as before the first
     * layout; 0 without a UI manager or activity.
     */
    public static int getDecorViewWidth() {
        int width = 0;
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager != null) {
            Activity activity = uiManager.getActivity();
            if (activity != null) {
                if (activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
                    width = activity.getWindow().getDecorView().getMeasuredWidth();
                }
                if (width == 0) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    width = metrics.widthPixels;
                }
            }
        }
        return width;
    }

    /**
     * Measured decor height, minus getStatusBarHeight when includeStatusBar is false; a result of
     * exactly 0 falls back to the display height.
     */
    public static int getDecorViewHeight(boolean includeStatusBar) {
        int height = 0;
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager != null) {
            Activity activity = uiManager.getActivity();
            if (activity != null) {
                if (activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
                    height = activity.getWindow().getDecorView().getMeasuredHeight();
                    if (!includeStatusBar) {
                        height -= getStatusBarHeight(activity);
                    }
                }
                if (height == 0) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    height = metrics.heightPixels;
                }
            }
        }
        return height;
    }

    /**
     * 按市场保留两位或三位小数
     */
    public static double getRoundByMarketId(double value, String marketId) {
        // Rounds to three decimals when marketId passes any of the StockCodeClassifier checks or
        // is "18", otherwise to two: 1.2346 becomes 1.235 or 1.23.
        return !StockCodeClassifier.isCode16Group(marketId) && !StockCodeClassifier.isCodeOfTypeGroup(marketId)
                && !StockCodeClassifier.isCodeInGroupD(marketId) && !StockCodeClassifier.isCode73(marketId)
                && !String.valueOf(18).equals(marketId)
                ? Math.round(value * TWO_DECIMAL_ROUND_DOUBLE) / TWO_DECIMAL_ROUND_DOUBLE
                : Math.round(value * THREE_DECIMAL_ROUND_DOUBLE) / THREE_DECIMAL_ROUND_DOUBLE;
    }

    /**
     * True for null, empty or any text parsing to zero such as "0.00" or "-0"; false for other
     * numbers and for non-numeric text.
     */
    public static boolean checkEmptyOrZero(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                if (Double.parseDouble(value) != 0.0) {
                    return false;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Periods 5 to 9 inclusive; isBigPeriod instead takes everything above 5.
     */
    public static boolean isLargePeroid(int period) {
        return period >= 5 && period <= 9;
    }

    /**
     * 数组中的值是否全部等于value
     */
    public static boolean isSetHaveSomeValue(double[] values, double value) {
        // Exact double comparison: a NaN never matches, and a null or empty array gives false.
        boolean result = false;
        if (values != null && values.length > 0) {
            for (int i = 0; i < values.length; i++) {
                if (values[i] != value) {
                    return false;
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * type为0时设置宽度，否则设置高度
     */
    public static void changeViewSize(View view, int width, int type) {
        // width is the new size for either axis; requestLayout applies it. Views without layout
        // params are left alone.
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                if (type == 0) {
                    layoutParams.width = width;
                } else {
                    layoutParams.height = width;
                }
                view.requestLayout();
            }
        }
    }

    /**
     * Single-character form of the ToFWC conversion.
     */
    public static char converToHalf(char c) {
        if (c == '\u3000') {
            c = ' ';
        } else if (c > '\uff00' && c < '\uff5f') {
            c -= 65248;
        }
        return c;
    }

    public static int getTitleBarHeight(Context context) {
        return context.getResources().getDimensionPixelSize(2131232232);
    }

    /**
     * Each character that changes is preceded by a space and the result is trimmed: "ＡＢ" gives "A
     * B", "aＢ" gives "a B".
     */
    public static String convertToHalfWithSpacePrefix(String value) {
        String result;
        if (TextUtils.isEmpty(value)) {
            result = "";
        } else {
            char[] chars = value.toCharArray();
            StringBuffer buffer = new StringBuffer();
            for (char c : chars) {
                char half = converToHalf(c);
                if (half == c) {
                    buffer.append(half);
                } else {
                    buffer.append(' ').append(half);
                }
            }
            result = buffer.toString().trim();
        }
        return result;
    }

    /**
     * Asks InstanceIdManager for an id tied to receiver; 0 when its queue is full.
     */
    public static int getInstanceid(NetWorkClinet receiver) {
        int instanceId = 0;
        try {
            instanceId = InstanceIdManager.allocateInstanceId(receiver);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    /**
     * Uses View.generateViewId from API 17; below it, a compare-and-set loop on the shared counter
     * gives each value out once even across threads, wrapping from 0xFFFFFF back to 1, the range
     * View.generateViewId also keeps to.
     */
    public static int generateViewId() {
        int generateViewId;
        if (Build.VERSION.SDK_INT >= 17) {
            generateViewId = View.generateViewId();
        } else {
            int next;
            do {
                generateViewId = sNextGeneratedId.get();
                next = generateViewId + 1;
                if (next > 16777215) {
                    next = 1;
                }
            } while (!sNextGeneratedId.compareAndSet(generateViewId, next));
        }
        return generateViewId;
    }

    /**
     * Reads the enabled accessibility services setting and looks for TALKBACK_SERVICE in it.
     */
    public static boolean isTalkBackOpened() {
        String services = Settings.Secure.getString(HexinApplication.getInstance().getContentResolver(),
                "enabled_accessibility_services");
        return !TextUtils.isEmpty(services) && services.contains(TALKBACK_SERVICE);
    }

    /**
     * 设置技术指标的无障碍描述，英文缩写逐字母朗读
     */
    public static void setEnglishContentDescription(String prefix, String techName, View view) {
        // The four tech names get their spaced spellings, others are used as given, and a common
        // suffix string resource follows; a null prefix counts as "", and techName must not be
        // null.
        if (prefix == null) {
            prefix = "";
        }
        if (techName.equals(TECH_KLINE_ENE)) {
            view.setContentDescription(prefix + TALK_BACK_ENE + HexinApplication.getInstance().getString(2131168494));
        } else if (techName.equals(TECH_KLINE_BIAS)) {
            view.setContentDescription(prefix + TALK_BACK_BIAS + HexinApplication.getInstance().getString(2131168494));
        } else if (techName.equals(TECH_KLINE_TRIX)) {
            view.setContentDescription(prefix + TALK_BACK_TRIX + HexinApplication.getInstance().getString(2131168494));
        } else if (techName.equals(TECH_KLINE_BOLL)) {
            view.setContentDescription(prefix + TALK_BACK_BOLL + HexinApplication.getInstance().getString(2131168494));
        } else {
            view.setContentDescription(prefix + techName + HexinApplication.getInstance().getString(2131168494));
        }
    }

    /**
     * Compares the year, zero-based month and day of month of time and of now, in the default time
     * zone, by joining them as text.
     */
    public static boolean checkTimeIsToday(long time) {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.setTimeInMillis(time);
        String day = "" + cal.get(Calendar.YEAR) + cal.get(Calendar.MONTH) + cal.get(Calendar.DAY_OF_MONTH);
        Calendar today = Calendar.getInstance(Locale.getDefault());
        return ("" + today.get(Calendar.YEAR) + today.get(Calendar.MONTH) + today.get(Calendar.DAY_OF_MONTH)).equals(day);
    }

    /**
     * Returns "<UMS_CHANNEL>_<UMS_APPKEY>" from the application's meta-data; any failure,
     * including missing meta-data, gives "".
     */
    public static String getAppKeyAndChannel(Context context) {
        String result = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                result = applicationInfo.metaData.getString("UMS_CHANNEL");
                result = result + "_" + applicationInfo.metaData.getString("UMS_APPKEY");
            }
        } catch (Exception e) {
            // 读取失败时返回已取到的部分
        }
        return result;
    }

    /**
     * Accepts 11 digits, or 7 to 8 digits, or a 3 to 4 digit area code and a hyphen before 7 to 8
     * digits, each of the last two optionally followed by a hyphen and a 1 to 4 digit extension:
     * "0123-4567890" passes, "1234" fails.
     */
    public static boolean checkPhoneNum(String phone) {
        return !TextUtils.isEmpty(phone)
                && Pattern.compile("((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)")
                .matcher(phone).matches();
    }

    /**
     * Adds getVirtualBarHeight to the current bottom margin, so each call adds it again; the
     * view's params must be MarginLayoutParams.
     */
    public static void BottomMarginAddVirtualbarHeight(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int bottomMargin = layoutParams.bottomMargin + getVirtualBarHeight();
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, bottomMargin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Scales a drawable's bounds, read without decoding pixels, to the screen width and returns
     * {height, width}, where height = screenWidth / imageWidth × imageHeight and width is derived
     * back from that height. Example: screen 1080 and image 720×360 give {540, 1080}.
     */
    public static int[] calculateSizeOfScreen(int unused) {
        Activity activity = MiddlewareProxy.getUiManager().getActivity();
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(activity.getResources(), 2130840071, options);
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        int height = (int) ((double) metrics.widthPixels / outWidth * outHeight);
        return new int[]{height, (int) ((double) height / outHeight * outWidth)};
    }

    public static int dip2px(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5F);
    }

    /**
     * Replaces any existing filters with a 12-character limit and adds a watcher for price
     * decimals.
     */
    public static void formatPriceInput(EditText text) {
        text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        text.addTextChangedListener(new PriceDecimalInputWatcher(text));
    }

    /**
     * Multiplies by 100 and formats two decimals in the default locale: 0.1234 gives "12.34%".
     * Null gives "" through the caught exception.
     */
    public static String getPercentString(Double value) {
        String result = "";
        try {
            result = String.format("%.2f", Double.valueOf(value.doubleValue() * 100.0)) + "%";
        } catch (Exception e) {
            // 格式化失败返回空串
        }
        return result;
    }

    /**
     * An empty url shows defaultResId when it is not 0; otherwise the image is loaded with a
     * circle or a round displayer.
     */
    public static void displayImg(String url, final ImageView view, final int defaultResId,final boolean isCircle) {
        if(TextUtils.isEmpty(url)) {
            if(defaultResId!=0) {
                //设置默认图标
                view.setImageResource(defaultResId);
            }
        }else {
            if(isCircle){
                displayCircleImg(url,view,defaultResId);
            }else{
                displayRoundImg(url,view,defaultResId);
            }

        }
    }

    public static void displayCircleImg(String url, final ImageView view, final int defaultResId) {
        HexinUtils.displayImg(url, view,defaultResId,new ThemeTintDisplayer(90));
    }
    public static void displayRoundImg(String url, final ImageView view, final int defaultResId) {
        HexinUtils.displayImg(url, view,defaultResId,new ThemeTintDisplayerAlt(0));
    }


    /**
     * Initialises the ImageLoader singleton with the default configuration on first use, then
     * loads url into view through an ImageViewAware created with checkActualViewSize false.
     */
    public static void displayImg(String url, final ImageView view,final int defaultResId, BitmapDisplayer postProcessor) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(HexinApplication.getInstance()));
        }
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(view, false), getDisplayImageOptions(defaultResId,postProcessor));
    }

    /**
     * Caches in memory and on disk, decodes as RGB_565 (no alpha, half the memory of ARGB_8888),
     * scales exactly to the target, waits 100 ms before loading, and shows defaultResId for an
     * empty address or a failure when it is not 0. postProcessor, when given, displays the result.
     */
    public static DisplayImageOptions getDisplayImageOptions(int defaultResId,BitmapDisplayer postProcessor) {
        DisplayImageOptions.Builder optionBulider = new DisplayImageOptions.Builder();
        optionBulider.cacheInMemory(true);
        optionBulider.cacheOnDisk(true);
        optionBulider.resetViewBeforeLoading(false);
        if(defaultResId!=0) {
            //设置默认图标
            optionBulider.showImageForEmptyUri(defaultResId);
            optionBulider.showImageOnFail(defaultResId);
        }
        optionBulider.bitmapConfig(Bitmap.Config.RGB_565);
        optionBulider.imageScaleType(ImageScaleType.EXACTLY);
        optionBulider.delayBeforeLoading(100);
        if(postProcessor!=null) {
            optionBulider.displayer(postProcessor);
        }
        return optionBulider.build();
    }


    /**
     * 判断app是否运行在前台：最上层task属于本应用，且本进程为前台进程
     *
     * @return
     */
    public static boolean isAppOnForground() {

        // Two checks: the top activity of the most recent task must belong to this package, and
        // then isProcessOnforeground must find the process at foreground importance.
        ActivityManager am = (ActivityManager)  HexinApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(2);
            String topActivityPkn=null;
            if (taskList != null && !taskList.isEmpty()) {
                ComponentName component = taskList.get(0).topActivity;
               topActivityPkn = component!=null? component.getPackageName():null;
            }

            boolean isTopOnApp=false;
            if(topActivityPkn!=null && TextUtils.equals(topActivityPkn,HexinApplication.getInstance().getPackageName())){
                LogUtils.logInfo(TAG, "isAppOnforeground: ---------> true , topActivityPkn = " + topActivityPkn);
                isTopOnApp=true;
            }
            if(isTopOnApp) {
                return isProcessOnforeground(am);
            }
        }
        LogUtils.logInfo(TAG, "isAppOnforeground: ---------> false");
        return  false;

    }

    /**
     * Decides on the first process whose name equals the package name: true only at
     * IMPORTANCE_FOREGROUND. No such process gives false.
     */
    private static boolean isProcessOnforeground(ActivityManager am) {
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo pl : appProcesses) {
                if (null!=pl&&TextUtils.equals( pl.processName,HexinApplication.getInstance().getPackageName())) {
                    if (pl.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        LogUtils.logInfo(TAG,
                                "isProcessOnforeground: ---------> true , processInfo.importance = " + pl.importance);
                        return true;
                    }
                    LogUtils.logInfo(TAG, "isProcessOnforeground: ---------> false , processInfo.importance = " + pl.importance);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * From API 19 calls checkOp(op, uid, package) on the app-ops service by reflection and returns
     * true only for MODE_ALLOWED; any reflection failure gives false. Outside a binder call
     * Binder.getCallingUid returns this process's uid. Earlier levels always give true.
     */
    public static boolean checkOp(Context context, int op) {
        boolean allowed = false;
        if (Build.VERSION.SDK_INT >= 19) {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            if (object != null) {
                Class c = object.getClass();
                Class[] cArg = new Class[3];
                cArg[0] = int.class;
                cArg[1] = int.class;
                cArg[2] = String.class;
                try {
                    Method lMethod = c.getMethod("checkOp", cArg);
                    if (lMethod != null) {
                        Object result = lMethod.invoke(object,
                                op, Binder.getCallingUid(), context.getPackageName());
                        if (result instanceof Integer) {
                            allowed = (Integer) result == AppOpsManager.MODE_ALLOWED;
                        }
                    }
                } catch (Exception e) {
                    LogUtils.printException(e);
                }
            }
        } else {
            allowed = true;
        }
        return allowed;
    }

    /**
     * 进入app settinged 信息
     * @param context
     * @param pkg
     */
    public static void showInstalledAppDetails(Context context, String pkg) {
        // From API 9 opens the system app-details screen with a package: URI; older levels start
        // the settings class directly with the package in an extra whose key is "pkg" on API 8.
        Intent intent = new Intent();
        final int SDK_INT = Build.VERSION.SDK_INT;
        String sc1="com.android.setting.ApplicationPkgName";
        if (SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", pkg, null);
            intent.setData(uri);
        } else {
            if (SDK_INT == 8) {
                sc1="pkg";
            }
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            intent.putExtra(sc1, pkg);
        }
        context.startActivity(intent);
    }

    /**
     * 获取运营商：1:移动，2:联通，3:电信,0:未知
     * @return
     */
    public static int getSimOperatorType() {
        // Decided by the IMSI's leading five digits as listed above; no IMSI or another prefix
        // gives 0.
        int type = 0;
        String imsi = getSimSubscriberId();
        if (imsi != null) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                type = 1;
            } else if (imsi.startsWith("46001")) {
                type = 2;
            } else if (imsi.startsWith("46003")) {
                type = 3;
            }
        }
        return type;
    }

    /**
     * Reads the subscriber id through the UI manager's activity; without an activity it returns
     * null.
     */
    public static String getSimSubscriberId() {
        if (MiddlewareProxy.getUiManager().getActivity()!= null) {
            TelephonyManager telephonyManager = (TelephonyManager)
                    MiddlewareProxy.getUiManager().getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getSubscriberId();
        } else {
            return null;
        }
    }

    // For the live news rows (NewsZhiBoItemView).

    /**
     * The colour with its alpha set to alpha (0 to 1), e.g. 0.6 gives 0x99 alpha.
     */
    public static int getSpecificAlphaColor(int color, float alpha) {
        return (color & 0x00FFFFFF) | (Math.round(alpha * 255) << 24);
    }

    /**
     * Whether a stock flag is given: empty, blank and "--" are no flag.
     */
    public static boolean isValidStockFlag(String stockFlag) {
        return !(TextUtils.isEmpty(stockFlag) || "--".equals(stockFlag) || "".equals(stockFlag.trim()));
    }

    // Text whose characters from start to end take the theme colour of colorRes; text typed at
    // the end of the span takes it too (trade first pages, new-stock pages)
    public static SpannableStringBuilder getSpannbleString(String text, int start, int end, int colorRes) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(
                ThemeManager.getColor(HexinApplication.getInstance(), colorRes)),
                start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    // Fonts from the assets folder, loaded once per path (MultiDayFundFlowView)
    private static final HashMap<String, android.graphics.Typeface> sTypeFaces = new HashMap<String, android.graphics.Typeface>();

    /**
     * The map is guarded by its own lock, so concurrent first calls create one Typeface per path,
     * which later calls reuse for the life of the process. A missing asset makes createFromAsset
     * throw.
     */
    public static android.graphics.Typeface getTypeFace(Context context, String assetPath) {
        synchronized (sTypeFaces) {
            android.graphics.Typeface typeface = sTypeFaces.get(assetPath);
            if (typeface == null) {
                typeface = android.graphics.Typeface.createFromAsset(context.getAssets(), assetPath);
                sTypeFaces.put(assetPath, typeface);
            }
            return typeface;
        }
    }

    // Colour of a broker queue price, sent by the server as "#RRGGBB" or as a decimal ARGB value,
    // mapped to the theme like the other HK/US colours; an empty or unreadable one is the default
    // text colour (HkQsSetComponent)
    public static int getTransformedHkQsColor(String color, Context context) {
        // Decimal values go through Long and are cast to int, so "4294901760" becomes 0xFFFF0000.
        // NumberFormatException is an IllegalArgumentException, so both unreadable forms fall back
        // to white before the HK/US mapping.
        int value = Color.WHITE;
        if (!TextUtils.isEmpty(color)) {
            try {
                value = color.startsWith("#") ? Color.parseColor(color) : (int) Long.parseLong(color.trim());
            } catch (IllegalArgumentException e) {
                value = Color.WHITE;
            }
        }
        return getTransformedHkUsColor(value, context);
    }

    // The two arrays joined, first then second; a null array counts as empty (StandoutTitlebar)
    public static int[] concatArray(int[] first, int[] second) {
        int firstLength = first == null ? 0 : first.length;
        int secondLength = second == null ? 0 : second.length;
        int[] result = new int[firstLength + secondLength];
        if (firstLength > 0) {
            System.arraycopy(first, 0, result, 0, firstLength);
        }
        if (secondLength > 0) {
            System.arraycopy(second, 0, result, firstLength, secondLength);
        }
        return result;
    }

    // A time in seconds (fewer than 11 digits) or milliseconds shown as "HH:mm" when it is today,
    // else "MM月dd日"; anything but digits gives "" (as NewsHKUSGroup's adapter does; NewsHotSpotPage)
    public static String getRefreshShowTime(String seconds) {
        // A value under 11 digits gets "000" appended, turning seconds into milliseconds; the date
        // is then compared with today by year and day of year in the default time zone.
        String showTime = "";
        if (seconds != null && isDigital(seconds)) {
            if (seconds.length() < 11) {
                seconds += "000";
            }
            Date past = new Date(Long.parseLong(seconds));
            Calendar refreshCal = Calendar.getInstance();
            Calendar currentCal = Calendar.getInstance();
            refreshCal.setTime(past);
            SimpleDateFormat formate = new SimpleDateFormat();
            if (refreshCal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR)
                    && refreshCal.get(Calendar.DAY_OF_YEAR) == currentCal.get(Calendar.DAY_OF_YEAR)) {
                formate.applyPattern("HH:mm");
            } else {
                formate.applyPattern("MM月dd日");
            }
            showTime = formate.format(past);
        }
        return showTime;
    }

    // Whether two links name the same page: both given and equal (ShareAndCollect merges a
    // collection saved under another action key when its link is this page's)
    public static boolean isSameUrl(String url, String otherUrl) {
        return !TextUtils.isEmpty(url) && url.equals(otherUrl);
    }

    // Time of the last accepted tap for isDoubleClick
    private static long lastClickTime = 0;

    // A tap within 700 ms of the last accepted one is a repeat and is not recorded, like the trade
    // query pages' own check (LoginQSNewUI)
    public static boolean isDoubleClick() {
        // Example: taps at 0, 500 and 900 ms: the one at 500 is a repeat and not recorded, and the
        // one at 900 is 900 ms after 0 and accepted. A zero or negative gap, such as after the
        // clock is set back, counts as a new tap.
        long time = System.currentTimeMillis();
        long t = time - lastClickTime;
        if (0 < t && t < 700) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    // A number written with an exponent, such as "1.5E-7" or "-2e10" (UIUtil, HkUsTradeFirstPage)
    public static boolean isScientificNotation(String param) {
        if (TextUtils.isEmpty(param)) {
            return false;
        }
        return Pattern.compile("^[-+]?[0-9]+(\\.[0-9]+)?[eE][-+]?[0-9]+$").matcher(param).matches();
    }

    // Each value goes into the TextView under view whose tag is its key (android:tag="2994");
    // keys without such a view are skipped (new stock apply lists)
    public static void bindDataWithTextviewTag(View view, android.util.SparseArray<?> data) {
        // findViewWithTag also checks view itself and fills only the first view with that tag;
        // non-text values are written with String.valueOf and null as "".
        if (view == null || data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            View child = view.findViewWithTag(String.valueOf(data.keyAt(i)));
            if (child instanceof android.widget.TextView) {
                Object value = data.valueAt(i);
                ((android.widget.TextView) child).setText(value instanceof CharSequence ? (CharSequence) value
                        : value == null ? "" : String.valueOf(value));
            }
        }
    }

    // Opens the bind-mobile page of the login and register activity, like the bind-mobile dialog
    // and the newbindPhone link do (AbstractWeituoLoginNew, WeiTuoYunyingBaseView)
    public static void jumpToBindMobilePage(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, com.evtanix.plat.android.LoginAndRegisterActivity.class);
        intent.putExtra("gotopagekey", 3);
        context.startActivity(intent);
    }

    // The F10 list address of the zx_addr news server (F10List, qsid 166): formatted as
    // formatNewsUrl does, its "%s" marks taking the stock code and then the stock type, and served
    // from swUrl (the zx_addr address) in place of the address's own scheme and host when one is set
    public static String formatSWNewsUrl(String str, String swUrl, String stockCode, String stockType) {
        // quoteReplacement keeps '$' and '\' in the values literal, since replaceFirst reads its
        // replacement as a pattern. Only the first two "%s" are filled, code then type.
        String tmpstr = str.replace('^', '&');
        if (stockCode != null) {
            tmpstr = tmpstr.replaceFirst("%s", java.util.regex.Matcher.quoteReplacement(stockCode));
        }
        if (stockType != null) {
            tmpstr = tmpstr.replaceFirst("%s", java.util.regex.Matcher.quoteReplacement(stockType));
        }
        // The path is everything from the first '/' after "://"; an address without "://" or
        // without a '/' after the host keeps only swUrl. A trailing '/' on swUrl is dropped so the
        // joined result has a single slash.
        if (!TextUtils.isEmpty(swUrl)) {
            int hostStart = tmpstr.indexOf("://");
            int pathStart = hostStart == -1 ? -1 : tmpstr.indexOf('/', hostStart + 3);
            String path = pathStart == -1 ? "" : tmpstr.substring(pathStart);
            tmpstr = (swUrl.endsWith("/") ? swUrl.substring(0, swUrl.length() - 1) : swUrl) + path;
        }
        return tmpstr;
    }
}
