/*
 * Gathers static helpers for string splitting and replacement, description parsing, input
 * validation, date formatting, bitmap sampling and APK handling on a class that cannot be
 * instantiated. Several of them feed each other: formatString delegates to replaceFirst,
 * getComponentDescription writes the "ComponentId=<id>#" form that getComponentIdFromDescription
 * reads back, and decodeSampledBitmapFromResource runs a bounds-only decode before calling
 * calculateInSampleSize. The date getters share one static Calendar and static
 * YEAR/MONTH/DAY/HOUR/MIN/SEC fields. Each getter fills those fields and then formats them within
 * the same call, so the fields only ever hold the most recent fill.
 */
package com.evtanix.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

public final class EQUtils {
	
	private EQUtils(){}
	
	/**
	 * 分割外码
	 * 
	 * @param original
	 * @param regex
	 * @return String[]
	 */
	public static String[] split(String original, String regex) {
		// 如果原始字符串为空,也不用进行分割了
		if(original == null || regex == null) {
			// Returns null rather than an empty array when either argument is null, so callers
			// must null-check the result.
			return null;
		}
		// 检查有没有分隔符,如果没有分隔符,也不用分割了.直接把原字符串返回就行了
		int index = original.indexOf(regex);
		// With no separator, the whole input comes back as a one-element array, even when it is an
		// empty string.
		if (index < 0) {
			return new String[] { original };
		}
		// 分割符的长度
		int regexlen = regex.length();
		// buf用来存分割出的子串,如果没有分隔符则存整个原串
		Vector buf = new Vector();
		//这个循环主要是查找分隔符
		int matchLimit = 0;
		int begin = 0;
		// 逐个查找分隔符并分割
		while (index >= 0) {
			matchLimit = index;
			// 检查是否需要添加子串,需要的话就添加
			String match = original.substring(begin, matchLimit);
			buf.addElement(match);
			// Jumps past the whole separator so that a multi-character separator is not matched
			// again inside itself.
			begin = matchLimit + regexlen;
			index = original.indexOf(regex, begin);
		}
		// 将最后的子串存入buf
		if (begin < original.length()) {
			buf.addElement(original.substring(begin, original.length()));
		}
		// 得到分隔后的子串的数量
		int element_size = buf.size();
		index = element_size;
		// 删除buf中尾部的空串
		while (index > 0 && "".equals(buf.elementAt(index - 1))) {
			index--;
		}
		String[] resStrArr = null;
		// If every piece is empty, as with ",," split on ",", index falls to 0 and null is
		// returned.
		if (index > 0) {
			// 创建返回外码数组,并将buf数组的值存入
			resStrArr = new String[index];
			for (int i = 0; i < index; i++) {
				resStrArr[i] = (String) buf.elementAt(i);
			}
		}
		return resStrArr;
	}
	
    /**
     * 替换所有指定的原字符串为目标字符串.
     * 
     * @param orig
     *            原字符串
     * @param oldChars
     *            需要被替换的字符串
     * @param newChars
     *            替换的字符串
     * @return 返回被替换完的字符串
     */
    public static String replaceAll(final String orig, final String oldChars, final String newChars) {
        // Any null argument gives null.
        if (orig == null || oldChars == null || newChars == null) {
            return null;
        }
        String retStr = orig;
        // An empty oldChars returns the input unchanged; without this check indexOf("", pos) would
        // return pos forever and the loop below would never end.
        if (retStr.indexOf(oldChars) < 0 || oldChars.length() == 0) {
            return retStr;
        }
        int pos = 0;
        int cpos = retStr.indexOf(oldChars, pos);
        int csz = oldChars.length();
        StringBuffer sb = new StringBuffer();
        char c[] = retStr.toCharArray();
        // Copies the text before each match and then the replacement. Searching resumes after the
        // match, so replaced text is never rescanned: "aaa" with "aa" replaced by "b" gives "ba".
        while (cpos >= 0) {
            sb.append(c, pos, cpos - pos);
            sb.append(newChars);
            pos = cpos + csz;
            cpos = retStr.indexOf(oldChars, pos);
        }
        if (pos < c.length) {
            sb.append(c, pos, c.length - pos);
        }
        retStr = sb.toString();
        return retStr;
    }
    
