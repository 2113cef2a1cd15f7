/*
 * Table-data page that loads with function 2605. It puts the first value of column 36625 into the
 * ETF page's info text and makes the info layout visible when that column arrives.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.etf.ETFXjrgAndSg;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

public class EtfRequestHandler extends BaseStuffPage {
    final ETFXjrgAndSg etf;

    public EtfRequestHandler(ETFXjrgAndSg etf) {
        super();
        this.etf = etf;
    }

    @Override
    public void initRequest() {
        functionId = 2605;
        requestCode = 0x70F;
        requestParam = "reqctrl=2012";
    }

    @Override
    public void handleTableData(StuffTableStruct stuffTableStruct) {
        // The base handling runs first, before the page's own views are updated.
        super.handleTableData(stuffTableStruct);
        if(stuffTableStruct.getData(36625) != null){
            ETFXjrgAndSg.getInfoTextView(etf).setText(stuffTableStruct.getData(36625)[0]);
            ETFXjrgAndSg.getInfoLayout(etf).setVisibility(View.VISIBLE);
        }else{
            ETFXjrgAndSg.getInfoTextView(etf).setText("--");
        }
    }
}
