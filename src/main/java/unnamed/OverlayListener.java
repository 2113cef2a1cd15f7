/*
 * Handles two overlay callbacks for a map controller, dispatching on each overlay's mType and
 * mLayerID. Callback a accepts only overlays whose mLayerID is 0 and picks a cast and setup
 * sequence by mType. Callback b leaves alone the overlay whose id matches the controller's l field
 * and gives special handling to one matching m. It sends every other overlay through several
 * controller calls and then sets mLayerID back to 0, so that overlay can pass a's guard again.
 */
package unnamed;

import com.baidu.mapapi.map.GroundOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PoiOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TextOverlay;
import com.baidu.mapapi.map.TransitOverlay;

public class OverlayListener implements com.baidu.platform.comapi.map.base.h.a {
    final com.baidu.platform.comapi.map.a.c mapController;

    public OverlayListener(com.baidu.platform.comapi.map.a.c m) { mapController = m; }

    @Override
    public void a(Object object) {
        Overlay overlay = (Overlay) object;
        // A nonzero mLayerID marks an overlay as already in a map view, so calling a a second time
        // for it throws an unchecked exception.
        if (overlay.mLayerID != 0) throw new RuntimeException("cat not add overlay, overlay already exists in mapview");
        // These six type codes share one path: the overlay is cast to the base m class and gets
        // a() and then e(), with no controller call with true as in the branches below.
        if ((overlay.mType == 29) || (overlay.mType == 30) || (overlay.mType == 31) || (overlay.mType == 27) || (overlay.mType == 32) || (overlay.mType == 21)) {
            com.baidu.platform.comapi.map.base.m baseOverlay = (com.baidu.platform.comapi.map.base.m) overlay;
            baseOverlay.a();
            baseOverlay.e();
        } else if (overlay.mType == 12) {
            RouteOverlay routeOverlay = (RouteOverlay) overlay;
            routeOverlay.a();
            com.baidu.platform.comapi.map.a.c.a(mapController).b().b(routeOverlay.mLayerID, true);
        } else if (overlay.mType == 28) {
            TransitOverlay transitOverlay = (TransitOverlay) overlay;
            transitOverlay.a();
            com.baidu.platform.comapi.map.a.c.b(mapController).b().b(transitOverlay.mLayerID, true);
        } else if (overlay.mType == 14) {
            PoiOverlay poiOverlay = (PoiOverlay) overlay;
            poiOverlay.a();
            com.baidu.platform.comapi.map.a.c.c(mapController).b().b(poiOverlay.mLayerID, true);
        } else if (overlay.mType == 7){
            MyLocationOverlay myLocationOverlay = (MyLocationOverlay) overlay;
            myLocationOverlay.a();
            com.baidu.platform.comapi.map.a.c.d(mapController).b().b(myLocationOverlay.mLayerID, true);
        }
    }

    @Override
    public void b(Object object) {
        Overlay overlay = (Overlay) object;
        // An overlay whose id equals the l field's id is skipped entirely; one equal to the m
        // field's id only gets m.b() and keeps its mLayerID.
        if (overlay.mLayerID != mapController.l.mLayerID) {
            if (overlay.mLayerID == mapController.m.mLayerID) {
                mapController.m.b();
            } else {
                // Any other overlay's id goes through the controller's a, then the d and b calls,
                // in this order, before the type-specific call below.
                mapController.a(overlay.mLayerID);
                com.baidu.platform.comapi.map.a.c.e(mapController).b().d(overlay.mLayerID);
                com.baidu.platform.comapi.map.a.c.f(mapController).b().b(overlay.mLayerID);
                // ItemizedOverlay, GroundOverlay and TextOverlay instances use the controller's
                // b(id); every other type uses the c(id) call reached through accessor g.
                if (((overlay instanceof ItemizedOverlay)) || ((overlay instanceof GroundOverlay)) || ((overlay instanceof TextOverlay)))
                    mapController.b(overlay.mLayerID);
                else
                    com.baidu.platform.comapi.map.a.c.g(mapController).b().c(overlay.mLayerID);
                // Reset only after every call above has used the id; the zero value is what a
                // later call to a requires.
                overlay.mLayerID = 0;
            }
        }
    }
}