    /**
     * 将给定的字符串中的第一个oldChars字符串替换为newChars. 
     * 
     * @param orig
     *            原字符串
     * @param oldChars
     *            需要被替换的字符串
     * @param newChars
     *            替换的字符串
     * @return 返回被替换完的字符串
     */
    public static String replaceFirst(final String orig, final String oldChars, final String newChars) {
        // Unlike replaceAll, a null newChars does not give null; it leaves orig unchanged through
        // the condition below.
        if (orig == null || oldChars == null) {
            return null;
        }
        String retStr = orig;
        int clen = retStr.length();
        int cpos = retStr.indexOf(oldChars);
        // An empty orig or no match also returns orig unchanged. An empty oldChars matches at 0,
        // so newChars is put in front of the text.
        if (clen > 0 && cpos >= 0 && newChars != null) {
            StringBuffer sb = new StringBuffer();
            char c[] = retStr.toCharArray();
            if (cpos > 0) { // have some chars before find information.
                sb.append(c, 0, cpos);
            }
            sb.append(newChars);
            // Counts the characters after the match. For "x%sy" with "%s" found at 1, remain = 4 -
            // 1 - 2 = 1, so "y" is appended.
            int remain = c.length - cpos - oldChars.length();
            if (remain > 0) {
                sb.append(c, cpos + oldChars.length(), remain);
            }
            retStr = sb.toString();
        }
        return retStr;
    }
    
    /**
     * Reads the integer between "frameId=" and the first "#" after it, and returns 0 if either
     * marker is missing. Integer.valueOf throws NumberFormatException if the text in between is
     * not an integer, for example "frameId=#".
     */
    public static int getFrameIdFromDescription(String description) {
        int frameId = 0;
        String flag = "frameId=";
        int begin = description.indexOf(flag);
        if (begin != -1) {
            String linkFlag = "#";
            int end = description.indexOf(linkFlag, begin);
            if (end != -1) {
                // For "a#frameId=12#b", begin points at "frameId=", end is the second "#", and the
                // value parsed is 12.
                frameId = Integer.valueOf(description.substring(begin + flag.length(), end));
            }
        }
        return frameId;
    }
    
    /**
     * Same parsing as getFrameIdFromDescription, keyed on "pageId=".
     */
    public static int getPageIdFromDescription(String description) {
        int frameId = 0;
        String flag = "pageId=";
        int begin = description.indexOf(flag);
        if (begin != -1) {
            String linkFlag = "#";
            int end = description.indexOf(linkFlag, begin);
            if (end != -1) {
                frameId = Integer.valueOf(description.substring(begin + flag.length(), end));
            }
        }
        return frameId;
    }
    
    /**
     * Same parsing keyed on "ComponentId=", which is exactly the segment getComponentDescription
     * appends.
     */
    public static int getComponentIdFromDescription(String description) {
        int frameId = 0;
        String flag = "ComponentId=";
        int begin = description.indexOf(flag);
        if (begin != -1) {
            String linkFlag = "#";
            int end = description.indexOf(linkFlag, begin);
            if (end != -1) {
                frameId = Integer.valueOf(description.substring(begin + flag.length(), end));
            }
        }
        return frameId;
    }
    
    /**
     * 将src 格式化为以format为模板的字符串. format中应包含占位符%s,%c,%f或%d中的一个,该占位符将被src替换. 
     * @param format 格式化模板.
     * @param src  替换字符串.
     */
    public static String formatString(final String format, final String src) {
        // Only the first placeholder kind found, checked in the order %s, %c, %f, %d, is replaced,
        // and only its first occurrence: "%d of %s" with "5" becomes "%d of 5".
        String retString = format;
        if (retString != null && retString.length() > 0) {
            String oldString = null;
            if (retString.indexOf("%s") >= 0) {
                oldString = "%s";
            } else if (retString.indexOf("%c") >= 0) {
                oldString = "%c";
            } else if (retString.indexOf("%f") >= 0) {
                oldString = "%f";
            } else if (retString.indexOf("%d") >= 0) {
                oldString = "%d";
            }

            // A null src leaves the template unchanged.
            if (oldString != null && src != null) {
                retString = replaceFirst(retString, oldString, src);
            }
        }
        return retString;
    }
    
