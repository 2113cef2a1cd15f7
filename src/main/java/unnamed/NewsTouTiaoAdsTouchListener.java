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
    * Action 2 is MotionEvent.ACTION_MOVE. Dragging drops the pending task. Returning false lets
    * the pager still swipe.
    */
   public boolean onTouch(View v, MotionEvent event) {
       if (event.getAction() == 2) {
           this.adsView.removeTask();
           this.adsView.iteratorviews(false);
       }

       return false;
   }
   
}
