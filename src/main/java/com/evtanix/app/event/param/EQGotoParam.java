package com.evtanix.app.event.param;

/**
 * The param that a goto action carries to the page it opens.
 */
public class EQGotoParam extends EQRunTimeParam {

    /** Whether the opened page asks the server for its data. */
    public boolean needRequest = true;

    public EQGotoParam(int nValueType, Object value) {
        super(nValueType, value);
    }
}