    /*!< 将url中的^换回&，并用src替换%s */
    public static String formatNewsUrl(final String format, final String src) {
        
        // format must not be null. Unlike formatString, every "%s" is replaced: "p?a=1^b=%s" with
        // "7" gives "p?a=1&b=7".
        String retString = format.replace('^', '&');
        if (src != null) retString = retString.replace("%s", src);
        return retString;
    }
    /*!<是否是该数组开始 */
    public static boolean isStartWithArray(int[] process,int[] item){
        // True when process is a prefix of item, so {1,2} against {1,2,3} is true. An empty
        // process always matches, and a longer process is rejected before item is indexed.
        if(process.length> item.length)
            return false;
        int k = 0;
        for(; k < process.length; ++k){
            if(process[k] != item[k])
                break;
        }
        return k == process.length;
    }
    
    /**
     * 
     * @param val 要获取正负号的字符串.
     * @param retVal 返回纯数字的字符串.
     * @return 正负号,无符号时返回空串.
     */
    public static String sign(String val, StringBuffer retVal) {
        // retVal is the caller's output buffer and must not be null. It is cleared first, so for a
        // null val it stays empty and "" is returned.
        retVal.setLength(0);
        String newV = "";
        if(val == null) return newV;
        else {
            try {
                // Strips one leading sign for retVal only; a trailing "%" stays there, so "+1.5%"
                // leaves "1.5%" in retVal.
                if (val.startsWith("+") || val.startsWith("-")) {
                    retVal.append(val.substring(1));
                } else {
                    retVal.append(val);
                }

                // Only the text before the "%" is parsed: "-2.3%" parses -2.3 and returns "-". A
                // bare "%" splits to an empty array, and the resulting exception is caught below.
                if (val.endsWith("%")) {
                    String[] i = val.split("%");
                    val = i[0];
                }

                float compareValue = Float.parseFloat(val);

                // Values within 1e-7 of zero, such as "0.00" or "-0", get no sign and return "".
                if (compareValue > 0.0000001f) {
                    newV = "+";
                } else if (compareValue < -0.0000001f) {
                    newV = "-";
                }
            } catch (Throwable e) {
                // On any parse failure retVal is reset to val as it stands after the "%" split, so
                // "abc" returns "" with retVal "abc".
                retVal.setLength(0);
                retVal.append(val);
            }
        }
        return newV;
    }
    
    /** 
     * add platform param to URL 
     * @param originalUrl origianl URL. 
     * @return the url with platform param. 
     */
    public static String formatGphoneURL(String originalUrl) {
        String strUrl = originalUrl;
        String platform = "platform=gphone";
        if (strUrl == null || strUrl.length() <= 0) {
            return strUrl;
        }

        if (strUrl.indexOf(platform) < 0) {
            if (strUrl.indexOf("?") > 0) {
                strUrl += "&" + platform;
            } else {
                strUrl += "?" + platform;
            }
        }
        return strUrl;
    }
    
    /**
     *检查手机号码是否合法.
     *@param input 要检查的手机号字符串.
     *@return 合法返回true,否则返回false.
     */
    public static boolean checkMobilePhonenumber(String input){
        boolean ret = false;
        
        if(input != null && input.length() != 0){
            // matches() must cover the whole string, so only 11 digits beginning with 1 pass:
            // "10000000000" is true, while "+10000000000" and a 10-digit string are false.
            String regex = "^1\\d{10}$";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(input);
            ret = m.matches();
        }
        return ret;
    }
    
    /**
     *检查股号.
     *@param input 股号.
     *@return 合法返回true，否则false.
     */
    public static boolean checkStockCode(String input) {
        boolean ret = false;
        if (input != null && input.length() > 0) {
            // One to six ASCII digits and nothing else: "000001" passes, "1234567" and "60A" fail.
            String regex = "[0-9]{1,6}";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(input);
            ret = m.matches();
        }
        return ret;
    }
    
    public static boolean checkEmail(String input) {
        boolean ret = false;
        String regex = "\\w+([-+.']+\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"; //正则串
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(input);
        ret = m.matches();
        return ret;
    }
    
