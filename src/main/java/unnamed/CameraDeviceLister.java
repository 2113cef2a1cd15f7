/*
 * Builds a list of the device's cameras with the android.hardware.Camera API, one entry per camera
 * id in increasing order. Each entry carries the id, the sensor orientation and a display line.
 * The list comes back empty on API level 8 or lower, and any exception stops the scan and returns
 * whatever entries were collected so far.
 */
package unnamed;

import android.hardware.Camera;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CameraDeviceLister {

    /**
     * Return a list of the cameras installed in the device.
     *
     * @return List of ListItemInfo in which startIndex is camera id and endIndex
     * is the orientation of the camera
     */
    public static List<ListItemInfo> listCameras() {
        List<ListItemInfo> deviceList = new ArrayList<ListItemInfo>();
        
        try {
            int sdk_int = Build.VERSION.SDK_INT;
            // Camera.getNumberOfCameras and getCameraInfo exist only from API level 9, so older
            // devices skip the loop.
            if (sdk_int > 8) {
                for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                    ListItemInfo item = new ListItemInfo();
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, info);
                    item.startIndex = i;
                    item.endIndex = info.orientation;
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        // For camera 0 facing back with orientation 90 the text reads "Camera 0,
                        // Facing back, Orientation 90"; every facing value other than back is
                        // labelled front.
                        item.text = "Camera " + i + ", Facing back" + ", Orientation " + info.orientation;
                    } else {
                        item.text = "Camera " + i + ", Facing front" + ", Orientation " + info.orientation;
                    }

                    deviceList.add(item);
                }
            }
        } catch (Exception ex) {
            // The failure is only logged, and entries added before it stay in the returned list.
            Log.e("AxIM CameraDevice", "Failed to init VideoCaptureDeviceInfo ex" + ex.getLocalizedMessage());
        }

        return deviceList;
    }
}
