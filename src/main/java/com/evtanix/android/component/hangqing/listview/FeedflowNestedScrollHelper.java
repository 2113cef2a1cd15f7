package com.evtanix.android.component.hangqing.listview;

import android.content.res.Resources;
import android.view.ViewConfiguration;

/**
 * Works out how much of a fling is left after some time, so a nested scroll parent can hand the
 * rest of a fling on to its list (or take it back). A fling slows down at the platform's scroll
 * friction, the deceleration Scroller uses.
 */
public class FeedflowNestedScrollHelper {

    private static final float GRAVITY_EARTH = 9.80665f;
    private static final float INCHES_PER_METER = 39.37f;
    private static final float DENSITY_DPI_PER_DENSITY = 160.0f;

    /**
     * The velocity (px/s, signed) left passedTime ms after a fling began at velocity; 0 once the
     * fling has stopped.
     */
    public static float getCurVelocityByPassedTime(float velocity, long passedTime) {
        float ppi = Resources.getSystem().getDisplayMetrics().density * DENSITY_DPI_PER_DENSITY;
        float deceleration = GRAVITY_EARTH * INCHES_PER_METER * ppi * ViewConfiguration.getScrollFriction();
        float lost = deceleration * passedTime / 1000f;
        if (Math.abs(velocity) <= lost) {
            return 0f;
        }
        return velocity > 0 ? velocity - lost : velocity + lost;
    }
}
