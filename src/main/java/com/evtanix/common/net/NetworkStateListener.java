package com.evtanix.common.net;

/**
 * Told when the device network is coming up, comes up or goes down; networkType is the network's type.
 */
public interface NetworkStateListener {

    void onNetWorkConnecting(int networkType);

    void onNetworkConnected(int networkType);

    void onNetWorkDisConnected(int networkType);
}
