/*
 * Stand-in for the map SDK's device interface (com.baidu.vi), written from this project's caller
 * (unnamed.NetworkStateReceiver): the SDK is told that the network state changed. The stand-in keeps no map
 * engine and reaches no network, so the notice ends here.
 */
package com.baidu.vi;

public class VDeviceAPI {

    public static void onNetworkStateChanged() {
    }
}
