package unnamed;

import com.evtanix.android.weituo.ggqq.StockOptionAuthToSimulation;

public class StockOptionAuthMessageTask implements Runnable {

    final StockOptionAuthToSimulation page;
    final DataMessage struct;

    public StockOptionAuthMessageTask(StockOptionAuthToSimulation page, DataMessage struct) {
        this.page = page;
        this.struct = struct;
    }

    @Override
    public void run() {
        // The message must be an ErrorResponse; any other DataMessage makes this cast throw when
        // run.
        StockOptionAuthToSimulation.showDialogOf(page, ((ErrorResponse) struct).getErrorMessage());
    }
}
