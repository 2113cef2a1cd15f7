/*
 * Shows the view's ads unless the current activity is a Hexin with dialogs waiting in its pending
 * list. In that case it returns without showing and without rescheduling itself, while any other
 * or missing activity lets the ads show.
 */
package unnamed;

import com.evtanix.android.weituo.component.AdYYBListView;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;

public class AdYYBDelayedLoadTask implements Runnable{
      final AdYYBListView pageView;
      
      public AdYYBDelayedLoadTask(AdYYBListView view) {
          this.pageView = view;
      }
      
      @Override
      public void run() {
          if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getActivity() != null && MiddlewareProxy.getUiManager().getActivity() instanceof Hexin) {
              Hexin hexin = (Hexin) MiddlewareProxy.getUiManager().getActivity();
              if (hexin.getPendingDialogList() != null && hexin.getPendingDialogList().size() > 0) {
                  return;
              }
          }
          AdYYBListView.showAds(this.pageView);
      }
  }
