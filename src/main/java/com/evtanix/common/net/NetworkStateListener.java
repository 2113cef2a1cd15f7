package com.evtanix.common.net;

/**
 * Told when the device network comes up or goes down; networkType is the network's type.
 */
public interface NetworkStateListener {

    void onNetworkConnected(int networkType);

    void onNetWorkDisConnected(int networkType);
}
