/*
 * Maps a client type to a network component, built with that type's frame id and response code
 * list. createTradeComponent gets both values from getFrameId and getCodes. It builds
 * HuShenNetworkClient for type 1, ChicangDataClient for types 2 and 3, and RequestTimeoutHelper
 * for type 4, which takes neither value. Any other type gives null.
 */
package unnamed;

import com.evtanix.android.ui.NetWorkClinet;

/**
 * 委托的响应码列表
 */
public class TradeCodeTable {
    /**
     * *默认的 FrameId *
     */
    private static final int frameId = 1808;
    /**
     * *默认的返回码列表 *
     */
    public static final int[] defaultCodes = {2103, 2125, 2147, 3616,
            2117, 2121, 2122, 2124,
            2102, 2109};

    /**
     * *类型2的返回码列表 *
     */
    public static final int[] codesVariantB = {2103, 2125, 2147, 3616,
            2117, 2121, 2122, 2124,
            2102, 2218};

    /**
     * 类型3的返回码列表
     */
    public static final int[] codesVariantC = {2103, 2125, 2147, 3616,
            2117, 2121, 2122, 2124,
            2102, 2218};


    /**
     * Example: type 2 gives frame 22111 and codesVariantB, passed to ChicangDataClient. Type 4
     * still computes -1 and null, but ignores them.
     */
    public static NetWorkClinet createTradeComponent(int type) {
        NetWorkClinet component = null;
        int frameID = getFrameId(type);
        // 委托的响应码
        int[] codes = getCodes(type);
        switch (type) {
            case 1:
                component = new HuShenNetworkClient(frameID, codes);
                break;
            case 2:
            case 3:
                component = new ChicangDataClient(frameID, codes);
                break;
            case 4:
                component = new RequestTimeoutHelper();
                break;
            default:
                break;
        }
        return component;

    }

    /**
     * Returns the shared static array itself, so a caller writing into it changes it for every
     * later call. Unknown types get null.
     */
    public static int[] getCodes(int type) {
        int[] codes = null;
        switch (type) {
            case 1:
                codes = defaultCodes;
                break;
            case 2:
                codes = codesVariantB;
                break;
            case 3:
                codes = codesVariantC;
                break;
            default:
                break;
        }
        return codes;
    }

    /**
     * Types 4 and any unknown type get -1.
     */
    public static int getFrameId(int type) {
        int frameID = -1;
        switch (type) {
            case 1:
                frameID = frameId;
                break;
            case 2:
            case 3:
                frameID = 22111;
                break;
            default:
                break;
        }
        return frameID;
    }
}