    /**
     * format data source sms cmd.
     * @param srcStr source sms cmd.
     * @return the cmd after format.
     */
    public static String formatSMSCMD(String srcStr) {
        // Replaces only the first occurrence of each placeholder, username first and then userid,
        // using the current user info. The offsets 12 and 10 are the lengths of "$$[username]" and
        // "$$[userid]". Because descStr is updated between passes, a "$$[userid]" inside the
        // inserted username is replaced in the second pass.
        String descStr = srcStr; 
        String[] key={"$$[username]","$$[userid]"}; 
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        
        for(int i=0;i<key.length;i++) // loop for string replace all
        { 
            int keyIndex = descStr.indexOf(key[i]); 
            if(keyIndex != -1){ 
                StringBuffer descTmp = new StringBuffer();
                
                if(key[i].equals("$$[username]")) // 处理username的替换
                {   
                    descTmp.append(descStr.substring(0, keyIndex)); 
                    descTmp.append(userInfo.getUserName()); 
                    // The tail is copied only when text follows the placeholder; a placeholder at
                    // the end leaves nothing to copy.
                    if(descStr.length() > keyIndex+12) 
                        descTmp.append(descStr.substring(keyIndex+12)); 
                    
                    descStr = descTmp.toString();
                }
                
                if(key[i].equals("$$[userid]")) // 处理useid的替换
                {   
                    descTmp.append(descStr.substring(0, keyIndex)); 
                    descTmp.append(userInfo.getUserid()); 
                    if(descStr.length() > keyIndex+10) 
                        descTmp.append(descStr.substring(keyIndex+10)); 
                    
                    descStr = descTmp.toString();
                }
            }
        }
        
        return descStr; 
    }
    
    /**
     * 获取屏幕分辨率的宽   width
     * @return
     */
    @SuppressWarnings("deprecation")
    public static int getWindowWidth()
    {
        // Returns 0 when MiddlewareProxy has no UI manager; otherwise reads the default display
        // metrics through the manager's activity, in pixels.
        DisplayMetrics dm = new DisplayMetrics(); 
        int width = 0;
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager(); 
        if (null != uiManager) { 
            uiManager.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;
        }
        return width;
    }
    /**
     * 获取屏幕分辨率 的高   height
     * @return
     */
    @SuppressWarnings("deprecation")
    public static int getWindowHeight()
    {
        // Same lookup as getWindowWidth but returns heightPixels, again 0 without a UI manager.
        DisplayMetrics dm = new DisplayMetrics(); 
        int height = 0;
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager(); 
        if (null != uiManager) { 
            uiManager.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            height = dm.heightPixels;
        }
        return height;
    }
    /**
     * 计算字体高度.
     *
     * @return 字体高度
     */
    public static final int measureFontHeight(Paint paint) {
        // Android's ascent is negative, so descent - ascent is the full glyph span, to which the
        // line leading is added. For ascent -28, descent 7 and leading 0 the height is 35.
        return (paint.getFontMetricsInt().descent - paint.getFontMetricsInt().ascent) + paint.getFontMetricsInt().leading;
    }
    public static final int measureFontHeight(float textSize) {
        // A throwaway Paint with only the text size set, so the default typeface decides the
        // metrics.
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return measureFontHeight(paint);
    }
    
    public static final int mesureFontWidth(Paint paint, String ctrlText) {
        // The float width is truncated toward zero, not rounded.
        return (int) paint.measureText(ctrlText);
    }
    
