/*
 * Stand-in for the map SDK (com.baidu.mapapi), written from this project's callers (the branch finder's map
 * listeners): it reaches no network and draws no map tiles.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

    private GeoPoint center;

    /** The stand-in moves at once: it only keeps the new centre. */
    public void animateTo(GeoPoint point) {
        if (point != null) {
            center = point;
        }
    }

    public GeoPoint getCenter() {
        return center;
    }
}
