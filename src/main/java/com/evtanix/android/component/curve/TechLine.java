package com.evtanix.android.component.curve;

/**
 * One line of a tech (an "oneline" item of curve.xml or of a tech answer): its description and
 * whether it is hidden or drawn horizontally.
 */
public class TechLine {

    private CurveLineParser.EQCurveLineDesc lineDesc;
    private boolean hide;
    private boolean hor;

    public CurveLineParser.EQCurveLineDesc getLineDesc() {
        return lineDesc;
    }

    public void setLineDesc(CurveLineParser.EQCurveLineDesc lineDesc) {
        this.lineDesc = lineDesc;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public boolean isHor() {
        return hor;
    }

    public void setHor(boolean hor) {
        this.hor = hor;
    }
}
