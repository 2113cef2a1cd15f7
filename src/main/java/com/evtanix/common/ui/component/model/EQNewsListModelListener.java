package com.evtanix.common.ui.component.model;

import com.evtanix.app.event.struct.EQNewsHolder;

/**
 * Told when a news holder has finished loading its list.
 */
public interface EQNewsListModelListener {

    void listModelChanged(EQNewsHolder holder);
}
