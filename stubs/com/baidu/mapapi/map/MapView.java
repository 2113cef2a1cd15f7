/*
 * Stand-in for the map SDK (com.baidu.mapapi), written from this project's callers (the branch finder's map
 * listeners): it reaches no network and draws no map tiles.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A plain empty view in the map's place. */
public class MapView extends FrameLayout {

    private final MapController controller = new MapController();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapController getController() {
        return controller;
    }
}
