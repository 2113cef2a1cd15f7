package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.yhzz.YhzzFirstPage;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * A function picked on the bank-transfer entry page. Like the page's buy and query shortcuts: with
 * the agreement check on (10000) the page is remembered and the agreement status is asked for
 * first; otherwise the page opens at once.
 */
public class YhzzItemClickListener implements AdapterView.OnItemClickListener {
    final YhzzFirstPage page;

    public YhzzItemClickListener(YhzzFirstPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int functionId = YhzzFirstPage.getAdapter(page).getItem(position).getFunctionId();
        if (YhzzFirstPage.getAgreementState(page) == 10000) {
            YhzzFirstPage.setSelectedId(page, functionId);
            MiddlewareProxy.request(2621, 22421, YhzzFirstPage.getPageInstanceId(page), "");
        } else {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(7501, functionId));
        }
    }
}
