/*
 * Animation listener that hides a layout once its animation ends and can then move focus to the
 * RzrqJcBdq page's history layout. Start and repeat events are ignored.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.rzrq.RzrqJcBdq;

public class LayoutHideAnimationListener implements Animation.AnimationListener {
   final RzrqJcBdq bdq;
   final LinearLayout layout;
   final boolean requestHistoryFocus;

   public LayoutHideAnimationListener(RzrqJcBdq rzrqJcBdq, LinearLayout linearLayout, boolean flag) {
      this.bdq = rzrqJcBdq;
      this.layout = linearLayout;
      this.requestHistoryFocus = flag;
   }

   @Override
   public void onAnimationStart(Animation animation) {

   }

   @Override
   public void onAnimationRepeat(Animation animation) {

   }

   @Override
   public void onAnimationEnd(Animation animation) {
      // GONE is set only when the animation ends, so the layout stays visible while it plays.
      layout.setVisibility(View.GONE);
      // Focus moves only when the constructor flag was true; otherwise focus stays where it was.
      if(requestHistoryFocus){
         RzrqJcBdq.getHistoryLayout(bdq).requestFocus();
      }
   }
}
