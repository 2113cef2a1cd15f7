/*
 * Maps a client-type constant to a network client for the trading center. It looks up the page id
 * and field-id array for that type first and passes both to the client constructor. Unknown types
 * yield null.
 */
package com.evtanix.android.weituo;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.flashorder.chicang.ChicangNetWorkClient;
import com.evtanix.android.weituo.flashorder.chicang.HSHqNetworkClient;
import com.evtanix.android.weituo.rzrq.RzrqChicangNetworkClient;

/**
 * 交易中心各个账户类型相应的网络请求client创建
 *
 */
public class WeituoNetworkClientFactory {
    private WeituoNetworkClientFactory() {

    }

    public static final int PAGEID_WEITUO_CHICANG = 1808;
    public static final int PAGEID_WEITUO_HUCC = 22111;

    public static final int CLIENT_TYPE_HSHQ = 1;// 沪深行情
    public static final int CLIENT_TYPE_HKCC = 2;
    public static final int CLIENT_TYPE_USCC = 3;
    public static final int CLIENT_TYPE_RZRQ_CHICANG = 4;
    /**
     * Field ids requested by the HS client. The HK and US arrays share the first nine entries and
     * differ from this one only in the last.
     */
    public static final int[] IDS_HS = new int[]{
            2103, 2125, 2147, 3616, 2117, 2121, 2122, 2124, 2102, 2109
    };
    public static final int[] IDS_HK = new int[]{
            2103, 2125, 2147, 3616, 2117, 2121, 2122, 2124, 2102, 2218
    };
    public static final int[] IDS_US = new int[]{
            2103, 2125, 2147, 3616, 2117, 2121, 2122, 2124, 2102, 2218
    };


    /**
     * 根据client类型 确定生成哪一个类型的client
     */
    public static NetWorkClinet createClient(int clientType) {

        // Both lookups run for every type. For CLIENT_TYPE_RZRQ_CHICANG they return -1 and null,
        // which go unused because that client is built with no arguments.
        int pageId = getPageIdByType(clientType);
        int[] id = getIDSByType(clientType);

        switch (clientType) {
            case CLIENT_TYPE_HSHQ:
                return new HSHqNetworkClient(pageId, id);
            // HK and US share one client class and one page id, differing only in the id array
            // passed.
            case CLIENT_TYPE_HKCC:
            case CLIENT_TYPE_USCC:
                return new ChicangNetWorkClient(pageId, id);
            case CLIENT_TYPE_RZRQ_CHICANG:
                return new RzrqChicangNetworkClient();
            default:
                break;
        }

        // Callers must handle null for any type other than the four constants.
        return null;
    }

    public static int[] getIDSByType(int clientType) {
        int[] id = null;
        switch (clientType) {
            case CLIENT_TYPE_HSHQ:
                id = IDS_HS;
                break;
            case CLIENT_TYPE_HKCC:
                id = IDS_HK;
                break;
            case CLIENT_TYPE_USCC:
                id = IDS_US;
                break;
            default:
                break;
        }
        return id;
    }

    public static int getPageIdByType(int clientType) {
        // -1 is returned for types with no page id, including CLIENT_TYPE_RZRQ_CHICANG.
        int pageId = -1;
        switch (clientType) {
            case CLIENT_TYPE_HSHQ:
                pageId = WeituoNetworkClientFactory.PAGEID_WEITUO_CHICANG;
                break;
            case CLIENT_TYPE_HKCC:
            case CLIENT_TYPE_USCC:
                pageId = WeituoNetworkClientFactory.PAGEID_WEITUO_HUCC;
                break;
            default:
                break;
        }
        return pageId;
    }


}
