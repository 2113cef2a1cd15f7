/*
 * Drives the chip entrance in three chained stages: a slide-in, a bounce that raises and enlarges
 * the chips, and a quick reset. Listener classes start each next stage and read the four view
 * fields directly. The views are copied from the popup at construction, so this must be created
 * after the popup's content view is built.
 */
package unnamed;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 筹码动画管理
 */
public class JetonAnimator {

    /**
     * Package-visible so the listener classes can change their visibility and animate them.
     */
    ImageView leftImage = null;
    ImageView centerImage = null;
    ImageView rightImage = null;
    TextView titleText = null;

    public JetonAnimator(JetonPopup popup) {
        bindViews(popup);
    }

    private void bindViews(JetonPopup popup) {

        titleText = popup.getTitleText();
        centerImage = popup.getCenterImage();
        leftImage = popup.getLeftImage();
        rightImage = popup.getRightImage();
    }

    /**
     * 动画开始，筹码出现
     */
    public void slideIn() {

        rightImage.setVisibility(View.VISIBLE);

        // Both chips move from 40 to 20; playBounce starts them from 20, which avoids a jump.
        ObjectAnimator translateOut = ObjectAnimator.ofFloat(rightImage, "translationY", 40, 20);
        ObjectAnimator translateIn = ObjectAnimator.ofFloat(leftImage, "translationY", 40, 20);

        AnimatorSet slidAnim = new AnimatorSet();
        slidAnim.play(translateOut).with(translateIn);

        slidAnim.setDuration(70);
        slidAnim.addListener(new SlideInListener(this));
        slidAnim.start();
    }

    /**
     * 筹码进入动画
     */
    final void playBounce() {
        // Over 100 ms, the left chip rises 20 to -15 and grows from 0.1, the center chip rises 30
        // to -30 from 0.27, and the right chip rises and grows to 1.5.
        ObjectAnimator goingUpAnim0 = ObjectAnimator.ofFloat(leftImage, "translationY", 20, -15);
        ObjectAnimator enlargeProY0 = ObjectAnimator.ofFloat(leftImage, "scaleY", 0.1f, 1.0f);
        ObjectAnimator enlargeProX0 = ObjectAnimator.ofFloat(leftImage, "scaleX", 0.1f, 1.0f);

        ObjectAnimator goingUpAnim1 = ObjectAnimator.ofFloat(centerImage, "translationY", 30, -30);
        ObjectAnimator enlargeProY1 = ObjectAnimator.ofFloat(centerImage, "scaleY", 0.27f, 1.0f);
        ObjectAnimator enlargeProX1 = ObjectAnimator.ofFloat(centerImage, "scaleX", 0.27f, 1.0f);

        ObjectAnimator goingUpAnim2 = ObjectAnimator.ofFloat(rightImage, "translationY", 20, -15);
        ObjectAnimator enlargeProY2 = ObjectAnimator.ofFloat(rightImage, "scaleY", 1.0f, 1.5f);
        ObjectAnimator enlargeProX2 = ObjectAnimator.ofFloat(rightImage, "scaleX", 1.0f, 1.5f);

        AnimatorSet mAnimSet = new AnimatorSet();
        mAnimSet.playTogether(goingUpAnim0, enlargeProY0, enlargeProX0, goingUpAnim1, enlargeProY1, enlargeProX1, goingUpAnim2, enlargeProY2, enlargeProX2);
        mAnimSet.setInterpolator(new DecelerateInterpolator());
        mAnimSet.setDuration(100);


        // Single-value animators start from the current translation, returning center and left to
        // 0 in 30 ms.
        ObjectAnimator goingBackAnim0 = ObjectAnimator.ofFloat(centerImage, "translationY", 0);
        ObjectAnimator goingBackAnim1 = ObjectAnimator.ofFloat(leftImage, "translationY", 0);

        AnimatorSet resetSet = new AnimatorSet();
        resetSet.play(goingBackAnim1).with(goingBackAnim0);

        resetSet.setDuration(30);
        resetSet.addListener(new BounceListener(this));

        // resetSet runs only when ResetListener sees the bounce end.
        mAnimSet.addListener(new ResetListener(this, resetSet));

        mAnimSet.start();

    }

}
