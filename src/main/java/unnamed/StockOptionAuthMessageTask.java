/*
 * Runnable that shows a dialog on the authorisation page with the text of a server reply. The
 * struct must be a StuffTextStruct, since run casts it unchecked and any other type throws
 * ClassCastException.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.ggqq.StockOptionAuthToSimulation;

public class StockOptionAuthMessageTask implements Runnable {

    final StockOptionAuthToSimulation page;
    final StuffBaseStruct struct;

    public StockOptionAuthMessageTask(StockOptionAuthToSimulation page, StuffBaseStruct struct) {
        this.page = page;
        this.struct = struct;
    }

    @Override
    public void run() {
        StockOptionAuthToSimulation.showDialogOf(page, ((StuffTextStruct) struct).getContent());
    }
}
