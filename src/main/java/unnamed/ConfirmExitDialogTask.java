/*
 * Shows the exit-confirmation dialog, with its title and message taken from the host. Its positive
 * button jumps to frame 3008 through ConfirmExitClickListener, and its negative button only
 * dismisses the dialog. run() calls show(), so it must execute on the UI thread.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.WeituoHost;

public class ConfirmExitDialogTask implements Runnable {
   private final WeituoHost host;

   public ConfirmExitDialogTask(WeituoHost host2) {
      this.host = host2;
   }

   @Override
   public void run() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.host.getContext());
      builder.setTitle(WeituoHost.getDialogTitle(this.host));
      builder.setMessage(WeituoHost.getDialogMessage(this.host));
      builder.setPositiveButton(this.host.getContext().getResources().getString(2131165209), new ConfirmExitClickListener(this));
      builder.setNegativeButton(this.host.getContext().getResources().getString(2131165208), new CancelExitClickListener(this));
      builder.create().show();
   }
}
