/*
 * Runnable that holds a response struct captured at construction. When run, it hands the struct to
 * the sign page's showErrorDialogOf, so that call happens on whichever thread runs the task.
 */
package unnamed;

import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.yhlc.YhlcContractSign;

/**
 * 将响应数据交给签约页面处理的任务。
 */
public class ContractSignUpdateTask implements Runnable {
    final YhlcContractSign sign;
    final StuffBaseStruct data;

    /**
     * 构造任务。
     *
     * @param sign 所属签约页面
     * @param data 响应数据
     */
    public ContractSignUpdateTask(YhlcContractSign sign, StuffBaseStruct data) {
        this.sign = sign;
        this.data = data;
    }

    @Override
    public void run() {
        YhlcContractSign.showErrorDialogOf(sign, data);
    }
}
