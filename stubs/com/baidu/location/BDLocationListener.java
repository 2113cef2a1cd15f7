/*
 * Stand-in for the location SDK (com.baidu.location), written from this project's callers: it reaches no
 * network and finds no location; a started client reports once, with the network-failure type (63).
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
