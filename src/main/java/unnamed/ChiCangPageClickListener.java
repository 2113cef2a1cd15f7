/*
 * Routes title bar icon clicks by view id. One id opens the share popup, the other toggles the zc
 * info and passes the clicked view along, and clicks from any other view are ignored.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.view.View;

import com.evtanix.android.weituo.component.ChiCangListPage;

public class ChiCangPageClickListener implements View.OnClickListener{
          
          final ChiCangListPage page;
          
          public ChiCangPageClickListener(ChiCangListPage page) {
              this.page = page;
          }
          
          public void onClick(View view) {
              // The ids TitleBarViewFactory.createDualIconView gives its left (share) and right
              // (eye) icons
              if (view.getId() == 2131558452) {
                  ChiCangListPage.showSharePopup(this.page);
              } else if (view.getId() == 2131558453) {
                  ChiCangListPage.toggleZcInfo(this.page, view);
              }
          }
      }
