/*
 * Slides a child with id content in and out of view over 250 ms, moving it from one of its own
 * heights above its place down into place, and back up. mExpanded records whether the drawer is
 * open. mAnimating blocks another open or close while a slide runs. Both flags change only when a
 * slide starts and in EndListener.onAnimationEnd. The content is hidden after inflation, made
 * visible before it slides in and hidden again after it slides out. Without a content child, every
 * open and close call is ignored.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.evtanix.plat.android.R;

/**
 * A drawer that slides its content (the child with id content) down into view and back up. Its
 * other children stay in place. The listeners hear when the drawer has finished opening or
 * closing.
 */
public class MultiDirectionSlidingDrawer extends LinearLayout {

    public interface OnDrawerOpenListener {
        void onDrawerOpened();
    }

    public interface OnDrawerCloseListener {
        void onDrawerClosed();
    }

    /**
     * Length of each slide in milliseconds.
     */
    private static final int ANIMATION_DURATION = 250;

    private View mContent;
    /**
     * Set only when a slide ends, so it stays false while the drawer is still opening.
     */
    private boolean mExpanded = false;
    /**
     * True from the start of a slide until its onAnimationEnd; open and close calls made meanwhile
     * are dropped, not queued.
     */
    private boolean mAnimating = false;
    private OnDrawerOpenListener mOnDrawerOpenListener;
    private OnDrawerCloseListener mOnDrawerCloseListener;

    public MultiDirectionSlidingDrawer(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = findViewById(R.id.content);
        if (mContent != null) {
            // Starts closed: the content is hidden and mExpanded is false, so the two agree.
            mContent.setVisibility(View.GONE);
        }
    }

    public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
        mOnDrawerOpenListener = listener;
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
        mOnDrawerCloseListener = listener;
    }

    public boolean isOpened() {
        return mExpanded;
    }

    /**
     * While a slide runs, whichever method this picks returns at once because mAnimating is set.
     */
    public void animateToggle() {
        if (mExpanded) {
            animateClose();
        } else {
            animateOpen();
        }
    }

    /**
     * Slides the content in from above; the open listener is told once it is in place.
     */
    public void animateOpen() {
        if (mExpanded || mAnimating || mContent == null) {
            return;
        }
        // The content must be visible before the animation starts, or nothing would be drawn
        // during the slide.
        mContent.setVisibility(View.VISIBLE);
        mAnimating = true;
        // Y goes from -1 to 0 of the content's own height: from just above its place down into it,
        // with X unchanged.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(ANIMATION_DURATION);
        animation.setAnimationListener(new EndListener(true));
        mContent.startAnimation(animation);
    }

    /**
     * Slides the content back up and hides it; the close listener is told once it is gone.
     */
    public void animateClose() {
        if (!mExpanded || mAnimating || mContent == null) {
            return;
        }
        mAnimating = true;
        // Y goes from 0 to -1 of its own height, ending just above its place; the content stays
        // visible until the end listener hides it.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        animation.setDuration(ANIMATION_DURATION);
        animation.setAnimationListener(new EndListener(false));
        mContent.startAnimation(animation);
    }

    /**
     * One listener is made per slide; opening tells onAnimationEnd which final state and callback
     * to apply.
     */
    private class EndListener implements Animation.AnimationListener {
        private final boolean opening;

        EndListener(boolean opening) {
            this.opening = opening;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mAnimating = false;
            // The state flips only here, so isOpened reports the old state for the whole 250 ms.
            mExpanded = opening;
            if (opening) {
                if (mOnDrawerOpenListener != null) {
                    mOnDrawerOpenListener.onDrawerOpened();
                }
            } else {
                // The translation is not kept after the animation, so the content is hidden here
                // to keep it from showing again in its place once the slide ends.
                mContent.setVisibility(View.GONE);
                if (mOnDrawerCloseListener != null) {
                    mOnDrawerCloseListener.onDrawerClosed();
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
