/*
 * Camera shutter callback that only writes a log line when the shutter fires; it keeps a
 * TztSelfPhoto reference it does not use.
 */
package unnamed;

import android.hardware.Camera;
import android.util.Log;

import com.zalravel.tzt.android.app.TztSelfPhoto;

public class ShutterLogCallback implements Camera.ShutterCallback {
    final TztSelfPhoto photo;

    public ShutterLogCallback(TztSelfPhoto photo) {
        this.photo = photo;
    }

    @Override
    public void onShutter() {
        Log.i("SelfPhoto", "myShutterCallback:onShutter...");
    }
}
