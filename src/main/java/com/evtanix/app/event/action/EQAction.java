/*
 * Base event action that holds a system event type fixed at construction, an optional parameter,
 * an animation type and a link to a follow-on action, so actions can form a chain read through
 * getNextAction. Subclasses override getClassType to report their own kind, and the base reports
 * 7500.
 */
package com.evtanix.app.event.action;

import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.config.ClassType;

public class EQAction implements ClassType {
    public static final int NO_ANIMATION = -1;
    public static final int ROTATION_CLOCKWISE = 1;
    public static final int ROTATION_COUNTER_CLOCKWISE = 2;
    public static final int ROTATION_RIGHT = 3;
    protected EQParam mParam;
    /**
     * Starts at -1, the same value as NO_ANIMATION, until setAnimationType is called.
     */
    private int animationType = -1;
    private int mSysEventType;
    private EQAction mNextAction;

    public EQAction(int sysEventType) {
        this.mSysEventType = sysEventType;
    }

    public void setParam(EQParam param) {
        this.mParam = param;
    }

    public EQParam getParam() {
        return this.mParam;
    }

    /**
     * Writes only into a parameter already set with setParam; with no parameter or a null value
     * the call does nothing.
     */
    public void setParamValue(Object value) {
        EQParam param = this.mParam;
        if (param != null && value != null) {
            param.setValue(value);
        }
    }

    /**
     * The action that is to follow this one, e.g. the login a page needs first.
     */
    public void setNextAction(EQAction nextAction) {
        this.mNextAction = nextAction;
    }

    public EQAction getNextAction() {
        return this.mNextAction;
    }

    public int getSysEventType() {
        return this.mSysEventType;
    }

    public int getAnimationType() {
        return this.animationType;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    @Override // com.evtanix.util.config.ClassType
    public int getClassType() {
        return 7500;
    }
}
