/*
 * Confirm handler of a ShowConfirmDialogRunnable3 dialog: it picks one step by the owner's type.
 * It then closes the dialog for every type, including types that do nothing else.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.yhlc.YhlcRg;
import com.evtanix.middleware.MiddlewareProxy;

class YhlcRgConfirmClickListener implements View.OnClickListener {
  final ShowConfirmDialogRunnable3 owner;
  final Dialog dialog;

  YhlcRgConfirmClickListener(final ShowConfirmDialogRunnable3 owner,
                         final Dialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  public void onClick(View v) {
      // Type 3016 sends a two-control request: control 36721 with an empty value and control 32657
      // with the host's serial number, under the host's instance id.
      if (owner.type == 3016) {
          StringBuffer sendBf = new StringBuffer();
          sendBf.append("ctrlcount=2").append("\n");
          sendBf.append("ctrlid_0=").append(36721).append("\n");
          sendBf.append("ctrlvalue_0=").append("");
          sendBf.append("\n");
          sendBf.append("ctrlid_1=").append(32657).append("\n");
          sendBf.append("ctrlvalue_1=").append(owner.host.serialNo);
          MiddlewareProxy.request(3081, YhlcRg.getPageId(), owner.host.getInstanceId(), sendBf.toString());
      } else if(owner.type == 32661){
          YhlcRg.resetQuery(owner.host);
          YhlcRg.sendQuery(owner.host, 3100);
      } else if(owner.type == 32659){
          YhlcRg.resetQuery(owner.host);
          YhlcRg.sendQuery(owner.host, 3101);
      } else if(owner.type == 32660){
          YhlcRg.resetQuery(owner.host);
          YhlcRg.sendQuery(owner.host, 3102);
      } else if (owner.type == 32664) {
          StringBuffer sendBf = new StringBuffer();
          sendBf.append("ctrlcount=2").append("\n");
          sendBf.append("ctrlid_0=").append(36721).append("\n");
          sendBf.append("ctrlvalue_0=").append("dzht");
          sendBf.append("\n");
          sendBf.append("ctrlid_1=").append(32657).append("\n");
          sendBf.append("ctrlvalue_1=").append(owner.host.serialNo);
          MiddlewareProxy.request(3081, YhlcRg.getPageId(), owner.host.getInstanceId(), sendBf.toString());
      }

      if(dialog != null){
          dialog.dismiss();
      }
  }
}
