/*
 * Shows tracking information live in a floating overlay. Toggling showBuryPointToast on creates
 * the overlay manager and a main-thread Handler; callers send info text to that Handler, and arg1
 * selects the source. Messages with arg1 2 are classified as ad or web traffic by keyword, and
 * messages with arg1 0 become app-side entries. Each entry gets a colored span with its id field
 * highlighted and is passed to CBASFloatViewManager. Toggling again, or the overlay's exit button,
 * removes the overlay and the Handler.
 */
package com.evtanix.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.evtanix.plat.android.R;

public class BuryPointToastManager {

    private static BuryPointToastManager instance;

    /**
     * 广告流量关键字段
     */
    private static final String [] AD_CBAS_INFO_KEY_WORD = {
            "id=adm",
            "id=adt"
    };

    private static final String ENTER_STRING = "\n";

    private CBASFloatViewManager floatViewManager;

    private Context mContext;

    /**
     * Flipped by every showBuryPointToast call; true while the overlay should be shown.
     */
    private boolean mNeedShowBuryPointToast = false;

    /**
     * Exists only while the overlay is on: null before the first toggle and after
     * destoryCBASFloatView.
     */
    private Handler mHandler;

    private BuryPointToastManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static BuryPointToastManager getInstance(Context context) {
        if (instance == null) {
            instance = new BuryPointToastManager(context);
        }
        return instance;
    }

