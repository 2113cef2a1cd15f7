package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.view.ListMenu;
import com.evtanix.android.weituo.gznhg.GznhgChaXun;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Item click of the repo query menu (GznhgChaXun): opens the item's page with the param (5, 4643)
 * that marks the repo trade.
 */
public class ChaXunItemClickListener implements AdapterView.OnItemClickListener {

    final GznhgChaXun page;

    public ChaXunItemClickListener(GznhgChaXun page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListMenu.Item model = (ListMenu.Item) parent.getItemAtPosition(position);
        EQGotoFrameAction uiAction = new EQGotoFrameAction(0, model.pageId);
        uiAction.setParam(new EQGotoParam(5, 4643));
        MiddlewareProxy.executorAction(uiAction);
    }
}
