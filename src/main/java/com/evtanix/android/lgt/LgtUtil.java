/*
 * Groups stateless static helpers used around the lgt post views: keyboard mode and visibility,
 * touch hit-testing against child views, cached bitmap loading, finding the enclosing PostView,
 * nickname validation, a themed bind-mobile dialog, a same-day check and per-user keys. The
 * helpers share no fields; each reads global objects such as MiddlewareProxy, HexinApplication or
 * ThemeManager at the moment it is called, so results depend on the app state at call time.
 */
package com.evtanix.android.lgt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.weituo.component.HexinDialog;
import com.evtanix.app.UserInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LgtUtil {

    /**
     * Flag values are strings, so a value read from JSON must be compared with equals against "1"
     * or "0" rather than as a number.
     */
    public static final String JSON_KEY_LGT_ISOPEN = "isopen";
    public static final String JSON_KEY_LGT_NOTICE = "notice";
    public static final String JSON_VALUE_LGT_OPEN = "1";
    public static final String JSON_VALUE_LGT_CLOSE = "0";

    /**
     * 设置input相关的软键盘输入模式
     * @param isHideAndResize 是否是隐藏键盘并resize模式，否则是pan模式
     */
    public static void setInputMethod(boolean isHideAndResize) {
        // Does nothing when no UI manager is registered or it holds no activity, so calling this
        // early in startup is harmless.
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager == null)
            return;
        Activity activity = uiManager.getActivity();
        if (activity != null) {
            // Resize mode keeps the keyboard hidden when the window gains focus and shrinks the
            // layout to make room for it; pan mode instead shifts the window so the focused field
            // stays visible.
            if (isHideAndResize) {
                activity.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            } else {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        }
    }

    /**
     * 显示或隐藏系统软键盘
     */
    public static void showOrHideSystemInput(boolean isShow, View editText) {
        if (null != editText) {
            // The application context is used, so the keyboard can be controlled without holding
            // an activity; a null view skips both branches.
            InputMethodManager inputMethodManager = (InputMethodManager) HexinApplication.getHxApplication().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (isShow) {
                // toggleSoftInput flips the current keyboard state first, then showSoftInput with
                // SHOW_FORCED opens it for this view, so the keyboard ends up shown for editText.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            } else {
                // Hiding needs only the window token, so any view attached to the same window as
                // the keyboard's target works.
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }


    /**
     * 查找坐标对应的子view，从最上层的子view开始查找，没有命中则返回空
     *
     * @param rootView 查找的根view
     * @param event    坐标数据
     */
    public static View obtainEventView(View rootView, MotionEvent event) {
        // Child hit rects are in the parent's scrolled content space, so the scroll offset is
        // added to the touch point. Example: a touch at y=50 in a root scrolled down by 200 is
        // tested at y=250.
        float xTemp = event.getX(), yTemp = event.getY();
        xTemp += rootView.getScrollX();
        yTemp += rootView.getScrollY();
        int count = 0;
        View tempView = rootView;
        Rect theRect = new Rect();
        // Casting truncates toward zero, so 12.9 becomes 12 before the contains test.
        int x = (int) xTemp;
        int y = (int) yTemp;
        if (tempView instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) tempView;
            count = parent.getChildCount();
            if (count == 0) {
                return null;
            }
            // Walks from the last child to the first because later children are drawn on top, so
            // the topmost hit wins; only direct children are tested, never grandchildren.
            for (int i = count - 1; i >= 0; i--) {
                View view = parent.getChildAt(i);
                // An invisible child still counts while it has an animation attached, so a view
                // fading out can still be hit.
                if (view.getVisibility() == View.VISIBLE || view.getAnimation() != null) {
                    // One Rect is reused for every child to avoid allocations per child.
                    Rect rect = theRect;
                    view.getHitRect(rect);
                    if (rect.contains(x, y)) {
                        return view;
                    }
                }
            }
            return null;
        }
        // A root that is not a ViewGroup has no children to test.
        return null;
    }

    /**
     * 获取Bitmap。
     *
     * @param handler       Handler对象，为空时返回空
     * @param msgWhat       Message的What，用作标识是从哪个View发起的下载网络图片请求
     * @param cacheKey      对应的缓存Key值，根据cacheKey先从缓存中查找Bitmap对象
     * @param url           下载链接，如果缓存中没有，则根据下载链接下载Bitmap
     * @param isSavetoCache 下载链接后，是否保存到缓存
     * @return Bitmap对象或空
     */
    public static Bitmap getBitmap(Handler handler, int msgWhat, String cacheKey, String url, boolean isSavetoCache) {
        // A missing handler or an empty or null key or url returns null before the cache is
        // touched.
        if (handler == null || cacheKey == null || "".equals(cacheKey) || url == null || "".equals(url))
            return null;

        // The cache key and the download descriptor go together to BitmapCacheManager, which does
        // the lookup and any download in that one call.
        BitmapCacheManager.BitmapDownloadObj bdObj = getBitmapDownloadObj(handler, msgWhat, url, isSavetoCache);
        return BitmapCacheManager.getInstance().getBitmap(HexinApplication.getHxApplication(),
                2, cacheKey, bdObj);
    }

    /**
     * 构建BitmapDownloadObj对象
     */
    public static BitmapCacheManager.BitmapDownloadObj getBitmapDownloadObj(Handler handler, int msgWhat, String url, boolean isSavetoCache) {
        BitmapCacheManager.BitmapDownloadObj bdObj = new BitmapCacheManager.BitmapDownloadObj();
        bdObj.handler = handler;
        bdObj.msgWhat = msgWhat;
        bdObj.url = url;
        bdObj.isSavetoCache = isSavetoCache;
        return bdObj;
    }

    /**
     * 锚点View可能嵌套在PostView内部，利用重复递归的方法，依次查找到该PostView
     *
     * @param anchorView PostView中回复按钮或锚点View
     */
    public static PostView getPostViewByAnchor(View anchorView) {
        // Recurses one parent per call until a PostView is found; a null anchor or reaching a view
        // with no parent gives null.
        if (anchorView != null) {
            ViewGroup parentView = (ViewGroup) anchorView.getParent();
            if (parentView != null) {
                if (parentView instanceof PostView) {
                    return (PostView) parentView;
                } else {
                    return getPostViewByAnchor(parentView);
                }
            }
        }
        return null;
    }

    /**
     * 验证昵称是否合法
     */
    public static boolean isValidNickName(String nickName) {
        // Whitespace-only names fail here, but the pattern is then applied to the untrimmed name,
        // so leading or trailing spaces also fail.
        if (nickName == null || nickName.trim().length() <= 0) {
            return false;
        }

        // Allows 2 to 10 characters, each an ASCII letter, digit, underscore or a character in the
        // given CJK range; the two lookaheads reject a leading or trailing underscore. Example:
        // "a_b" passes, "_ab" and "ab_" fail, "a" is too short.
        String verifyReg = "^(?!_)(?!.*?_$)[a-zA-Z0-9_\u4e00-\u9fa5]{2,10}$";
        Pattern infoPattern = Pattern.compile(verifyReg);
        Matcher infoMatcher = infoPattern.matcher(nickName);
        // With both ^ and $ anchors, find behaves as a whole-string match.
        return infoMatcher.find();
    }

    /**
     * 获得绑定手机号码的Dialog
     */
    public static Dialog getBindMobileDialog(Context context, String title) {
        // Null context or title returns null, so callers must check before showing.
        if (context == null || title == null) {
            return null;
        }
        HexinDialog dialog = new HexinDialog(context, R.style.JiaoYiDialog);

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.view_lgt_bind_mobile_dialog_contentview, null);
        // Every color and button background is resolved through ThemeManager now, so the dialog
        // follows the theme active when it is built, not a later switch.
        contentView.setBackgroundColor(ThemeManager.getColor(context, R.color.global_bg));
        TextView tvTitle = (TextView) contentView.findViewById(R.id.dialog_title);
        tvTitle.setTextColor(ThemeManager.getColor(context, R.color.text_dark_color));

        View blueTopLine = contentView.findViewById(R.id.top_line);
        blueTopLine.setBackgroundColor(ThemeManager.getColor(context, R.color.new_blue));
        // This divider's id comes from a different R class than the other views here, so the
        // layout must contain that id.
        contentView.findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.middle_line).setBackgroundColor(ThemeManager.getColor(context, R.color.list_divide_color));
        contentView.findViewById(R.id.bottom_line).setBackgroundColor(ThemeManager.getColor(context, R.color.list_divide_color));

        // The three buttons are only styled here; no click listeners are set, so the caller wires
        // btn_bind_now, btn_bind_notshow and cancel_btn on the returned dialog.
        Button btnBindNow = (Button) contentView.findViewById(R.id.btn_bind_now);
        btnBindNow.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
        btnBindNow.setTextColor(ThemeManager.getColor(context, R.color.new_blue));

        Button btnBindNotShow = (Button) contentView.findViewById(R.id.btn_bind_notshow);
        btnBindNotShow.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
        btnBindNotShow.setTextColor(ThemeManager.getColor(context, R.color.text_light_color));

        Button btnCancel = (Button) contentView.findViewById(R.id.cancel_btn);
        btnCancel.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
        btnCancel.setTextColor(ThemeManager.getColor(context, R.color.text_light_color));

        tvTitle.setText(title);

        dialog.setContentView(contentView);
        return dialog;
    }

    /**
     * 当前记录日期是否不为当前日期
     */
    public static boolean isTheRecordDayNotTheCurrentDay(long recordSysTime) {
        // A zero or negative timestamp counts as a different day, so a missing record returns
        // true.
        if (recordSysTime > 0) {
            // Today's fields are read first, then the same Calendar is moved to the record time,
            // so both use the default time zone. Example: a record at 23:59 yesterday returns
            // true, one at 00:01 today returns false.
            Calendar c = Calendar.getInstance();
            int cYear = c.get(Calendar.YEAR);
            int cMonth = c.get(Calendar.MONTH);
            int cDay = c.get(Calendar.DAY_OF_MONTH);

            c.setTimeInMillis(recordSysTime);
            int rYear = c.get(Calendar.YEAR);
            int rMonth = c.get(Calendar.MONTH);
            int rDay = c.get(Calendar.DAY_OF_MONTH);

            // All three fields are compared because the day of month alone repeats across months
            // and years.
            if (cYear == rYear && cMonth == rMonth && cDay == rDay) {
                return false;
            }
        }
        return true;
    }

    /**
     * 根据不同用户id来生成key值 key+"_"+userid
     */
    public static String getGenerateWithUserIdKey(String key) {
        // With no user info or a null user id the key comes back unchanged. Example: key "draft"
        // with user id 42 becomes "draft_42".
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null && userInfo.getUserid() != null) {
            key += "_" + userInfo.getUserid();
        }
        return key;
    }

}
