/*
 * Listener called when the browser's back stack is cleared. For layout type 3 it finishes the host
 * activity, and for any other type it does nothing.
 */
package unnamed;

import com.evtanix.android.component.Browser;
import com.evtanix.android.component.RegisterAndForgetpwdBrowserLayout;

public class RegisterBackListener implements Browser.BackStackClearListener {
   final RegisterAndForgetpwdBrowserLayout layout;
   public RegisterBackListener(RegisterAndForgetpwdBrowserLayout layout) {
      this.layout = layout;
   }
   
   @Override
   public void onBackStackClear() {
       if (RegisterAndForgetpwdBrowserLayout.getLayoutType(layout)==3) {
           RegisterAndForgetpwdBrowserLayout.getHostActivity(layout).finish();
       }
   }
}
