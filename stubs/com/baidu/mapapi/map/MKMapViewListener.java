/*
 * Stand-in for the map SDK (com.baidu.mapapi), written from this project's callers (the branch finder's map
 * listeners): it reaches no network and draws no map tiles.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public interface MKMapViewListener {

    void onMapMoveFinish();

    void onClickMapPoi(MapPoi mapPoi);

    void onGetCurrentMap(Bitmap bitmap);

    void onMapAnimationFinish();

    void onMapLoadFinish();
}
