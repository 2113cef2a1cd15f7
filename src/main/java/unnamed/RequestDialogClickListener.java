/*
 * Only request code 3014 triggers a MiddlewareProxy request, which uses the owner's frame id, its
 * instance id and an empty body. Any other code just closes the dialog. The dialog is dismissed
 * without a null check, so it must be non-null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionYanShengToYinHangLayout;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Dialog按钮的监听，请求码为3014时先发送请求再关闭Dialog
 */
public class RequestDialogClickListener implements View.OnClickListener {
    final StockOptionYanShengToYinHangLayout owner;
    final int requestCode;
    final Dialog dialog;

    public RequestDialogClickListener(StockOptionYanShengToYinHangLayout owner,int requestCode, Dialog dialog) {
        this.owner = owner;
        this.requestCode = requestCode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(requestCode==3014){
            MiddlewareProxy.request(StockOptionYanShengToYinHangLayout.getFrameId(owner), 22086, StockOptionYanShengToYinHangLayout.getInstanceId(owner), "");
        }
        dialog.dismiss();
    }
}
