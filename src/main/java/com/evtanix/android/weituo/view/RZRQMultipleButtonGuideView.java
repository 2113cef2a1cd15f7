/*
 * Plays a scripted demonstration of a multi-option trade button on top of a touch-blocking
 * overlay. After inflation, the view wires up its children and creates the model that supplies the
 * button entries, and setBuyState then loads buy or sell titles and styling. startDemo waits one
 * second, switches the button to its second entry, and slides a move indicator left and back,
 * returning the button to its first entry on the way back. About a second after the slide ends,
 * the finish listener fires once; the close button's listener also fires at most once.
 */
package com.evtanix.android.weituo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.MultipleButton;
import com.evtanix.android.weituo.flashorder.RZRQMultipleButtonModel;
import com.evtanix.android.weituo.rzrq.RzrqButtonModel;
import com.evtanix.plat.android.R;

import java.util.List;

public class RZRQMultipleButtonGuideView extends RelativeLayout {

    private View mMoveIndicator;
    private List<RzrqButtonModel> mButtonModels;
    private MultipleButton mButton;
    private View.OnClickListener mOnCloseBtnClickListener;
    /**
     * Used both for the button's own switch animation and for each leg of the indicator slide.
     */
    private static final int DURATION = 1500;
    /**
     * Subtracted from DURATION for the slide; at zero, each slide leg lasts exactly as long as the
     * button animation.
     */
    private static final int DURATION_OFFSET = 0;
    private OnDemoFinishListener mOnDemoFinishListener;
    private View mHintView;
    private RZRQMultipleButtonModel mRZRQMultipleButtonModel;

    public RZRQMultipleButtonGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        mRZRQMultipleButtonModel = new RZRQMultipleButtonModel();
    }

    private void initView() {
        RelativeLayout overlay = (RelativeLayout) findViewById(R.id.overlay);
        // Returning true consumes every touch that reaches the overlay, so the views beneath it
        // cannot be used during the demo.
        overlay.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mButton = (MultipleButton) findViewById(R.id.button);
        mButton.setDuration(DURATION);
        mButton.setDialogShowAsDropDown(false);
        mMoveIndicator = findViewById(R.id.move_indicator);
        mHintView = findViewById(R.id.hint);
        findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is cleared after its first call, so repeated taps on close run it
                // only once.
                if (mOnCloseBtnClickListener != null) {
                    mOnCloseBtnClickListener.onClick(v);
                    mOnCloseBtnClickListener = null;
                }
            }
        });
    }

    public void setBuyState(boolean isBuy) {
        // Requires onFinishInflate to have run, since the model and button are created there; the
        // titles follow the order of the returned models.
        mButtonModels = mRZRQMultipleButtonModel.getRzrqButtonModels(isBuy);
        mButton.setMultipleButtonTitles(getButtonTitles());
        if (isBuy) {
            mButton.setBackgroundResId(ThemeManager.getDrawableRes(getContext(), R.drawable.wt_red_button_background));
            mHintView.setBackgroundResource(R.drawable.icon_switch_buy);
        } else {
            mButton.setBackgroundResId(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_sale_bg));
            mHintView.setBackgroundResource(R.drawable.icon_switch_sell);
        }
    }

    public void setOnDemoFinishListener(OnDemoFinishListener onDemoFinishListener) {
        this.mOnDemoFinishListener = onDemoFinishListener;
    }


    public void setOnCloseBtnClickListener(OnClickListener onClickListener) {
        mOnCloseBtnClickListener = onClickListener;
    }

    /**
     * Each call posts another run. The timeline is a one-second delay, a 1500ms slide out, a
     * 1500ms slide back, then one more second before finish, about five seconds in all.
     */
    public void startDemo() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mButton.setCurrentIndex(1, true);
                // The offset is two thirds of the button width in whole pixels and is negative, so
                // the indicator moves left; a 300px button gives -200px.
                Animation translateAnimation = new TranslateAnimation(0, -mButton.getWidth() * 2 / 3, 0, 0);
                translateAnimation.setDuration(DURATION - DURATION_OFFSET);
                // One repeat in REVERSE mode brings the indicator back along the same path, so it
                // ends where it started.
                translateAnimation.setRepeatCount(1);
                translateAnimation.setRepeatMode(Animation.REVERSE);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (null != mOnDemoFinishListener) {
                            // The listener is checked again after the extra second because an
                            // earlier run may have called and cleared it in the meantime.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != mOnDemoFinishListener) {
                                        mOnDemoFinishListener.finish();
                                        mOnDemoFinishListener = null;
                                    }
                                }
                            }, 1000);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        mButton.setCurrentIndex(0, true);
                    }
                });
                mMoveIndicator.setAnimation(translateAnimation);
                translateAnimation.startNow();
            }
        }, 1000);
    }

    /**
     * 获取展示用title
     */
    private String[] getButtonTitles() {
        // Assumes setBuyState has filled mButtonModels; the array has the same size and order as
        // that list.
        String[] titles = new String[mButtonModels.size()];
        int i = 0;
        for (RzrqButtonModel rzrqButtonModel : mButtonModels) {
            titles[i] = rzrqButtonModel.buttonText;
            i++;
        }
        return titles;
    }

    public interface OnDemoFinishListener {
        void finish();
    }
}
