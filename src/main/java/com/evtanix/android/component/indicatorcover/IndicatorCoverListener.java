package com.evtanix.android.component.indicatorcover;

import android.graphics.Bitmap;

/**
 * Receives the cover image of a tech once IndicatorCoverManager has loaded it.
 */
public interface IndicatorCoverListener {
    void receiveIndicatorCoverData(int techId, Bitmap bitmap);
}
