package com.evtanix.common.ui.component.model;

import com.evtanix.app.event.struct.EQNewsHolder;

/**
 * Told when a news holder has finished loading its list, or failed to (loadState
 * LOAD_STATE_FAILD).
 */
public interface EQNewsListModelListener {

    void listModelChanged(EQNewsHolder holder);
}
