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
    private MKMapViewListener mapViewListener;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapController getController() {
        return controller;
    }

    public void regMapViewListener(MKMapViewListener listener) {
        mapViewListener = listener;
    }

    /** The stand-in has nothing to load: it is ready once it is on screen. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mapViewListener != null) {
            mapViewListener.onMapLoadFinish();
        }
    }
}
