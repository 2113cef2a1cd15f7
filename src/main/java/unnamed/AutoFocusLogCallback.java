/*
 * Camera autofocus callback that only logs, under the SelfPhoto tag, whether focusing succeeded;
 * it keeps a TztSelfPhoto reference but does not use it.
 */
package unnamed;

import android.hardware.Camera;
import android.util.Log;

import com.zalravel.tzt.android.app.TztSelfPhoto;

public class AutoFocusLogCallback implements Camera.AutoFocusCallback {
    final TztSelfPhoto photo;

    public AutoFocusLogCallback(TztSelfPhoto photo) {
        this.photo = photo;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            Log.i("SelfPhoto", "myAutoFocusCallback: success...");
        } else {
            Log.i("SelfPhoto", "myAutoFocusCallback: 失败了...");
        }
    }
}