    public void showBuryPointToast() {
        mNeedShowBuryPointToast = !mNeedShowBuryPointToast;
        if (mNeedShowBuryPointToast) {
            // A manager that is still alive is reused, so toggling on does not add its windows a
            // second time.
            if(floatViewManager == null) {
                floatViewManager = new CBASFloatViewManager(mContext);
                floatViewManager.addFloatView();
            }
            // Bound to the main looper, so info posted from any thread updates the overlay on the
            // UI thread; empty text, or an arg1 other than 0 or 2, is ignored.
            mHandler = new Handler(Looper.getMainLooper()){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    String info = (String) msg.obj;
                    if(!TextUtils.isEmpty(info)) {
                        int type = msg.arg1;
                        if(type == 2) {
                            classifyCBASInfo(info);
                        }else if(type == 0) {
                            addUserCBASInfoItem(info);
                        }
                    }
                }
            };
        }else {
            destoryCBASFloatView();
        }
    }

    public void addUserCBASInfoItem(String info) {
        CBASInfoBean item = new CBASInfoBean();

        item.setCbasInfo("端 " + info + ENTER_STRING);
        item.setCbasType(0);
        // Both color arguments are the same resource, so the whole line is drawn in one color even
        // though the highlight range covers only the first info.length() characters.
        item.setBuilder(getHighlightIdText(0, info.length(), item.getCbasInfo(), R.color.cbasview_userinfo_textcolor, R.color.cbasview_userinfo_textcolor));
        floatViewManager.addCBASInfoItem(item);
    }

    public void addWebCBASInfoItem(String info) {
        CBASInfoBean item = new CBASInfoBean();
        String cbasInfo = "网 " + info + ENTER_STRING;
        item.setCbasInfo(cbasInfo);
        item.setCbasType(2);
        // Example: info "userid=5&id=x" gives "网 userid=5&id=x\n". The "id=" at index 6 follows
        // the letter 'r' and is skipped. The next, at 11, follows '&' and is kept. With no later
        // '&', end becomes the length 16, so indices 11 to 16 are highlighted.
        int start = cbasInfo.indexOf("id=");
        int end = -1;
        int temp = -1;
        // 跳过前面紧跟字母的"id="（如"userid="），只高亮独立的id字段
        while (start > 0) {
            temp = start - 1;
            char tempChar = cbasInfo.charAt(temp);
            if((tempChar >= 'a' && tempChar <= 'z') || (tempChar >= 'A' && tempChar <= 'Z')) {
                start = cbasInfo.indexOf("id=", start + 1);
            }else {
                break;
            }
        }
        // The two-character prefix means a real match is never at 0. With no standalone "id=",
        // start and end stay -1 and the whole line gets the normal color.
        if(start > 0) {
            end = cbasInfo.indexOf("&", start);
            if(end < 0) {
                end = cbasInfo.length();
            }
        }
        item.setBuilder(getHighlightIdText(start, end, cbasInfo, R.color.cbasview_webinfo_textcolor, R.color.cbasview_webinfo_textcolor_highlight));
        floatViewManager.addCBASInfoItem(item);
    }

    public void addWebAdCBASInfoItem(String info) {
        CBASInfoBean item = new CBASInfoBean();
        String cbasInfo = "广 " + info + ENTER_STRING;
        item.setCbasType(1);
        item.setCbasInfo(cbasInfo);
        // classifyCBASInfo routes here only when the text contains "id=adm" or "id=adt", so
        // "id=ad" is present; the highlight runs to the next '&' or to the end of the line.
        int start = cbasInfo.indexOf("id=ad");
        int end = cbasInfo.indexOf("&", start);
        if(end < 0) {
            end = cbasInfo.length();
        }
        item.setBuilder(getHighlightIdText(start,end, cbasInfo, R.color.cbasview_adinfo_textcolor, R.color.cbasview_adinfo_textcolor_highlight));
        floatViewManager.addCBASInfoItem(item);
    }

    private void classifyCBASInfo(String info) {
        // 判断是否为广告流量信息
        boolean isAdCbasInfo = false;
        // The text is ad traffic if it contains either "id=adm" or "id=adt"; the loop stops at the
        // first match, and with no match the info is treated as ordinary web traffic.
        for (String str : AD_CBAS_INFO_KEY_WORD) {
            isAdCbasInfo = info.contains(str);
            if (isAdCbasInfo) {
                break;
            }
        }
        if (isAdCbasInfo) {
            addWebAdCBASInfoItem(info);
        } else {
            addWebCBASInfoItem(info);
        }
    }

    private SpannableStringBuilder getHighlightIdText(int start, int end, String info, int normalColorId, int highlightColorId) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(info);
        // An empty or negative range leaves nothing to highlight, so one normal-colored span
        // covers the whole text.
        if(start >= end || start < 0) {
            ForegroundColorSpan normalSpan = new ForegroundColorSpan(mContext.getResources().getColor(normalColorId));
            stringBuilder.setSpan(normalSpan, 0, info.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return stringBuilder;
        }
        ForegroundColorSpan highlightSpan = new ForegroundColorSpan(mContext.getResources().getColor(highlightColorId));
        // Otherwise up to three non-overlapping spans are set: normal before start, highlight from
        // start to end, and normal from end onward. For start 11, end 16 and length 16, only the
        // first two are set.
        stringBuilder.setSpan(highlightSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 为高亮部分之前字段设置颜色
        if(start > 0) {
            ForegroundColorSpan normalSpan = new ForegroundColorSpan(mContext.getResources().getColor(normalColorId));
            stringBuilder.setSpan(normalSpan, 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 为高亮部分之后字段设置颜色
        if(end < info.length()) {
            ForegroundColorSpan normalSpan = new ForegroundColorSpan(mContext.getResources().getColor(normalColorId));
            stringBuilder.setSpan(normalSpan, end, info.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return stringBuilder;
    }

    public void destoryCBASFloatView() {
        mNeedShowBuryPointToast = false;
        // Both overlay windows are removed through the manager before it is dropped. Messages
        // still queued on the Handler are then cleared, so no info is delivered after teardown.
        floatViewManager.exitCBASInfoView();
        floatViewManager = null;
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }
    /**
     * Returns null while the overlay is off, so the overlay must be toggled on before info is
     * sent.
     */
    public Handler getHandler() {
        return mHandler;
    }
}
