/*
 * Shows a spinner with an optional message in one horizontal row, built once by the constructor
 * through init. mDismissListeners is shared by the register and unregister methods, onBackPressed
 * and onRemove. A back press first lets the platform handle the dialog, then calls each registered
 * listener in the order it was added. onRemove empties the list before it dismisses, so nothing
 * that runs after it reaches a listener.
 */
package com.evtanix.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 等待对话框：一个转圈进度条和一行提示文字。用户按返回键关闭时通知已注册的
 * ProcessDialogDismissListener（如取消正在进行的连接）；代码调用 cancel/dismiss 不通知。
 */
public class HXProgressDialog extends Dialog {

    public interface ProcessDialogDismissListener {
        void onDialogDismiss();
    }

    /**
     * Keeps insertion order with no duplicates and no nulls; that order is the order of
     * notification.
     */
    private final List<ProcessDialogDismissListener> mDismissListeners = new ArrayList<ProcessDialogDismissListener>();
    private TextView mMessageView;

    public HXProgressDialog(Context context) {
        // The one-argument form uses the project's progress dialog style.
        this(context, R.style.HXProgressBarDialogStyle);
    }

    public HXProgressDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        // One padding value serves for all four sides of the row and as the gap between the
        // spinner and the text.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.apply_margin_15);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mMessageView = new TextView(context);
        mMessageView.setPadding(padding, 0, 0, 0);
        mMessageView.setTextColor(ThemeManager.getColor(context, R.color.text_dark_color));
        // Stays hidden until setMessage receives non-empty text.
        mMessageView.setVisibility(TextView.GONE);
        content.addView(mMessageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
        // Touches outside the dialog do not close it, so the back key is the user's way out here.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 设置提示文字，为空时只显示进度条
     */
    public void setMessage(CharSequence message) {
        mMessageView.setText(message);
        // Both null and "" count as empty; either one hides the text view, so no blank gap is left
        // beside the spinner.
        mMessageView.setVisibility(message == null || message.length() == 0 ? TextView.GONE : TextView.VISIBLE);
    }

    public void registerDialogDismissListener(ProcessDialogDismissListener listener) {
        // A listener that is already present is skipped, so it is called at most once per back
        // press.
        if (listener != null && !mDismissListeners.contains(listener)) {
            mDismissListeners.add(listener);
        }
    }

    public void unregisterDialogDismissListener(ProcessDialogDismissListener listener) {
        // Removing a listener that was never registered, or null, changes nothing.
        mDismissListeners.remove(listener);
    }

    @Override
    public void onBackPressed() {
        // The platform's own back handling runs before the listeners.
        super.onBackPressed();
        // The loop runs over a copy, so a listener may unregister itself during its callback
        // without breaking the iteration.
        for (ProcessDialogDismissListener listener : new ArrayList<ProcessDialogDismissListener>(mDismissListeners)) {
            listener.onDialogDismiss();
        }
    }

    /**
     * 页面移除时调用：关闭对话框并清除监听
     */
    public void onRemove() {
        // Clearing first means the dismiss below notifies no one.
        mDismissListeners.clear();
        if (isShowing()) {
            dismiss();
        }
    }
}
