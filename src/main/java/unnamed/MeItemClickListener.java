/*
 * Turns a click on a "me" menu row into navigation. It builds a level-1 goto action for the item's
 * pageId, changes it for a few special items, then executes it through MiddlewareProxy. Some
 * branches return early without navigating at all.
 */
package unnamed;

import com.evtanix.android.WeituoNewUtil;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQAction;
import android.view.View;

import com.evtanix.android.component.huafu.MeForHuaFu;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 我的页面列表项点击监听。
 */
public class MeItemClickListener implements View.OnClickListener {
    final MeForHuaFu.ItemAdapter holder;
    final int position;

    public MeItemClickListener(MeForHuaFu.ItemAdapter anAdapter, int pos) {
        holder = anAdapter;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when the list is null or empty, when the position lies past its end, or
        // when the entry is null.
        if (holder.items != null
                && holder.items.size() > 0
                && position < holder.items.size()
                && holder.items.get(position) != null) {
            MeForHuaFu.MenuItem item = holder.getItem(position);
            EQGotoFrameAction request = new EQGotoFrameAction(1, item.pageId);
            // Page 6002 carries the item title as a type-9 parameter.
            if (item.pageId == 6002) {
                request.setParam(new EQGotoParam(9, item.title));
            } else if (item.pageId == 4999) {
                // The owner page can veto a click on page 4999, in which case no action runs.
                if (MeForHuaFu.shouldIgnoreClick(holder.owner)) {
                    return;
                }
                // 未登录时先进入登录页，登录后再跳转到目标页面
                if (!MeForHuaFu.isLoggedIn(holder.owner)) {
                    // The outer action opens the first trading page and carries a nested 7501/6001
                    // action whose parameter is the original target pageId. The owner is
                    // registered with RefreshDispatcher.
                    request = new EQGotoFrameAction(1, WeituoNewUtil.getFirstPageId());
                    EQAction childAction = new EQGotoFrameAction(7501, 6001);
                    childAction.setParam(new EQGotoParam(5, item.pageId));
                    request.setParam(new EQGotoParam(53, childAction));
                    RefreshDispatcher.getInstance().addListener(holder.owner);
                    request.setReplaceOld(true);
                }
            } else {
                // Two resource strings are compared with the item title. A match triggers a
                // ZxsckhNavigator callback instead of the goto action and returns, so
                // MiddlewareProxy never sees the request.
                if (holder.owner.getResources().getString(2131168448)
                        .equals(item.title)) {
                    ZxsckhNavigator.getInstance().onCallback("sdk_zxkh", null);
                    return;
                }
                if (holder.owner.getResources().getString(2131168447).equals(item.title)) {
                    ZxsckhNavigator.getInstance().onCallback("sdk_zxwt", null);
                    return;
                }
            }
            // Reached by 6002, by 4999 when it is not vetoed, and by every other item whose title
            // matches neither resource string.
            MiddlewareProxy.executorAction(request);
        }
    }
}
