/*
 * Shows a click area above a content section holding the CAS and VCM layouts; clicks slide the
 * section open or shut. The section's height is measured in the first onMeasure pass that sees it
 * at zero, then used as the target of both height animations. onFinishInflate binds the views and
 * hides the content. Each click flips isExpand, runs a 200 ms animation and swaps the arrow icon.
 * needFoldCasOrVcmView shuts an open section at once, with no animation.
 */
package com.evtanix.android.component.hangqing.hkus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.plat.android.R;

/**
 * 港股 收市竞价 + 市场调节 展开式收起view
 */
public class HkShouShiJingJiaExpandableView extends LinearLayout {

    private LinearLayout mContentView;
    private int mContentHeight = 0;
    private ImageView mIconExpand;
    private LinearLayout mClickArea;
    private boolean isExpand;
    private LinearLayout mCasLayout;
    private LinearLayout mVcmLayout;
    private EQBasicStockInfo mStockInfo;

    public HkShouShiJingJiaExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 第一次测量时，记录内容区域的高度
        if (mContentHeight == 0) {
            // Runs only while the cached height is 0, so later passes reuse the first non-zero
            // measurement.
            mContentView.measure(widthMeasureSpec, 0);
            mContentHeight = mContentView.getMeasuredHeight();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentView = (LinearLayout) findViewById(R.id.expand_value);
        mIconExpand = (ImageView) findViewById(R.id.button_icon_upordown);
        mClickArea = (LinearLayout) findViewById(R.id.click_area);
        mCasLayout = (LinearLayout) findViewById(R.id.shoushijingjia);
        mVcmLayout = (LinearLayout) findViewById(R.id.shichangtiaojie);
        mClickArea.setOnClickListener(new ExpandListener());
        // Starts hidden, matching isExpand's default of false.
        mContentView.setVisibility(GONE);

    }

    private String getCbasPrefix(){
        return null;
    }

    public void setStockInfo(EQBasicStockInfo stockInfo) {
        // Only stored here.
        mStockInfo = stockInfo;
    }

    /**
     * 需要收起VCM或者CAS的view，调用此方法
     */
    public void needFoldCasOrVcmView() {
        // Does nothing when closed; otherwise clears the animation on this view, hides the content
        // directly and shows the down arrow.
        if (isExpand) {
            isExpand = false;
            clearAnimation();
            if (mContentView.getVisibility() == View.VISIBLE) {
                mContentView.setVisibility(View.GONE);
            }
            mIconExpand.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                        R.drawable.hk_shoushijingjia_buttom_down));
        }
    }

    /**
     * Drives a view's layout height, not its drawing: from 0 up to targetHeight when down, or from
     * targetHeight down to 0 otherwise. With targetHeight 300 at time 0.25, down gives 75 and up
     * gives 225.
     */
    class DropDownAnim extends Animation {
        private int targetHeight;
        private View view;
        private boolean down;

        public DropDownAnim(View view, int targetHeight, boolean down) {
            this.view = view;
            this.targetHeight = targetHeight;
            this.down = down;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            int newHeight;
            if (down) {
                newHeight = (int) (targetHeight * interpolatedTime);
            } else {
                newHeight = (int) (targetHeight * (1 - interpolatedTime));
            }

            view.getLayoutParams().height = newHeight;
            view.requestLayout();
            // The content starts GONE, so the first frame makes it visible. Closing leaves it
            // visible at height 0.
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean willChangeBounds() {
            // Tells the framework this animation changes layout bounds.
            return true;
        }
    }
    /**
     * Created on first use and reused; each keeps the mContentHeight it was built with.
     */
    private Animation mAnimationDown;
    private Animation mAnimationUp;

    private class ExpandListener implements OnClickListener {

        @Override
        public final void onClick(View v) {
            // Stops any animation in progress before starting the other direction.
            clearAnimation();//清空之前的动画
            new StringBuilder();
            // isExpand flips at click time, not when the animation ends, so a quick second click
            // reverses it.
            if (!isExpand) {
                if (mAnimationDown == null) {
                    mAnimationDown = new DropDownAnim(mContentView, mContentHeight, true);
                    mAnimationDown.setDuration(200);
                }
                startAnimation(mAnimationDown);
                mIconExpand.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                        R.drawable.hk_shoushijingjia_buttom_up));
                isExpand = true;
            } else {
                isExpand = false;
                if (mAnimationUp == null) {
                    mAnimationUp = new DropDownAnim(mContentView, mContentHeight, false);
                    mAnimationUp.setDuration(200);
                }
                startAnimation(mAnimationUp);
                mIconExpand.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                        R.drawable.hk_shoushijingjia_buttom_down));

            }
        }
    }
}
