/*
 * Builds in code a horizontal row made of a left arrow, a vertical title/name pair and a right
 * arrow, all themed single-line TextViews. setNames stores the list and showIndex posts an update
 * task with the index, the current title and both text views. updateIndex is a static entry point:
 * it records the index, refreshes the arrows and fades the name in. onClick works out the wrapped
 * neighbour index, shows it and tells the listener. Both arrows are visible only with at least two
 * names and a non-negative index.
 */
package com.evtanix.android.component.hangqing.qiquan;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.QiQuanLabelClearTask;
import unnamed.QiQuanTypePriceUpdateTask;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * 期权T型报价页的标题标签：the title "T型报价" over the name of the current underlying
 * (标的券), with left and right arrows that step through the underlyings of the list (wrapping
 * at both ends); a step fades the labels in and tells the listener the new index.
 */
public class QiQuanAnimationLabel extends LinearLayout implements View.OnClickListener {

    /**
     * 切换标的券时的回调
     */
    public interface OnIndexChangedListener {
        /**
         * Called from an arrow click with the new index, right after showIndex posts its update.
         */
        void onIndexChanged(int index);
    }

    private static final long ANIMATION_DURATION = 200;

    private TextView mLeftArrow;
    private TextView mTitleText;
    private TextView mNameText;
    private TextView mRightArrow;
    private String[] mNames;
    /**
     * Stays -1 until updateIndex sets it; while it is negative the arrows stay hidden and clicks
     * are ignored.
     */
    private int mCurrentIndex = -1;
    private OnIndexChangedListener mListener;

    public QiQuanAnimationLabel(Context context) {
        super(context);
        initViews();
    }

    public QiQuanAnimationLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The arrow glyphs are Unicode escapes; the sizes are in sp.
        mLeftArrow = createTextView("\u2039", 20);
        mRightArrow = createTextView("\u203a", 20);
        LinearLayout labels = new LinearLayout(getContext());
        labels.setOrientation(VERTICAL);
        labels.setGravity(Gravity.CENTER);
        mTitleText = createTextView("", 16);
        mNameText = createTextView("", 12);
        labels.addView(mTitleText);
        labels.addView(mNameText);
        mLeftArrow.setOnClickListener(this);
        mRightArrow.setOnClickListener(this);
        addView(mLeftArrow);
        addView(labels);
        addView(mRightArrow);
        // There are no names yet, so both arrows start invisible.
        updateArrows();
    }

    private TextView createTextView(String text, int size) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        textView.setTextColor(ThemeManager.getColor(getContext(), R.color.titlebar_title_color));
        // 6dp converted to pixels at the screen density.
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, 0, padding, 0);
        return textView;
    }

    /**
     * The index is stored before updateArrows so the arrows see it; the name then fades from 0.2
     * to full opacity over 200 ms.
     */
    public static void updateIndex(QiQuanAnimationLabel label, int index) {
        label.mCurrentIndex = index;
        label.updateArrows();
        AlphaAnimation animation = new AlphaAnimation(0.2f, 1.0f);
        animation.setDuration(ANIMATION_DURATION);
        label.mNameText.startAnimation(animation);
    }

    /**
     * Sets the names of the underlyings the arrows step through.
     */
    public void setNames(String[] names) {
        mNames = names;
        // Does not reset mCurrentIndex, so the arrows appear only once an index has been set.
        updateArrows();
    }

    /**
     * Shows the underlying at index of the list, on the view's thread.
     */
    public void showIndex(int index) {
        // No names or an index out of range does nothing.
        if (mNames == null || index < 0 || index >= mNames.length) {
            return;
        }
        post(new QiQuanTypePriceUpdateTask(this, index, mTitleText.getText().toString(), mTitleText,
                mNames[index], mNameText));
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void clearLabel() {
        // The fields are reset at once, and the text views are cleared later by a posted task.
        mNames = null;
        mCurrentIndex = -1;
        updateArrows();
        post(new QiQuanLabelClearTask(this, mTitleText, mNameText));
    }

    public void setOnIndexChangedListener(OnIndexChangedListener listener) {
        mListener = listener;
    }

    private void updateArrows() {
        // INVISIBLE rather than GONE keeps the arrows' space, so the labels do not shift.
        int visibility = mNames != null && mNames.length > 1 && mCurrentIndex >= 0 ? View.VISIBLE : View.INVISIBLE;
        mLeftArrow.setVisibility(visibility);
        mRightArrow.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        if (mNames == null || mNames.length < 2 || mCurrentIndex < 0) {
            return;
        }
        int size = mNames.length;
        // Wraps at both ends: with 5 names, left from 0 gives 4 and right from 4 gives 0; any view
        // other than the left arrow counts as the right one.
        int index = v == mLeftArrow ? (mCurrentIndex - 1 + size) % size : (mCurrentIndex + 1) % size;
        showIndex(index);
        // The listener hears at once, while the label's own update is still posted.
        if (mListener != null) {
            mListener.onIndexChanged(index);
        }
    }
}
