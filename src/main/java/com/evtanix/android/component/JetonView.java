package com.evtanix.android.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import unnamed.JetonViewClickListener;
import unnamed.JetonViewDismissListener;

/**
 * 筹码 panel shown in a popup window over the chart: a tap on it closes the popup, and the
 * registered callback hears when it is gone.
 */
public class JetonView extends LinearLayout {

    /** Told when the popup of the panel has been dismissed. */
    public interface OnJetonDismissListener {
        void onDismiss(JetonView view);
    }

    private PopupWindow popupWindow;
    private OnJetonDismissListener dismissCallback;

    public JetonView(Context context) {
        super(context);
    }

    public JetonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnJetonDismissListener(OnJetonDismissListener listener) {
        this.dismissCallback = listener;
    }

    /** Shows the panel at the right edge of the anchor's window, width by height. */
    public void showAsPopup(View anchor, int width, int height) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this, width, height, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new JetonViewDismissListener(this));
            setOnClickListener(new JetonViewClickListener(this));
        }
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP, 0, 0);
        }
    }

    public static PopupWindow getPopupWindow(JetonView view) {
        return view.popupWindow;
    }

    public static OnJetonDismissListener getDismissCallback(JetonView view) {
        return view.dismissCallback;
    }
}
