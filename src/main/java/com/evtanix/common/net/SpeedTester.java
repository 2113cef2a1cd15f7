package com.evtanix.common.net;

/**
 * Times one cycle of a component: request sent, data received, data drawn. A cycle is valid
 * once the three times were recorded in that order; its life period is request to draw end.
 */
public class SpeedTester {
    private long requestTime = 0;
    private long receiveTime = 0;
    private long drawEndTime = 0;

    /**
     * Starts a new cycle.
     */
    public void recordRequest() {
        requestTime = System.currentTimeMillis();
        receiveTime = 0;
        drawEndTime = 0;
    }

    public void recordReceive() {
        if (requestTime > 0) {
            receiveTime = System.currentTimeMillis();
        }
    }

    public void recordDrawEnd() {
        if (receiveTime > 0) {
            drawEndTime = System.currentTimeMillis();
        }
    }

    public boolean isVaild() {
        return requestTime > 0 && receiveTime >= requestTime && drawEndTime >= receiveTime;
    }

    public long getLifePeriod() {
        return drawEndTime - requestTime;
    }
}
