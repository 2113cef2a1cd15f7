/*
 * Auth callback that passes the login outcome to the QuickLogin's host activity: success calls
 * onLoginSuccess, and a result shows the extra text as a login error.
 */
package unnamed;

import com.evtanix.android.component.QuickLogin;

public class LoginCallbackListener implements AuthCallback {
   final QuickLogin login;
   public LoginCallbackListener(QuickLogin quickLogin) {
      login = quickLogin;
   }
   
   @Override
   public void onSuccess() {
      // Both callbacks stop early when the host activity is null or finishing, so nothing is shown
      // on a screen that is closing.
      if(QuickLogin.getHostActivity(login) == null || QuickLogin.getHostActivity(login).isFinishing()){
                 return;
         }
         QuickLogin.getHostActivity(login).onLoginSuccess();
   }

   @Override
   public void onResult(String extra) {
      if(QuickLogin.getHostActivity(login) == null || QuickLogin.getHostActivity(login).isFinishing()){
          return;
      }
         QuickLogin.getHostActivity(login).showLoginError(extra);
   }
}
