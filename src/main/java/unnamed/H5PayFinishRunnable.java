/*
 * Runnable that, when run, calls finish() on the activity reached through the given host's this$0
 * field.
 */
package unnamed;

import com.alipay.sdk.app.H5PayActivity;

public final class H5PayFinishRunnable implements Runnable
{
   public H5PayFinishRunnable( H5PayActivity.a host )
   {
      super();
      this.host = host;
   }
   
   final H5PayActivity.a host;
   
   public final void run() {
        this.host.this$0.finish();
   }
}
