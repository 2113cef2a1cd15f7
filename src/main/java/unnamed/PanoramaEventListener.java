/*
 * Receives panorama events through interface b and forwards them, after null checks, to the
 * listener that PanoramaView.d returns. It turns a clicked link into a PanoramaLink, normalizes
 * camera headings and routes taps to the matching overlay. Callbacks with empty bodies ignore
 * their events.
 */
package unnamed;

import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.panorama.PanoramaLink;
import com.baidu.mapapi.panorama.PanoramaOverlay;
import com.baidu.mapapi.panorama.PanoramaView;
import com.baidu.mapapi.panorama.PanoramaViewCamera;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.base.b;
import com.baidu.platform.comapi.map.base.d;
import com.baidu.platform.comapi.map.base.g;
import com.baidu.platform.comapi.map.base.j;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PanoramaEventListener implements b {

    final PanoramaView panoramaView;

    public PanoramaEventListener(PanoramaView panoramaView) {
        this.panoramaView = panoramaView;
    }

    @Override
    public void f() {
        // PanoramaView.i is always called; the listener call follows only when both d and j return
        // non-null.
        PanoramaView.i(this.panoramaView);
        if (PanoramaView.d(this.panoramaView) != null && PanoramaView.j(this.panoramaView) != null) {
            PanoramaView.d(this.panoramaView).afterMovetoPanorama(PanoramaView.k(this.panoramaView).n().l);
        }
    }

    @Override
    public void a(int i) {
    }

    @Override
    public void a(int i, int i2) {
    }

    @Override
    public void b(int i, int i2) {
    }

    @Override
    public void c(int i, int i2) {
    }

    /**
     * d, b, c and e each forward to one listener method when PanoramaView.d returns non-null, and
     * do nothing otherwise.
     */
    @Override
    public void d() {
        if (PanoramaView.d(this.panoramaView) != null) {
            PanoramaView.d(this.panoramaView).onPanoramaMoveStart();
        }
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
        if (PanoramaView.d(this.panoramaView) != null) {
            PanoramaView.d(this.panoramaView).onPanoramaAnimationStart();
        }
    }

    @Override
    public void a(g gVar) {
        PanoramaLink panoramaLink = new PanoramaLink();
        // The link is built from a JSON object holding id, direction and the point's longitude and
        // latitude as E6 integers; if any put throws JSONException, none of the calls below run.
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("id", gVar.a);
            jSONObject.put("dir", gVar.g);
            jSONObject.put("x", gVar.d.getLongitudeE6());
            jSONObject.put("y", gVar.d.getLatitudeE6());
            panoramaLink.a(jSONObject);
            // PanoramaView.e runs before the listener hears of the move. beforeMoveToPanorama
            // needs both d and f non-null, and onClickPanoramaLink needs only d.
            PanoramaView.e(this.panoramaView);
            if (PanoramaView.d(this.panoramaView) != null && PanoramaView.f(this.panoramaView) != null) {
                PanoramaView.d(this.panoramaView).beforeMoveToPanorama(panoramaLink.getPId());
            }
            if (PanoramaView.d(this.panoramaView) != null) {
                PanoramaView.d(this.panoramaView).onClickPanoramaLink(panoramaLink);
            }
            j n = PanoramaView.g(this.panoramaView).n();
            PanoramaView.a(this.panoramaView, panoramaLink, n);
            PanoramaView.h(this.panoramaView).a(n, 300);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(j jVar) {
        if (jVar != null) {
            PanoramaViewCamera panoramaViewCamera = new PanoramaViewCamera(jVar.b, jVar.c, jVar.a);
            // % keeps the sign of the dividend, so negative headings need the extra 360: -90 stays
            // -90 and then becomes 270, while 450 becomes 90.
            panoramaViewCamera.heading %= 360.0f;
            if (panoramaViewCamera.heading < 0.0f) {
                panoramaViewCamera.heading += 360.0f;
            }
            if (PanoramaView.d(this.panoramaView) != null) {
                PanoramaView.d(this.panoramaView).onPanoramaCameraChange(panoramaViewCamera);
            }
        }
    }

    @Override
    public void c() {
        if (PanoramaView.d(this.panoramaView) != null) {
            PanoramaView.d(this.panoramaView).onPanoramaAnimationEnd();
        }
    }

    @Override
    public void a(List<d> list) {
    }

    @Override
    public void c(List<g> list, int i) {
    }

    @Override
    public void b(List<g> list, int i) {
    }

    @Override
    public void b(List<g> list) {
    }

    @Override
    public void a(List<g> list, int i) {
    }

    @Override
    public void e() {
        if (PanoramaView.d(this.panoramaView) != null) {
            PanoramaView.d(this.panoramaView).onPanoramaMoveFinish();
        }
    }

    @Override
    public void a(int i, GeoPoint geoPoint, int layerId) {
        // Each overlay whose mLayerID equals layerId gets onTap(i) unless i is -1; a matching
        // overlay must be a PanoramaOverlay, or the cast throws ClassCastException.
        List<Overlay> overlays = this.panoramaView.getOverlays();
        for (int index = 0; index < overlays.size(); index++) {
            if (layerId == overlays.get(index).mLayerID && i != -1 && index < overlays.size()) {
                ((PanoramaOverlay) overlays.get(index)).onTap(i);
            }
        }
    }
}
