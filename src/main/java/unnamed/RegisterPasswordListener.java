/*
 * Page-state listener that restores the layout's stored title text into the title view when the
 * flag is true and the layout type is 2. A false flag, or any other type, changes nothing.
 */
package unnamed;

import com.evtanix.android.component.RegisterAndForgetpwdBrowserLayout;

public class RegisterPasswordListener implements RegisterAndForgetpwdBrowserLayout.PageStateListener {
   final RegisterAndForgetpwdBrowserLayout layout;
   public RegisterPasswordListener(RegisterAndForgetpwdBrowserLayout layout) {
      this.layout = layout;
   }

   @Override
   public void onPageStateChanged(boolean flag) {
      if (flag) {
         if (RegisterAndForgetpwdBrowserLayout.getLayoutType(layout) == 2) {
            RegisterAndForgetpwdBrowserLayout.getTitleView(layout).setText(RegisterAndForgetpwdBrowserLayout.getTitleText(layout));
         }
      } 
   }
}
