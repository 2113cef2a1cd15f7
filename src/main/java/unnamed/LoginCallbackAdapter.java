/*
 * Passes login callbacks on to the logo activity: each progress report marks it ready to start and
 * starts the communication service, and completion posts work to its handler.
 */
package unnamed;

import com.evtanix.plat.android.AndroidLogoActivity;

public class LoginCallbackAdapter implements LoginChecker.ProgressListener {

    final AndroidLogoActivity activity;

    public LoginCallbackAdapter(AndroidLogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress) {
        // The progress value is ignored, so every call repeats both steps.
        AndroidLogoActivity.setReadyToStart(this.activity, true);
        AndroidLogoActivity.invokeStartCommService(this.activity);
    }

    @Override
    public void onFinished() {
        AndroidLogoActivity.invokePostToHandler(this.activity);
    }

}
