/*
 * Handles the delete tap for a bound fund account. When the adapter owner's slide view is a
 * ZCListIfundSlideView, it resets that view to its default state and removes the bound account.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.view.chicang.ZCListIfundSlideView;
import com.evtanix.android.weituo.component.ChiCangListComponent;

/// 删除基金账户的点击事件
public class DeleteIfundClickListener implements View.OnClickListener{
          final ChiCangListComponent.ChiCangAdapter holder;
          
          public DeleteIfundClickListener(ChiCangListComponent.ChiCangAdapter adapter) {
              this.holder = adapter;
          }
          
          public void onClick(View view) {
              // Logged before the type check, so the event is counted even when nothing is
              // removed.
              HexinCBASUtil.logEvent("ifund.shanchutongbu");
              if ((ChiCangListComponent.getSlideView(this.holder.owner) instanceof ZCListIfundSlideView)) {
                  ZCListIfundSlideView slideView = (ZCListIfundSlideView)ChiCangListComponent.getSlideView(this.holder.owner);
                  slideView.goToDefault();
                  slideView.removeBindJiJinAccout();
              }
          }
      }
