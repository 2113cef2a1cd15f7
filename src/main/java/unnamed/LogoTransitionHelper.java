/*
 * Sets the enter and exit animations on whichever activity is passed in. The stored logo activity
 * is only held.
 */
package unnamed;

import android.app.Activity;

import com.evtanix.plat.android.AndroidLogoActivity;

public class LogoTransitionHelper {


    final AndroidLogoActivity logoActivity;

    public LogoTransitionHelper(AndroidLogoActivity androidLogoActivity) {
        this.logoActivity = androidLogoActivity;
    }

    /**
     * Android applies these only right after startActivity or finish on that activity.
     */
    public void applyTransition(Activity activity, int enter, int exit) {
        activity.overridePendingTransition(enter, exit);
    }

}
