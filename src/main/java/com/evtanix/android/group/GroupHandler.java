package com.evtanix.android.group;

/**
 * GroupManager hands the whole groupdata text it received to every registered handler; each handler
 * reads its own key from it.
 */
public interface GroupHandler {

    void onReceiveGroup(String groupString);
}
