/*
 * Keeps one custom soft keyboard per page and lets the EditTexts on the current page share it.
 * getSoftKeyboard looks up the page that MiddlewareProxy reports as current, and creates and
 * registers a keyboard for it on first use. bindSoftKeyboard registers an EditText with that
 * keyboard and hides the keyboard when the field loses focus. Entries stay in the page map until
 * removeSoftKeyboard is called for that page. avoidSystemKeyBoard stops the system input method
 * from showing on focus, so only the custom keyboard appears.
 */
package com.evtanix.util;

import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evtanix.android.ui.Page;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard.HexinEditTextHolder;
import com.evtanix.middleware.MiddlewareProxy;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 全局键盘帮助类 通过此类使每个view使用同一个键盘
 */
public class SoftKeyboardHelper {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static SoftKeyboardHelper softKeyboardHelper = new SoftKeyboardHelper();

    private SoftKeyboardHelper() {
    }

    public static SoftKeyboardHelper getInstance() {
        return softKeyboardHelper;
    }

    /**
     * Built lazily on the first getSoftKeyboard call. removeSoftKeyboard is the only place that
     * removes entries.
     */
    private Map<Page, HexinCommonSoftKeyboard> softKeyboards;

    /**
     * 绑定软键盘
     *
     * @param et
     * @param type
     * @return
     */
    public HexinEditTextHolder bindSoftKeyboard(EditText et, int type) {
        HexinCommonSoftKeyboard softKeyboard = getSoftKeyboard();
        // With no current page there is nothing to register with, so null is returned and the
        // field's listener is left unchanged.
        if (softKeyboard == null) {
            return null;
        }
        HexinEditTextHolder holder = new HexinEditTextHolder(et, type);
        softKeyboard.registeEditToKeyboard(holder);
        // The existing focus listener is captured and called after the hide, so earlier behaviour
        // is kept. Binding the same field twice nests the wrappers, and the keyboard is then
        // hidden once per layer.
        final OnFocusChangeListener orginFocusLis = et.getOnFocusChangeListener();
        et.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Goes through the page that is current when focus is lost, which may differ
                    // from the page the field was bound on.
                    softKeyboardHelper.hideCurrentKeyboard();
                }
                if (orginFocusLis != null) {
                    orginFocusLis.onFocusChange(v, hasFocus);
                }
            }
        });
        return holder;
    }


    /**
     * 获取软键盘
     *
     * @return
     */
    public HexinCommonSoftKeyboard getSoftKeyboard() {
        if (softKeyboards == null) {
            softKeyboards = new HashMap<Page, HexinCommonSoftKeyboard>();
        }
        // A missing current page returns null before any keyboard is created.
        Page currentPage = MiddlewareProxy.getCurrentPage();
        if (currentPage == null) {
            return null;
        }
        HexinCommonSoftKeyboard softKeyboard = softKeyboards.get(currentPage);
        if (softKeyboard == null) {
            // The keyboard is built from the page root view's context, so the page needs a root
            // view at this point.
            softKeyboard = new HexinCommonSoftKeyboard(currentPage.getRootView().getContext());
            // Registration with the current page happens only on this first creation. Later calls
            // reuse the cached keyboard.
            softKeyboards.put(MiddlewareProxy.getCurrentPage(), softKeyboard);
            // 注册
            MiddlewareProxy.registeHexinKeyboardToCurrentPage(softKeyboard);
        }
        return softKeyboard;
    }

    /**
     * 隐藏键盘
     */
    public void hideCurrentKeyboard() {
        // Because this goes through getSoftKeyboard, a current page that has no keyboard yet gets
        // one created and registered before it is hidden.
        HexinCommonSoftKeyboard softKeyboard = getSoftKeyboard();
        if (softKeyboard != null) {
            softKeyboard.hideSoftKeyboard();
        }
    }

    /**
     * 页面退出时 移除键盘
     *
     * @param page
     * @return
     */
    public HexinCommonSoftKeyboard removeSoftKeyboard(Page page) {
        // Returns the removed keyboard, or null if none was stored. It neither hides nor
        // unregisters the keyboard.
        if (page == null || softKeyboards == null || softKeyboards.size() == 0) {
            return null;
        }
        return softKeyboards.remove(page);
    }


    /**
     * 屏蔽系统软键盘在获取焦点时弹出
     *
     * @param editText
     */
    public static void avoidSystemKeyBoard(EditText editText) {

        if (editText == null) {
            return;
        }

        try {
            Method method;
            // API 15 and API 16+ reach the show-on-focus switch through differently named methods
            // found by reflection. getMethod sees only public methods, and a missing one throws
            // into the catch below.
            if (Build.VERSION.SDK_INT == 15) {
                method = editText.getClass().getMethod("setSoftInputShownOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } else if (Build.VERSION.SDK_INT > 15) {
                method = editText.getClass().getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            }

            //版本低 用此方法
            if (Build.VERSION.SDK_INT < 14) {//4.0以下
                // Below API 14 no reflective call runs, so the raw input type is set to TYPE_NULL
                // instead.
                editText.setRawInputType(InputType.TYPE_NULL);
            }else if(Build.VERSION.SDK_INT == 14){//4.0
                //4.0 调用隐藏软键盘方法
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // API 14 also gets no reflective call, so it hides the input method from the
                // field's window directly.
                imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            // Any reflection or service failure is only logged, and the field keeps its default
            // behaviour.
            Log.e("AM_LOG", "" + e.getMessage());
        }
    }
}
