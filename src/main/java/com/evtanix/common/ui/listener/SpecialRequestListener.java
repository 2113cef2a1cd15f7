package com.evtanix.common.ui.listener;

/**
 * A component that has a request of its own to send when the menu filter asks for it.
 */
public interface SpecialRequestListener {

    void doSpecialRequest();
}
