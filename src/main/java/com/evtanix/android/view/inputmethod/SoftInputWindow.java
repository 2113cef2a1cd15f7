/*
 * Dialog used as a docked input window: the constructor pins it to the bottom of the screen, and
 * the size and gravity methods keep width and height consistent with the docking edge. For TOP or
 * BOTTOM gravity, "size" means the height and the width fills the parent; for any other gravity
 * the two roles swap. setToken attaches the window to a given window token.
 */
package com.evtanix.android.view.inputmethod;

import android.app.Dialog;
import android.content.Context;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;

/**
 * Dialog docked at the bottom of the screen that hosts the soft input.
 */
class SoftInputWindow extends Dialog {
    public void setToken(IBinder token) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.token = token;
        getWindow().setAttributes(lp);
    }

    public SoftInputWindow(Context context, int theme) {
        super(context, theme);
        initDockWindow();
    }

    /**
     * Gravity is compared by equality, so a combined value such as BOTTOM|CENTER_HORIZONTAL counts
     * as a side dock, and the width is returned.
     */
    public int getSize() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        return (lp.gravity == Gravity.TOP || lp.gravity == Gravity.BOTTOM) ? lp.height
                : lp.width;
    }

    /**
     * Example: setSize(300) while docked at BOTTOM gives width FILL_PARENT and height 300.
     */
    public void setSize(int size) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (lp.gravity == Gravity.TOP || lp.gravity == Gravity.BOTTOM) {
            lp.width = WindowManager.LayoutParams.FILL_PARENT;
            lp.height = size;
        } else {
            lp.width = size;
            lp.height = WindowManager.LayoutParams.FILL_PARENT;
        }
        getWindow().setAttributes(lp);
    }

    /**
     * Width and height are swapped only when the docking axis changes, and setAttributes is only
     * called in that case. For example, BOTTOM with full width and height 300, moved to LEFT,
     * becomes width 300 and full height.
     */
    public void setGravity(int gravity) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        boolean changed = (lp.gravity == Gravity.TOP || lp.gravity == Gravity.BOTTOM)
                != (gravity == Gravity.TOP || gravity == Gravity.BOTTOM);
        lp.gravity = gravity;
        if (changed) {
            int tmp = lp.width;
            lp.width = lp.height;
            lp.height = tmp;
            getWindow().setAttributes(lp);
        }
    }

    private void initDockWindow() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        // setFlags takes (flags, mask). FLAG_DIM_BEHIND is in the mask but not in the flags, so
        // dimming is cleared, while layout-in-screen and not-focusable are set.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Both key handlers only delegate to Dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }
}
