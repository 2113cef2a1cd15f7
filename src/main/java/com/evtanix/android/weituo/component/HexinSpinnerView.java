/*
 * Selector row that opens its choices in a popup. onFinishInflate finds the text and arrow views,
 * by id or else the first match in the tree, and themes them. updateSpinner closes any open popup,
 * builds a new HexinSpinnerExpandView with the given items and listener, and shows it below this
 * view at this view's width. onDismiss, reached through SpinnerDismissListener, clears the list
 * and drops both the popup and list references, so each opening starts from new objects.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import unnamed.SpinnerDismissListener;

/**
 * A selector row of the trade forms: the chosen text and an arrow. updateSpinner opens the choices
 * in a popup below it; the listener gets the click with the type given to updateSpinner and sets
 * the text (updateSpinnerText) and closes the popup (dismissPop) itself.
 */
public class HexinSpinnerView extends LinearLayout {

    private TextView spinnerText;
    private ImageView arrowImage;
    private PopupWindow popupWindow;
    private HexinSpinnerExpandView expandView;

    public HexinSpinnerView(Context context) {
        super(context);
    }

    public HexinSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View text = findViewById(R.id.spinner_text);
        // Without R.id.spinner_text, the first TextView found depth-first is used instead.
        spinnerText = text instanceof TextView ? (TextView) text : findFirst(this, TextView.class);
        View arrow = findViewById(R.id.arrow_image);
        arrowImage = arrow instanceof ImageView ? (ImageView) arrow : findFirst(this, ImageView.class);
        if (arrowImage != null) {
            arrowImage.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hx_arrows));
        }
        if (spinnerText != null) {
            spinnerText.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        }
    }

    /**
     * Searches depth-first: a child is tested before its own children, and the first match wins.
     * Returns null when nothing matches.
     */
    private static <T extends View> T findFirst(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                T found = findFirst((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static ImageView getArrowView(HexinSpinnerView spinnerView) {
        return spinnerView.arrowImage;
    }

    /**
     * Opens the choices below this view.
     */
    public void updateSpinner(String[] items, int type,
                              HexinSpinnerExpandView.IHexinSpinnerExpandListOnItemClickLister listener) {
        // Closes the previous popup first, so this view never keeps two of its own popups open.
        dismissPop();
        expandView = new HexinSpinnerExpandView(getContext());
        expandView.setOrientation(VERTICAL);
        expandView.setAdapter(getContext(), items, type, listener);
        // The popup takes this view's current width, which is 0 before the first layout.
        popupWindow = new PopupWindow(expandView, getWidth(), LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(
                ThemeManager.getColor(getContext(), R.color.global_bg)));
        // Touches outside the popup are delivered to it, and the popup takes focus.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new SpinnerDismissListener(this));
        popupWindow.showAsDropDown(this);
    }

    public void updateSpinnerText(String text) {
        if (spinnerText != null) {
            spinnerText.setText(text);
        }
    }

    public String getSpinnerText() {
        // Returns "" when there is no text view.
        if (spinnerText == null || spinnerText.getText() == null) {
            return "";
        }
        return spinnerText.getText().toString();
    }

    public void hideArrowImage() {
        if (arrowImage != null) {
            arrowImage.setVisibility(View.GONE);
        }
    }

    public void dismissPop() {
        // Dismisses only a popup that is still showing; calling it again does nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Called when the popup has closed.
     */
    public void onDismiss() {
        // Clears the list's adapter and listeners before dropping it, so nothing in the closed
        // popup still points to the caller.
        if (expandView != null) {
            expandView.clearData();
            expandView = null;
        }
        popupWindow = null;
    }
}
