/*
 * Handler that places bitmaps from incoming messages into static image views of
 * PlaceCaterActivity. Message 1 sets the bitmap on c_3. Message 2 looks up an ImageView by arg1 in
 * q and sets the bitmap there.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.baidu.mapapi.search.PlaceCaterActivity;
import com.baidu.mapapi.search.j;

public final class ImageHandler extends Handler {
    public ImageHandler() {

    }

    @Override
    public void handleMessage(Message message) {
        j result;
        switch (message.what) {
            case 1:
                result = (j) message.obj;
                // Each target is null-checked, so a message that arrives with no target view does
                // nothing.
                if (PlaceCaterActivity.c_3 != null) {
                    PlaceCaterActivity.c_3.setImageBitmap(result.a());
                }
                break;
            case 2:
                result = (j) message.obj;
                if (PlaceCaterActivity.q != null) {
                    ImageView imageView = (ImageView) PlaceCaterActivity.q.get(message.arg1);
                    if (imageView != null) {
                        imageView.setImageBitmap(result.a());
                    }
                }
                break;
            default:
                // Other message codes are ignored.
                return;
        }

    }
}
