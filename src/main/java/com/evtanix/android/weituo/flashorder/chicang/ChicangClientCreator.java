/*
 * Asks WeituoNetworkClientFactory for client type 1 and returns it cast to ChicangNetWorkClient,
 * or null when the factory returns any other kind of client.
 */
package com.evtanix.android.weituo.flashorder.chicang;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.WeituoNetworkClientFactory;

/**
 * 快速下单平台持仓客户端创造类
 */
public class ChicangClientCreator {

    private ChicangClientCreator() {}

    public static ChicangNetWorkClient createClient(int supportType){
        NetWorkClinet ret = WeituoNetworkClientFactory.createClient(1);
        return (ret instanceof ChicangNetWorkClient) ? (ChicangNetWorkClient)ret : null;
    }
}
