/*
 * Builds and shows a two-button confirmation dialog whose title and message come from the host.
 * Both button listeners are given this task, so they can read the mode it carries. run() calls
 * show(), so it must execute on the UI thread.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.WeituoHost;

public class ConfirmActionDialogTask implements Runnable {
   private final WeituoHost host;
   /**
    * Package-visible, so the listeners given this task can read it.
    */
   final int mode;

   public ConfirmActionDialogTask(WeituoHost host2, int flag) {
      this.host = host2;
      this.mode = flag;
   }

   @Override
   public void run() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.host.getContext());
      builder.setTitle(WeituoHost.getDialogTitle(this.host));
      builder.setMessage(WeituoHost.getDialogMessage(this.host));
      builder.setPositiveButton(this.host.getContext().getResources().getString(2131165209), new WeituoHostActionConfirmClickListener(this));
      builder.setNegativeButton(this.host.getContext().getResources().getString(2131165208), new WeituoHostActionCancelClickListener(this));
      builder.create().show();
   }
}
