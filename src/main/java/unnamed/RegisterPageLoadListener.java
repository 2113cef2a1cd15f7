/*
 * Page-load listener that retitles the screen once the registration page has finished loading.
 */
package unnamed;

import com.evtanix.android.ui.listener.onBrowserLoadFinished;
import com.evtanix.android.component.RegisterAndForgetpwdBrowserLayout;

public class RegisterPageLoadListener implements onBrowserLoadFinished {
   final RegisterAndForgetpwdBrowserLayout layout;
   public RegisterPageLoadListener(RegisterAndForgetpwdBrowserLayout layout) {
      this.layout = layout;
   }
   
   @Override
   public void onLoadFinished(String title, String url) {
      // The URL must be non-null, non-empty and contain register.php?platform=gphone, and the
      // layout type must be 2. Only then is the title set to 设置密码, meaning "set password"; every
      // other case leaves it alone.
      if(url!=null && !"".equals(url)&&url.contains("register.php?platform=gphone")){
          if(RegisterAndForgetpwdBrowserLayout.getLayoutType(layout)==2){
              RegisterAndForgetpwdBrowserLayout.getTitleView(layout).setText("设置密码");
          }
      } 
   }
}
