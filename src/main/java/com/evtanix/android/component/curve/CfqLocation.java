package com.evtanix.android.component.curve;

/**
 * Where an ex-rights (除权) mark is drawn in a K-line graph, relative to the graph.
 */
public class CfqLocation {

    private float cfqLeft;
    private float cfqTop;

    public float getCfqLeft() {
        return cfqLeft;
    }

    public void setCfqLeft(float cfqLeft) {
        this.cfqLeft = cfqLeft;
    }

    public float getCfqTop() {
        return cfqTop;
    }

    public void setCfqTop(float cfqTop) {
        this.cfqTop = cfqTop;
    }
}
