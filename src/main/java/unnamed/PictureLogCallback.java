/*
 * Camera picture callback that ignores the picture data and only logs that it was called; the
 * TztSelfPhoto reference is kept but not used.
 */
package unnamed;

import android.hardware.Camera;
import android.util.Log;

import com.zalravel.tzt.android.app.TztSelfPhoto;

public class PictureLogCallback implements Camera.PictureCallback {
    final TztSelfPhoto photo;

    public PictureLogCallback(TztSelfPhoto photo) {
        this.photo = photo;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Log.i("SelfPhoto", "myShutterCallback:onPictureTaken...");
    }
}
