/*
 * Deletes the synced account behind a holding item and reloads the list. It tears down the owner's
 * slide view when that view is a SlideViewChiCang, logs the event, deletes the sync account, stops
 * real-time data for 2250 and clears the request page list before initData reloads.
 */
package unnamed;

import com.evtanix.util.business.ChiCangSyncManagerUtil;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.android.weituo.yyb.BaseAccount;
import android.view.View;

import com.evtanix.android.view.swipe.SlideViewChiCang;
import com.evtanix.android.weituo.component.ChiCangListComponent;
import com.evtanix.middleware.MiddlewareProxy;

/// 删除切换的点击事件
    public class DeleteSlideClickListener implements View.OnClickListener {
          final ChiCangListComponent.ChiCangAdapter holder;
          final ChiCangListComponent.HoldingItem data;
          public DeleteSlideClickListener(ChiCangListComponent.ChiCangAdapter adapter, ChiCangListComponent.HoldingItem item) {
              this.holder = adapter;
              this.data = item;
          }
          public void onClick(View view) {
              // The account comes from the item captured at construction, not from whatever row is
              // current.
              BaseAccount account = this.data.account;
              if ((ChiCangListComponent.getSlideView(this.holder.owner) instanceof SlideViewChiCang)) {
                  ((SlideViewChiCang)ChiCangListComponent.getSlideView(this.holder.owner)).destory();
              }
              HexinCBASUtil.logEvent("shanchu");
              ChiCangSyncManagerUtil.deleteSyncAccount(account);
              MiddlewareProxy.requestStopRealTimeData(2250);
              MiddlewareProxy.clearRequestPageList();
              this.holder.owner.initData();
          }
      }
