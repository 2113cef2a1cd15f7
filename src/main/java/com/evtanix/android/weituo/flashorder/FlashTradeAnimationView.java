/*
 * Draws a text label that starts centered on a touch point and flies to a target point along a
 * curved path in 350 steps. onFinishInflate finds the label, then initView sets its text, size,
 * colors and start position from the MotionEvent. startRunAnimation then builds a Trajectory from
 * that start to the target and runs a ValueAnimator whose update listener is given this view.
 * trajectoryOf and textViewOf expose the private fields to that listener. The calls must come in
 * this order, because initView uses textView and startRunAnimation uses the x and y that initView
 * stores.
 */
package com.evtanix.android.weituo.flashorder;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import unnamed.FlashTradeAnimUpdateListener;

public class FlashTradeAnimationView extends RelativeLayout {
    private ValueAnimator objectAnim;
    private TextView textView;
    private Trajectory trajectory;
    /**
     * This is the label's top-left start position in pixels; initView sets it and
     * startRunAnimation uses it as the trajectory's start.
     */
    private int x;
    private int y;

    public static Trajectory trajectoryOf(FlashTradeAnimationView view) {
        return view.trajectory;
    }

    public static TextView textViewOf(FlashTradeAnimationView view) {
        return view.textView;
    }

    public FlashTradeAnimationView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public FlashTradeAnimationView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FlashTradeAnimationView(Context context) {
        super(context);
    }

    @Override // android.view.View
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.textView = (TextView) findViewById(R.id.flash_trade_text);
    }

    /**
     * Text size is 1.5 times f in raw pixels. The start point centers the text on the
     * touch. For example, rawX 300 with text 100 wide gives x = 250, and rawY 500 with f2 = 40
     * gives y = 480.
     */
    public void initView(MotionEvent motionEvent, String str, float f, float f2) {
        setBackgroundColor(getResources().getColor(R.color.black_2A2A2A));
        this.textView.setTextColor(ThemeManager.getColor(getContext(), R.color.new_gray_ff888888));
        this.textView.setText(str);
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (f * 1.5));
        this.x = (int) (motionEvent.getRawX() - (this.textView.getPaint().measureText(str) / 2.0f));
        this.y = (int) (motionEvent.getRawY() - (f2 / 2.0f));
        // Height is then overridden with f2.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = this.y;
        layoutParams.leftMargin = this.x;
        layoutParams.height = (int) f2;
        this.textView.setLayoutParams(layoutParams);
    }

    public void startRunAnimation(float f, float f2, Animator.AnimatorListener animatorListener) {
        // A running animation is cancelled first so that two animations do not move the same
        // label. Cancelling fires the old animator's listener callbacks.
        if (this.objectAnim != null && this.objectAnim.isRunning()) {
            this.objectAnim.cancel();
        }
        this.trajectory = new Trajectory(new PointF(this.x, this.y), new PointF(f, f2), 350);
        // Values from 0 to 350 over 350 ms give about one trajectory step per millisecond. The
        // last value, 350, equals the step count, so the label ends at the target.
        this.objectAnim = ValueAnimator.ofInt(0, 350);
        this.objectAnim.setDuration(350L);
        this.objectAnim.addUpdateListener(new FlashTradeAnimUpdateListener(this));
        this.objectAnim.addListener(animatorListener);
        this.objectAnim.start();
    }

    public static class Trajectory {
        private PointF pcurr;
        private PointF pfinal;
        private double xstep;
        private double estep;

        /**
         * Gives outside code access to the private yAt.
         */
        public static int yOf(Trajectory trajectory, int i) {
            return trajectory.yAt(i);
        }

        public Trajectory(PointF pointF, PointF pointF2, int i) {
            this.pcurr = pointF;
            this.pfinal = pointF2;
            float dy = this.pfinal.y - this.pcurr.y;
            // constant horizontal speed, vertical movement with constant acceleration
            this.xstep = (this.pfinal.x - this.pcurr.x) / i;
            // estep is the acceleration that covers dy in i steps from rest: y(i) = y0 +
            // estep*i*i/2 = y0 + dy. With start (250, 480), end (50, 1180) and i = 350, xstep is
            // about -0.571 and estep is 1400/122500. At step 175, x is 150 and y is 655, halfway
            // across but only a quarter of the way down.
            this.estep = dy * 2.0f / (i * i);
        }

        public int xAt(int i) {
            // Positions are truncated to whole pixels.
            return (int) (this.pcurr.x + this.xstep * i);
        }

        private int yAt(int i) {
            return (int) (this.pcurr.y + this.estep * i * i / 2.0);
        }
    }
}