    public static final int measureFontWidth(float textSize, String ctrlText) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return mesureFontWidth(paint, ctrlText);
    }
    
    public static final String getCtrlTag(int id) {
        // For 5 this gives "ctrl_5"; getPageTag gives "page_5".
        return new StringBuffer().append("ctrl_").append(id).toString();
    }
    
    public static final String getPageTag(int id) {
        return new StringBuffer().append("page_").append(id).toString();
    }
    
    public static final String getComponentDescription(String componentDes, int componentId) {
        // ("x", 3) gives "xComponentId=3#", which getComponentIdFromDescription parses back to 3.
        StringBuffer componentDescription = new StringBuffer();
        componentDescription.append(componentDes).append("ComponentId=").append(componentId);
        componentDescription.append("#");
        return componentDescription.toString();
    }

    public static void gotoDLWT(Context context){
    }
    
    /**
     * Does nothing when there is no user info. Temporary users, and other users whose name is not
     * a mobile number as checkMobilePhonenumber defines it, get EQGotoActivityAction(1, 0, false)
     * through MiddlewareProxy. Only a non-temporary user with such a name goes to gotoDLWT.
     */
    public static void gotoDLWTPage(Context context) {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (null != userInfo) {
            if (userInfo.isTemporary()) {
                // 临时用户
                MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
            } else {
                if (null != userInfo && userInfo.getUserName() != null
                    && checkMobilePhonenumber(userInfo.getUserName())) {
                    // 如果是手机用户
                    EQUtils.gotoDLWT(context);
                } else {
                    // 如果不是手机用户
                    MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
                }
            }
        }
    }
    
    public static void installAPK(Context context, String apkPath) {
        // Mode 644 makes the file readable by other users, so the installer, which runs in another
        // process, can read it before the intent is started.
        EQUtils.chmod("644", apkPath);
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
        context.startActivity(it);
    }
    
    public static void chmod(String permission, String path) {
        try {
          // Runs the system chmod as a separate process and waits for it to exit; the exit status
          // is not checked.
          String[] command = new String[] { "chmod", permission, path };
          Runtime runtime = Runtime.getRuntime();
          Process process = runtime.exec(command);
          try {
            process.waitFor();
          } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it; the finally block destroys
            // the process either way.
            Thread.currentThread().interrupt();
          } finally {
            process.destroy();
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
    }
    
    /**
     * Copies an asset to path and returns true only after the copy and the flush finish. Any
     * IOException gives false and may leave a partial file. An existing file is overwritten, since
     * FileOutputStream truncates it.
     */
    public static boolean retrieveApkFromAssets(Context context, String fileName, String path) {
        boolean bool = false;

        InputStream is = null;
        FileOutputStream fos = null;

        try {
            is = context.getAssets().open(fileName);
            File file = new File(path);
            file.createNewFile();
            fos = new FileOutputStream(file);

            byte[] temp = new byte[1024];
            int i = 0;
            // read returns -1 at end of stream, which ends the loop.
            while ((i = is.read(temp)) > 0) {
                fos.write(temp, 0, i);
            }

            fos.flush();

            bool = true;
        } catch (IOException e) {

        } finally {
            // Both streams are closed in finally, output first, and close errors are ignored so
            // that one failure does not skip the other close.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return bool;
    }
    
    public static boolean checkApkInstalled(Context context, Intent it) {
        // True when at least one activity resolves the intent. No package name is checked, so any
        // matching handler counts.
        return context.getPackageManager().queryIntentActivities(it, 0).size() != 0;
    }
    
    /**
     * Cache of prefixes from a string-array resource, loaded by isXinSBStockBeginWith on its first
     * call.
     */
    private static String[] XSBInitial;
    
    public static boolean isXinSBStockBeginWith(String stockName) {
        
        // The resource is read again whenever the cache is null or empty.
        if (XSBInitial == null || XSBInitial.length == 0) {
            Context context = HexinApplication.getHxApplication();
            Resources res = context.getResources();
            String[] initial = res.getStringArray(R.array.gfbjzr_initial);
            XSBInitial = initial;
        }
        
        if (stockName == null || "".equals(stockName) || stockName.length() == 0) {
            return false;
        } else {
            for(String initial : XSBInitial) {
                // A name at least as long as a prefix must start with it. A shorter name passes if
                // it begins that prefix, so with prefix "ABC" the names "AB" and "ABCD" match but
                // "AX" does not.
                if (stockName.length() >=initial.length()) {
                    if (stockName.startsWith(initial)) {
                        return true;
                    }
                } else {
                    if (stockName.startsWith(initial.substring(0, stockName.length()))) {
                        return true;
                    }
                }
            }
        }
        
        return false;
    }
    /**
     * Codes compared by getMarket: an exact match here gives "SH", an exact match in SZ gives
     * "SZ".
     */
    private static final int[] SH = {16,17,18,19,20};
    private static final int[] SZ = {32,33,34,35,36};
    // 通过股票代码判断所属市场
    public static String getMarket(String stockCode) {
       // Integer.valueOf accepts leading zeros and a sign, so "016" and "+16" both give "SH".
       // Null, empty or non-numeric input throws NumberFormatException and returns "".
       int codeNum = 0;
       try {
           codeNum = Integer.valueOf(stockCode);
       } catch (NumberFormatException e) {
           return "";
       }
       
       for (int temp : SH) {
           if (codeNum == temp) {
               return "SH";
           }
       }
       
       for (int temp : SZ) {
           if (codeNum == temp) {
               return "SZ";
           }
       }
       return "";
     }
    
    public static String parseDateToString(int y, int m, int d) {
        // m is zero-based like Calendar.MONTH, hence m + 1: (y, 0, 5) gives y followed by "0105".
        return new StringBuffer().append(y).append(pad(m + 1)).append(pad(d)).toString();
    }
    
    public static String parseToDisplayDateString(int y, int m, int d) {
        return new StringBuffer().append(y).append("-").append(pad(m + 1)).append("-").append(pad(d)).toString();
    }
    
    public static String parseToDisplayDateStringWithSec(int y, int m, int d, int hour, int min, int sec) {
        // Only month and day are padded. Hour, minute and second are appended as they are, so 9,
        // 5, 3 appear as "9:5:3".
        return new StringBuffer().append(y).append("-").append(pad(m + 1)).append("-").append(pad(d)).append(" ")
                .append(hour).append(":").append(min).append(":").append(sec).toString();
    }
    
    public static String pad(int c) {
        // Adds one leading zero below 10: 7 gives "07", 12 gives "12".
        if (c >= 10) {
            return String.valueOf(c);
        } else {
            return "0" + String.valueOf(c);
        }
    }
    
    /**
     * Shared by getDate, getDate2Sec and getDateDistance, and each of them sets it to the current
     * time before reading it.
     */
    private static Calendar calendar = Calendar.getInstance();
    
    /**
     * Fields written by the date helpers and read right away by the getter that filled them; MONTH
     * stays zero-based.
     */
    private static int YEAR;
    private static int MONTH;
    private static int DAY;
    private static int HOUR;
    private static int MIN;
    private static int SEC;
    
    /**
     * Fills only the date fields; HOUR, MIN and SEC keep whatever was last written.
     */
    private static void getDate() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        YEAR = calendar.get(Calendar.YEAR);
        MONTH = calendar.get(Calendar.MONTH);
        DAY = calendar.get(Calendar.DAY_OF_MONTH);
    }
    
    private static void getDate2Sec() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        YEAR = calendar.get(Calendar.YEAR);
        MONTH = calendar.get(Calendar.MONTH);
        DAY = calendar.get(Calendar.DAY_OF_MONTH);
        HOUR = calendar.get(Calendar.HOUR_OF_DAY);
        MIN = calendar.get(Calendar.MINUTE);
        SEC = calendar.get(Calendar.SECOND);
    }
    
    public static String getDateToString() {
        EQUtils.getDate();
        return EQUtils.parseDateToString(YEAR, MONTH, DAY);
    }
    
    public static String getDisplayDateToString() {
        EQUtils.getDate();
        return EQUtils.parseToDisplayDateString(YEAR, MONTH, DAY);
    }
    
    public static String getDisplayDateToStringWithSec() {
        EQUtils.getDate2Sec();
        return EQUtils.parseToDisplayDateStringWithSec(YEAR, MONTH, DAY, HOUR, MIN, SEC);
    }
    
 public static int calculateInSampleSize( BitmapFactory.Options options, int reqWidth, int reqHeight) 
     {        
	 
         // options must already hold outWidth and outHeight from a bounds-only decode. The smaller
         // rounded ratio is taken first, then raised until the sampled pixel count is at most
         // twice the requested area. For 1000x100 requested at 100x100, the ratios are 10 and 1,
         // so it starts at 1. Then 100000 and 25000 both exceed the cap of 20000, while 100000/9 ≈
         // 11111 does not, so the result is 3.
         final int height = options.outHeight;        
         final int width = options.outWidth;        
         int inSampleSize = 1;        
         if (height > reqHeight || width > reqWidth)
         {            
               // 计算出实际宽高和目标宽高的比率            
               final int heightRatio = Math.round((float) height / (float) reqHeight);            
               final int widthRatio = Math.round((float) width / (float) reqWidth);            
             // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高            
             // 一定都会大于等于目标的宽和高。            
               inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;        
        	   final float totalPixels = width * height;
        	   // 允许的最大像素数为目标像素数的2倍
        	   final float totalReqPixelsCap = reqWidth * reqHeight * 2;
        	   // 增大采样率直到采样后的像素数不超过上限
        	   while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {       
        		   inSampleSize++;        
        	   }
         }        
         return inSampleSize;    
     }    
    
     public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
         // This first decode returns no bitmap; it only fills outWidth and outHeight for
         // calculateInSampleSize.
         options.inJustDecodeBounds = true;
         BitmapFactory.decodeResource(res, resId, options);
         // 调用calculateInSampleSize获取inSampleSize值
         options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
         // 使用获取到的inSampleSize值再次解析图片
         options.inJustDecodeBounds = false;
         Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
         return bitmap;
     }
     
     public static int calculateInSampleSizeNew(BitmapFactory.Options options, int reqWidth, int reqHeight) {
         // 源图片的高度和宽度
         final int height = options.outHeight;
         final int width = options.outWidth;
         // Yields only powers of two, the largest that keep both halved dimensions above the
         // target. For 4000x3000 requested at 400x300 the halves are 2000x1500; the size doubles
         // through 2 and 4, then stops at 8 because 2000/8 = 250 is not above 400. That decodes to
         // 500x375.
         int inSampleSize = 1;
         if (height > reqHeight || width > reqWidth) {
             // 取实际宽高的一半
             final int halfHeight = height / 2;
             final int halfWidth = width / 2;
             // 在保证解析出的bitmap宽高分别大于目标尺寸宽高的前提下，取可能的inSampleSize的最大值
             while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                 inSampleSize *= 2;
             }
         }
         return inSampleSize;
     }
     /**
      * 获取CRC32码.
      * @param text 要进行CRC32.
      * @return CRC32码.
      */
     public static long getCrc32(String text){
         CRC32 crc = new CRC32();
         // getBytes uses the default charset, so the checksum of non-ASCII text depends on that
         // charset.
         crc.update(text.getBytes());
         return crc.getValue();
     }
     
     public static int getRandom(int x, int y)  
     {  
         // When x is not below y, x is returned and no random number is drawn.
         if(x >= y)  
             return x;  

         Random rand = new Random();  
         int i = rand.nextInt(y);  

         return i + x;  
     }
     
     /**
      * isAfterNow is unboxed, so it must not be null. The calendar is moved by date days forward
      * or back, the resulting day is copied into the date fields, and then the calendar is moved
      * back.
      */
     public static void getDateDistance(int date, Boolean isAfterNow) {
         calendar.setTimeInMillis(System.currentTimeMillis());
         if (isAfterNow) {
             calendar.add(Calendar.DAY_OF_MONTH, date);
         } else {
             calendar.add(Calendar.DAY_OF_MONTH, -date);
         }
         
         YEAR = calendar.get(Calendar.YEAR);
         MONTH = calendar.get(Calendar.MONTH);
         DAY = calendar.get(Calendar.DAY_OF_MONTH);
         
         // Reverses the shift so that the shared calendar is left at the current time.
         if (isAfterNow) {
             calendar.add(Calendar.DAY_OF_MONTH, -date);
         } else {
             calendar.add(Calendar.DAY_OF_MONTH, date);
         }
     }
     
     public static String getDateDistanceToString(int date, Boolean isAfterNow) {
         // With (1, false) this gives the previous day as digits in year, month, day order, with
         // month and day padded.
         EQUtils.getDateDistance(date, isAfterNow);
         return EQUtils.parseDateToString(YEAR, MONTH, DAY);
     }
     
     public static boolean isIndexPage(int pageId) 
     {
     	// Only page id 1201 counts; every other id returns false.
     	if(pageId == 1201)
     	{
     		return true;
     	}
     	else
     	{
     		return false;
     	}
     }
}
