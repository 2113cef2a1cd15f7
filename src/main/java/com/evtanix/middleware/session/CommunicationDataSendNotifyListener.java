package com.evtanix.middleware.session;

/**
 * Told when a packet has gone out on the socket: its package id and the send result
 * (greater than 0 when the bytes were written).
 */
public interface CommunicationDataSendNotifyListener {

    void sendNotifyForSocket(int packageId, int sendCode);
}
