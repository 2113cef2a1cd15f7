/*
 * Passes straight to Toast.makeText; the private constructor keeps the class static-only, and the
 * caller still calls show().
 */
package com.evtanix.android.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 系统Toast的统一入口：按调用方传入的时长显示一条文字提示。
 */
public class ToastCompat {

    private ToastCompat() {
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
