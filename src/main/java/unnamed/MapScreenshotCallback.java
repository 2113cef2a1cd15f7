/*
 * Receives the result of a map render capture. On success it copies the pixels into a new buffer
 * with red and blue swapped and rows in reverse order, so the first row lands last, and builds an
 * ARGB_8888 bitmap from them. On failure it passes null instead. Either way onGetCurrentMap runs
 * only when the object returned by MapView.b is non-null and the static flag checked with it is
 * true.
 */
package unnamed;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.a_2;

/** Turns the rendered map pixels into a bitmap and passes it to the screenshot listener. */
public class MapScreenshotCallback implements com.baidu.platform.comapi.map.a.a {
    final MapView view;
    public MapScreenshotCallback(MapView v) { this.view = v; }

    @Override
    public void a(boolean success) {
        if (success) {
            int[] buf = new int[MapView.l(view) * MapView.m(view)];
            int[] buffer = new int[MapView.l(view) * MapView.m(view)];
            int[] buf2 = MapView.a(view).a.b().a(buf);
            // swap red and blue channels and flip the image vertically
            for (int h = 0; h < MapView.m(view); ++h) {
                for (int w = 0; w < MapView.l(view); ++w) {
                    int color = buf2[MapView.l(view) * h + w];
                    // Example: 0x11223344 becomes 0x11443322. Alpha and green stay, while the
                    // lowest and third bytes trade places.
                    int alphaGreen = color & 0xff00ff00;
                    int red = (color << 16) & 0x00ff0000;
                    int blue = (color >> 16) & 0x000000ff;
                    int newcolor = alphaGreen | red | blue;
                    buffer[(MapView.m(view) - h - 1) * MapView.l(view) + w] = newcolor;
                }
            }
            Bitmap b2 = Bitmap.createBitmap(buffer, MapView.l(view), MapView.m(view), Bitmap.Config.ARGB_8888);
            if (MapView.b(view) != null && a_2.a_4) {
                MapView.b(view).onGetCurrentMap(b2);
            }
        } else if (MapView.b(view) != null && a_2.a_4) {
            MapView.b(view).onGetCurrentMap(null);
        }
    }
}
