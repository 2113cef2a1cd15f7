/*
 * Holds the code, type and amount captured when a confirm dialog is built. When the confirm button
 * is pressed, it turns them into control entries on a request, sends the request through the ETF
 * page, and then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.etf.ETFXjrgAndSg;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 确认对话框的确定按钮：组装参数并提交ETF委托请求
 */
public class EtfOrderConfirmListener implements android.content.DialogInterface.OnClickListener{
    final ETFXjrgAndSg etf;

    final String code;

    final String type;

    final String amount;

    public EtfOrderConfirmListener(ETFXjrgAndSg etf, String code,
                                   String type, String amount) {
        this.etf = etf;
        this.code = code;
        this.type = type;
        this.amount = amount;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {

        RequestParam requestParam = RequestParamFactory.create();
        // A function value of exactly 10000 uses the code captured at construction. Any other
        // value, including the 0 passed as fallback, reads the page's current ETF code instead.
        if(MiddlewareProxy.getFunctionManager().getFunctionValue("etf_wx_gprg_code_type", 0) == 10000){
            requestParam.putCtrl(36676, code);
        }else{
            requestParam.putCtrl(36676, ETFXjrgAndSg.getEtfCode(etf));
        }
        requestParam.putCtrl(36714, type);
        requestParam.putCtrl(36719, amount);
        // The market code is always read from the page at click time, not captured with the other
        // values.
        requestParam.putCtrl(2167, ETFXjrgAndSg.getEtfMarketCode(etf));

        // Only page id 3677 adds the extra 2219 entry; all other pages send just the four entries
        // above.
        if(ETFXjrgAndSg.getPageId(etf) == 3677){
            requestParam.putCtrl(2219, "kswx");
        }

        // The request goes out before the dialog is dismissed.
        etf.request0(22327, requestParam.build());
        paramDialogInterface.dismiss();
    }

}
