/*
 * Touch listener for the ad carousel that reacts only to move events.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.component.NewsTouTiaoAdsView;

public class NewsTouTiaoAdsTouchListener implements View.OnTouchListener
{
   final NewsTouTiaoAdsView	adsView;
   
   public NewsTouTiaoAdsTouchListener( NewsTouTiaoAdsView view )
   {
      this.adsView = view;
   }
   
   /**
    * Dragging drops the pending task. Returning false lets
    * the pager still swipe.
    */
   public boolean onTouch(View v, MotionEvent event) {
       if (event.getAction() == MotionEvent.ACTION_MOVE) {
           // Every ACTION_MOVE event repeats this pair, not just the first move of a drag.
           this.adsView.removeTask();
           this.adsView.iteratorviews(false);
       }

       return false;
   }
   
}
