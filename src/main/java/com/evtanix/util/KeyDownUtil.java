/*
 * Holds one OnKeyDownListener in a lazily created, process-wide instance returned by getInstance.
 * removeOnKeyListener clears both the listener and the shared instance, so the next getInstance
 * builds a new object with no listener set.
 */
package com.evtanix.util;

import android.view.KeyEvent;

/**
 * @description 自定义按键监听工具类
 */
public class KeyDownUtil {

    public interface OnKeyDownListener {
        public boolean onKeyDownBack(int keyCode, KeyEvent event);
    }

    private OnKeyDownListener onKeyDownListener;

    public OnKeyDownListener getKeyDownListener() {
        return onKeyDownListener;
    }

    public void setOnKeyDownListener(OnKeyDownListener listener) {
        onKeyDownListener = listener;
    }

    public void removeOnKeyListener() {
        onKeyDownListener = null;
        keyDownUtil = null;
    }

    private static KeyDownUtil keyDownUtil;
    public static KeyDownUtil getInstance() {
        if (keyDownUtil == null) {
            synchronized (KeyDownUtil.class) {
                if (keyDownUtil == null) {
                    keyDownUtil = new KeyDownUtil();
                }
            }
        }
        return keyDownUtil;
    }
}
