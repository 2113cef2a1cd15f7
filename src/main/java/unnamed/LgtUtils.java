/*
 * Static helpers for the lgt screens. They switch the activity's soft-input mode and the keyboard,
 * and find which child lies under a touch. They load cached preview bitmaps and keep post drafts
 * in the "lgt_save_last_content" preferences file. They build share texts with a URL-encoded
 * nickname, check nicknames, build a themed dialog, and compare a time with today. They also read
 * the notice shown when the "openlungugphone" entry is turned off.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.UserInfo;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.android.component.ad.HXCommonEntryConfig;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.plat.android.HexinApplication;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LgtUtils {

    /**
     * 设置当前Activity的软键盘模式：true时为adjustResize，否则为adjustPan。
     */
    public static void setAdjustResize(boolean isAdjust) {
        // Does nothing when there is no UI manager or current activity.
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager != null) {
            Activity activity = uiManager.getActivity();
            if (activity != null) {
                if (isAdjust) {
                    // Resize mode is combined with keeping the keyboard hidden when the window
                    // first gets focus.
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | 
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
                else {
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
            }
        }
    }
    
    /**
     * 自定义软键盘的弹出与隐藏。
     */
    public static void toggleKeyboard(boolean show, View view) {
        if (view != null) {
            // Uses the application context's input method service. Hiding passes no flags, unlike
            // InputPopupWindow, which passes HIDE_NOT_ALWAYS.
            InputMethodManager imm = (InputMethodManager) 
                    HexinApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (show) {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                imm.showSoftInput(view, InputMethodManager.HIDE_NOT_ALWAYS);
            } 
            else {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
    
    /**
     * 当前触点下面最上层的视图
     */
    public static View findChildAt(View parent, MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();
        // Child hit rects are in the parent's scrolled content space, so the scroll is added. For
        // example, a touch at (10, 50) with scrollY 200 is tested at (10, 250).
        final float offsetX = x + parent.getScrollX();
        final float offsetY = y + parent.getScrollY();

        Rect hitRect = new Rect();
        int childrenCount;
        View result = null;

        if (parent instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) parent;
            childrenCount = viewGroup.getChildCount();
            if (childrenCount != 0) {
                final int last = childrenCount - 1;
                View child;
                // Walks from the last child, which is drawn on top, down to the first, so
                // overlapping children resolve to the top-most one. Hidden children still count
                // while they have an animation.
                for (int i = last; i >= 0; i--) {
                    child = viewGroup.getChildAt(i);
                    if (child.getVisibility() == View.VISIBLE || child.getAnimation() != null) {
                        child.getHitRect(hitRect);
                        if (hitRect.contains((int) offsetX, (int) offsetY)) {
                            return child;
                        }
                    }
                }
            }
        }

        // Reached only when parent is not a ViewGroup, has no children, or no child contains the
        // point; result is always null here.
        return result;
    }
    
    public static Bitmap loadCachedBitmap(Handler handler, int viewId, String url, String uniqueId, boolean stopedDown) {
        Bitmap preview = null;
        // Returns null without touching the cache when the handler is missing or url or uniqueId
        // is null or empty.
        if (handler != null 
             && url != null && !"".equals(url) 
             && uniqueId != null && !"".equals(uniqueId)) {
            BitmapCacheManager.BitmapDownloadObj options = buildCacheOptions(handler, viewId, uniqueId, stopedDown);
            preview = BitmapCacheManager.getInstance().getBitmap(
				    HexinApplication.getInstance(), 2, url, options);
		}
        return preview;
    }

    public static BitmapCacheManager.BitmapDownloadObj buildCacheOptions(Handler handler, int viewId, String uniqueId, boolean stopDown) {
        BitmapCacheManager.BitmapDownloadObj options = new BitmapCacheManager.BitmapDownloadObj();
        options.handler = handler;
        options.msgWhat = viewId;
        // The uniqueId goes into the options' url field, and stopDown goes into isSavetoCache.
        options.url = uniqueId;
        options.isSavetoCache = stopDown;
        return options;
    }

    /**
     * 对包含中文字符的字符串进行编码
     */
    public static String encodeUserInfo() {
        String encode = null;
        if (!MiddlewareProxy.isUserInfoTemp()) {
        }
        if (encode != null && encode != "") {
            try {
            	encode = URLEncoder.encode(encode, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        return encode;
    }

    /**
     * 获取上次保存的发帖的文本内容。
     */
    public static String popLastContent(String key) {
    	// Reads the draft and removes it at once, so each saved draft is returned only once; a
    	// second call with the same key gives null.
    	Context context = HexinApplication.getInstance();
    	SharedPreferences sharedPrefs = context.getSharedPreferences("lgt_save_last_content", Context.MODE_PRIVATE);
        String content = sharedPrefs.getString(key, null);
        //只要出现过就上来就删除
        SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
        prefsEditor.remove(key);
        // commit writes synchronously, so the removal is on disk before the draft is returned.
        prefsEditor.commit();
        return content;
    }
    
    /**
     * 清除保存的草稿。
     */
    public static void clearLastContent() {
        Context context = HexinApplication.getInstance();
        SharedPreferences sharedPrefs = context.getSharedPreferences(
                "lgt_save_last_content", Activity.MODE_PRIVATE);
        if (sharedPrefs != null) {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            // Clears every key in the draft file, not just one, and then also drops the user's
            // in-memory last content.
            editor.clear();
            editor.commit();
        }
        
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null) {
            userInfo.setLastContent(null);
        }
    }
    
    public static String formatShareText(String stockName, int stockCode, int price, int days, int lowerLimits, 
            String lgtName, String posId) {
           // Returns null if any text argument is empty or any number is negative.
           if (TextUtils.isEmpty(stockName) || TextUtils.isEmpty(lgtName) || TextUtils.isEmpty(posId)) {
               return null;
           }
           if (stockCode < 0 || price < 0 || days < 0 || lowerLimits < 0) {
               return null;
           }
           
           String shareText = HexinApplication.getInstance().getResources().getString(R.string.lgt_data_share_text);
           String nickname = lgtName;
           try {
            // The nickname is URL-encoded as UTF-8. If encoding fails, the raw name is used.
            nickname = URLEncoder.encode(lgtName, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
           // The arguments fill lgt_data_share_text in this order: name, code, price, days, lower
           // limit, encoded nickname, post id.
           String link = String.format(shareText, stockName, stockCode, price,
                   days, lowerLimits, nickname,  posId);
           return link;
       }
    
    public static String formatMessage(String lgtName, String posId, String postName) {
        if ( TextUtils.isEmpty(lgtName) || TextUtils.isEmpty(postName) || TextUtils.isEmpty(posId)) {
            return null;
        }
        
        String shareText = HexinApplication.getInstance().getResources().getString(R.string.lgt_message_share_text);
        String nickname = lgtName;
        try {
            nickname = URLEncoder.encode(lgtName, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // The arguments fill lgt_message_share_text in this order: encoded nickname, post id, post
        // name.
        String formated = String.format(shareText, nickname, posId, postName);
        return formated;
    }

    public static boolean isValidNickname(String nickname) {
        if (nickname == null || nickname.trim().length() <= 0) {
            return false;
        }
        // Allows 2 to 10 characters from ASCII letters, digits, underscore, and CJK ideographs
        // U+4E00 to U+9FA5, with no underscore at the start or end. "ab_c" passes; "_ab", "ab_"
        // and "a" fail. Because of the anchors, find matches only the whole string.
        String regex = "^(?!_)(?!.*?_$)[a-zA-Z0-9_\u4e00-\u9fa5]{2,10}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(nickname);
        if (m.find()) {
            return true;
        }
        else {
            return false;
        }
    }
    
    /**
     * 生成应用自己的主题对话框。
     */
    public static Dialog createThemedDialog(Context context, String title) {
        SafeDialog dialog = null;
        // Returns null when context or title is null. The ok, left and middle buttons are only
        // styled here, and no click handlers are attached.
        if (context != null && title != null) {
            dialog = new SafeDialog(context, R.style.ThemeSystemDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.view_themed_dialog, null);
            view.setBackgroundColor(ThemeManager.getColor(context, R.color.white_FFFFFFFF));
            TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
            titleView.setTextColor(ThemeManager.getColor(context, R.color.text_light_color));
            view.findViewById(R.id.layout_title_divider).setBackgroundColor(ThemeManager.getColor(context, R.color.dialog_button_background_color));
            view.findViewById(R.id.xxx).setBackgroundColor(ThemeManager.getColor(context, R.color.list_divide_color));
            view.findViewById(R.id.dialog_divider).setBackgroundColor(ThemeManager.getColor(context, R.color.list_divide_color));
            Button ok = (Button) view.findViewById(R.id.ok);
            ok.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.btn6));
            ok.setTextColor(ThemeManager.getColor(context, R.color.dialog_button_background_color));
            Button cancel = (Button) view.findViewById(R.id.button_left);
            cancel.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.btn6));
            cancel.setTextColor(ThemeManager.getColor(context, R.color.text_dark_color));
            Button setProfile = (Button) view.findViewById(R.id.button_middle);
            setProfile.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.btn6));
            setProfile.setTextColor(ThemeManager.getColor(context, R.color.text_dark_color));
            titleView.setText(title);
            dialog.setContentView(view);
        }
        return dialog;
    }

    /**
     * 判断某个毫秒数是否是今天以外的时间（非正数也视为今天以外）
     */
    public static boolean isNewDay(long time) {
        if (time > 0) {
            // The current year, month and day are read before the same Calendar is moved to time;
            // swapping these steps would compare the time with itself. Both dates use the default
            // time zone.
            Calendar now = Calendar.getInstance();
            int year = now.get(Calendar.YEAR);
            int month = now.get(Calendar.MONTH);
            int day = now.get(Calendar.DAY_OF_MONTH);
            now.setTimeInMillis(time);
            int year2 = now.get(Calendar.YEAR);
            int month2 = now.get(Calendar.MONTH);
            int day2 = now.get(Calendar.DAY_OF_MONTH);
            if (year == year2 && month == month2 && day == day2) {
                return false;
            }
        }
        return true;
    }
    
    public static String appendUserId(String userName) {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null && userInfo.getUserId() != null) {
            String id = userInfo.getUserId();
            // For example, "bob" with user id "123" gives "bob_123". With no user or no id, the
            // name is returned unchanged.
            return userName + "_" + id;
        }
        else {
            return userName;
        }
    }
    /**
     * 检查是否开启消息，并返回提示信息。
     */
    public static String getNoticeText() {
        String text = null;
        JSONObject configData = HXCommonEntryConfig.getInstance().getConfigData(
                "openlungugphone");
        // A notice is returned only when the config entry exists and its "isopen" is "0"; a
        // missing "isopen" counts as "1", and the result is null.
        if (configData != null 
                && configData.optString("isopen", "1").
                equals("0")) {
            text = configData.optString("notice");
            // An empty "notice" falls back to the bundled lgt_lungu_non_exist_notice string.
            if (TextUtils.isEmpty(text)) {
                text = HexinApplication.getInstance().getResources()
                        .getString(R.string.lgt_lungu_non_exist_notice);
            }
        }
        return text;
    }

    /**
     * The address that changes the user's lgt nickname. No address for it stands in the code, so
     * there is none (null), and the content page tells that the change failed.
     */
    public static String buildNickNameUrl(String nickName, String userId, String userInfo) {
        return null;
    }
}
