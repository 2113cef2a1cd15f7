package com.evtanix.middleware.session;

/**
 * Told when a session's connection status changes (connecting, connected, timeout, closed...).
 */
public interface SessionStatusListener {

    void sessionStatusChanged(Session session, int newStatus);
}
