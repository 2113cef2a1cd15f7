/*
 * Handles a click by logging every capture capability the activity's API object reports, then
 * applying one of them, moving to a different entry on each click. A counter kept on the activity
 * makes the choice, and it is read and bumped through MainActivity's static getState and setState.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.selmelin.cowork.MainActivity;

public class CaptureCapabilityClickListener implements View.OnClickListener{

    final MainActivity activity;

	public CaptureCapabilityClickListener(MainActivity mainActivity){
		activity = mainActivity;
	}

	@Override
	public void onClick(View v) {
        // Nothing happens when the activity has no API object.
        if(MainActivity.getApi(activity) != null) {
            Log.d("MainActivity", "GetCaptureCapability");
            CaptureCapability[] capabilities = MainActivity.getApi(activity).getCaptureCapabilities();
            for (int i = 0; i < capabilities.length; i++) {
                Log.d("MainActivity", "capabilities " + i + ":  width-" +
                        capabilities[i].width + "  height-" + capabilities[i].height + "  maxFPS-" + capabilities[i].maxFps);
            }

            if (capabilities.length > 0) {
                // cycle through the available capabilities on each click
                int j = MainActivity.getState(activity) % capabilities.length;
                MainActivity.setState( activity, MainActivity.getState( activity)+1 );

                capabilities[j].maxFps =  8;

                MainActivity.getApi(activity).setCaptureCapability(capabilities[j], true);
            }
        }
	}
}
