/*
 * Sends an apply confirmation request built from the typed volume and the model's stock code and
 * price, then turns a text reply into a ConfirmResultRunnable posted through apply. The values are
 * read each time request() is called, not when the task is built. receive() ignores any reply that
 * is not a StuffTextStruct.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.param.ParamEnum;

public class ApplyConfirmTask extends RequestHandler {
    final WeituoStockApply apply;

    public ApplyConfirmTask(WeituoStockApply apply2) {
        this.apply = apply2;
    }

    @Override
    public void request() {
        String volume = WeituoStockApply.getView(this.apply).getApplyVolumnEdit().getText().toString();
        String limitVal = WeituoStockApply.getModel(this.apply).getStockCode();
        String vol = String.valueOf(WeituoStockApply.getModel(this.apply).getPrice());
        // ids and values pair by position: 2102 gets the stock code, 2127 the price and 36615 the
        // volume text.
        int[] ids = new int[]{2102, 2127, 36615};
        String[] values = new String[]{limitVal, vol, volume};
        RequestParam p = RequestParamFactory.create(ParamEnum.Reqctrl, 4507, ids, values);
        
        if (WeituoStockApply.isCreditChecked(this.apply)) {
            p.putCtrl(2017, "1");
        }
        
        // The default flag is set first and replaced by 20453 for an Rzrq account, and both happen
        // before the request id is read below.
        WeituoStockApply.setApplyFlag(this.apply,20433);
        
        if (WeituoStockApply.isRzrqAccount(this.apply)) {
        	WeituoStockApply.setApplyFlag(this.apply,20453);
        }

        MiddlewareProxy.request(3846, WeituoStockApply.getApplyRequestId(this.apply), allocateId(), p.build());
    }

    @Override
    public void receive(StuffBaseStruct message) {
        if (message instanceof StuffTextStruct) {
            StuffTextStruct res = (StuffTextStruct) message;
            String msg = res.getContent();
            String title = res.getCaption();
            int code = res.getId();
            // The reply's id, caption and content are handed on unchanged for display through
            // apply.post.
            this.apply.post(new ConfirmResultRunnable(this, code, title, msg));
        }
    }
}
