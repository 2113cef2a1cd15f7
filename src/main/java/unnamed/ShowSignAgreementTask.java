/*
 * Shows a dialog, titled by the host, saying the bank-securities transfer agreement is not yet
 * signed and asking whether to sign it. Its buttons go to SignAgreementListener and
 * CancelAgreementListener. Both are given this task and can reach the host through getHost().
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.WeituoHost;

public class ShowSignAgreementTask implements Runnable {
   private final WeituoHost host;

   public ShowSignAgreementTask(WeituoHost host2) {
      this.host = host2;
   }

   public WeituoHost getHost() {
      return host;
   }

   @Override
   public void run() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.host.getContext());
      builder.setTitle(WeituoHost.getDialogTitle(this.host));
      builder.setMessage("您还未签署银证转账协议，暂时无法使用此功能。是否签署协议？");
      builder.setPositiveButton(this.host.getContext().getResources().getString(2131165209), new SignAgreementListener(this));
      builder.setNegativeButton(2131165208, new CancelAgreementListener(this));
      builder.create().show();
   }
}
