/*
 * Turns one received packet segment into a parsed result object. The public processDataSegment
 * overloads first check the bounds and call decrypt, which uses the shared static DES engine when
 * the high bits of the head type mark the payload as encrypted. They then dispatch on the low four
 * bits of the type to page, key, XML, JSON, resource, login or push handlers. Whatever comes back
 * is stamped with the head's ids through stuffBase. initDESEngine must have been called before any
 * encrypted packet arrives, and resetDESEngine makes encrypted packets fail until it is called
 * again.
 */
package com.evtanix.middleware.data;

import android.text.TextUtils;

import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.mobile.MobileDataProcessor;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffCurveStruct;
import com.evtanix.middleware.data.mobile.StuffInteractStruct;
import com.evtanix.middleware.data.mobile.StuffJsonStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.push.PushDataProcessor;
import com.evtanix.middleware.data.realdata.RealDataProcess;
import com.evtanix.middleware.session.MiniDataHead;
import com.evtanix.middleware.session.PackageDeliverer;
import com.evtanix.security.DESEngine;
import com.evtanix.util.Log;

import java.io.UnsupportedEncodingException;

/**
 * 接收数据解包
 * ReceiveDataProcess
 */
public final class ReceiveDataProcess {

    private static final String DES_TAG = "processDesKey";

    public static final int DES_KEY_LENGTH = 16;

    /**
     * Shared by every call in the process; it is null until initDESEngine runs and again after
     * resetDESEngine, and decrypt returns null for encrypted segments while it is null.
     */
    private static DESEngine desEngine;

    private ReceiveDataProcess() {
    }

    /**
     * The first call builds the engine; later calls re-key the existing instance through Init
     * instead of replacing it.
     */
    public static void initDESEngine(byte[] key) {
        if (desEngine == null) {
            desEngine = new DESEngine(key);
        } else {
            desEngine.Init(key);
        }
    }

    public static void resetDESEngine() {
        if (desEngine != null) {
            desEngine = null;
        }
    }

    /**
     * 说明：解析数据包，mFlag 决定登录数据的 pageId。
     */
    public static StuffBaseStruct processDataSegment(byte[] rev, int index,
                                                     int len, MiniDataHead miniHead, int mFlag) {
        // OR-ing index and len is negative if either one is negative, and comparing len with
        // rev.length - index avoids the overflow that index + len could cause.
        if ((index | len) < 0 || len > rev.length - index) {
            return null;
        }
        StuffBaseStruct stuffBaseStruct = null;
        // Null here means an encrypted payload that is too short or has no engine. When decryption
        // yields a new array, the window is rebased to cover that whole array.
        byte[] decryptData = decrypt(rev, index, len, miniHead);
        if (decryptData == null) {
            return null;
        }
        if (decryptData != rev) {
            index = 0;
            len = decryptData.length;
            rev = decryptData;
        }
        // Only the low four bits pick the handler. For example, type 0x10000003 is decrypted first
        // because of its high bits and then handled as page data of kind 3.
        int processType = miniHead.getType() & 0xf;
        switch (processType) {
            case 0:
            case 1:
            case 3: {
                stuffBaseStruct = processPageData(rev, index, len, miniHead, true);
                break;
            }
            case 4:
                stuffBaseStruct = processDesKey(rev, index, len);
                break;
            case 9:
                stuffBaseStruct = processXml(rev, index, len);
                break;
            case 11:
                // Uses the new JSON parser only when no network client is registered for the
                // head's instance id, and the legacy one otherwise.
                if (isNewREQUEST_COMMAND_JSON(miniHead.getInstanceId())) {
                    stuffBaseStruct = processJson(rev, index, len);
                    break;
                } else {
                    stuffBaseStruct = processJSon(rev, index, len);
                    break;
                }
            case 7:
                stuffBaseStruct = processResourceData(rev, index, len, miniHead);
                // The page id is written onto the head so that stuffBase below copies it into the
                // result.
                miniHead.setPageId(8889);
                break;
            case 6:
                stuffBaseStruct = processLogin(rev, index, len);

                // mFlag 3 gives page id 8892, mFlag 0 gives 8893, and any other value gives 8890.
                if (mFlag == 3) {
                    miniHead.setPageId(8892);
                } else if (mFlag == 0) {
                    miniHead.setPageId(8893);
                } else {
                    miniHead.setPageId(8890);
                }
                break;

            case 10: {
                stuffBaseStruct = PushDataProcessor.stuffPush(rev, index, len);
                miniHead.setPageId(8888);
                break;
            }
            default:
                break;
        }
        // Unknown types and failed handlers fall back to an empty anonymous struct, so callers get
        // a non-null result once decryption has succeeded.
        if (stuffBaseStruct == null) {
            stuffBaseStruct = new StuffBaseStruct() {
            };
        }
        stuffBaseStruct.stuffBase(miniHead);
        return stuffBaseStruct;
    }

    /**
     * 该 instanceId 没有对应的网络连接时使用新的 json 处理，否则使用旧的。
     */
    public static boolean isNewREQUEST_COMMAND_JSON(int instanceId) {
        return QueueManagement.getNetWorkClinet(instanceId) == null;
    }

    /***************************************************************************
     * 函数说明：解析数据包 输入参数：rev 解析的字节数据 index 开始索引 len 数据长度 deliverer 数据分发
     * 返回参数：StuffBaseStruct 解析后的数据
     **************************************************************************/
    public static StuffBaseStruct processDataSegment(byte[] rev, int index, int len,
                                                     MiniDataHead miniHead, PackageDeliverer deliverer) {
        if ((index | len) < 0 || len > rev.length - index) {
            return null;
        }
        StuffBaseStruct stuffBaseStruct = null;
        byte[] decryptData = decrypt(rev, index, len, miniHead);
        if (decryptData == null) {
            return null;
        }
        if (decryptData != rev) {
            index = 0;
            len = decryptData.length;
            rev = decryptData;
        }
        // Head id -3 is handed wholly to RealDataProcess, and unlike the other paths there is no
        // empty fallback when it returns null.
        if (miniHead.getId() == -3) {
            stuffBaseStruct = RealDataProcess.processData(rev, index, len,
                    miniHead, deliverer);
            if (stuffBaseStruct != null) {
                stuffBaseStruct.stuffBase(miniHead);
                return stuffBaseStruct;
            } else {
                return null;
            }
        }
        int processType = miniHead.getType() & 0xf;
        boolean isUseMobileData = false;
        switch (processType) {
            case 0:
            case 1:
            case 3:
            // This overload also routes types 13 (interactive) and 15 here, and marks page results
            // for the real-data hook below.
            case 13: {
                stuffBaseStruct = processPageData(rev, index, len, miniHead, true);
                isUseMobileData = true;
                break;
            }
            case 15: {
                stuffBaseStruct = processResourceData(rev, index, len, miniHead);
                break;
            }
            case 4:
                stuffBaseStruct = processDesKey(rev, index, len);
                break;
            case 9:
                stuffBaseStruct = processXml(rev, index, len);
                break;
            case 11:
                stuffBaseStruct = processJSon(rev, index, len);
                break;
            case 7:
                stuffBaseStruct = processResourceData(rev, index, len, miniHead);
                miniHead.setPageId(8889);
                break;
            case 6:
                stuffBaseStruct = processLogin(rev, index, len);
                miniHead.setPageId(8890);
                break;
            case 10: {
                stuffBaseStruct = PushDataProcessor.stuffPush(rev, index, len);
                miniHead.setPageId(8888);
                break;
            }
            default:
                break;
        }
        if (stuffBaseStruct == null) {
            stuffBaseStruct = new StuffBaseStruct() {
            };
        }
        stuffBaseStruct.stuffBase(miniHead);
        // Table results whose instance id RealDataProcess reports as real-data are also passed to
        // stuffRealData after their ids have been stamped.
        if (isUseMobileData) {
            if (stuffBaseStruct instanceof StuffTableStruct && RealDataProcess.isStuffData(stuffBaseStruct.instanceId)) {
                RealDataProcess.stuffRealData(stuffBaseStruct.instanceId, stuffBaseStruct);
            }
        }
        return stuffBaseStruct;
    }

    /**
     * 3DES 加密的数据先解密，解密失败返回 null
     */
    private static byte[] decrypt(byte[] rev, int index, int len, MiniDataHead miniHead) {
        // Only the top four bits choose the cipher. 0 and any unlisted value pass rev through
        // unchanged, so the caller detects decryption by reference inequality.
        int code = miniHead.getType() & 0xf0000000;
        switch (code) {
            case 0:
                break;
            case 0x10000000:
                // Exactly getDataLength bytes are copied from index and decrypted in place in the
                // copy; any bytes beyond that inside len are dropped.
                if (len < miniHead.getDataLength()) {
                    return null;
                }
                if (desEngine == null) {
                    return null;
                }
                byte[] decryptData = new byte[miniHead.getDataLength()];
                System.arraycopy(rev, index, decryptData, 0, decryptData.length);
                desEngine.Packet3Des0(decryptData, decryptData.length, false);
                rev = decryptData;
                break;
            default:
                break;
        }
        return rev;
    }

    /***************************************************************************
     * 函数说明：解析数据包 输入参数：revBytes 解析的字节数据 nPos 开始索引 nLenData 数据长度 pHead
     * 返回参数：StuffBaseStruct 解析后的数据
     **************************************************************************/
    public static StuffBaseStruct processPageData(byte[] revBytes, int nPos, int nLenData,
                                                  MiniDataHead pHead, boolean isHttp) {
        StuffBaseStruct data = null;
        int processTyp = pHead.getType() & 0xf;
        switch (processTyp) {
            case 0:
                // A six-byte prefix is required because the record kind is read from the first six
                // bytes.
                if (nLenData < 6) {// 检测数据异常
                    return null;
                }
                try {

                    // Only HTTP delivery with a head id other than -1 builds table and curve
                    // structures flagged as real data.
                    boolean realData = isHttp && pHead.getId() != -1;
                    byte[] desByte = new byte[6];
                    System.arraycopy(revBytes, nPos, desByte, 0, desByte.length);
                    // The prefix is decoded with the platform default charset and lowercased, so
                    // "TB" and "tb" both select a table.
                    String str = new String(desByte).toLowerCase();

                    if (str.startsWith("tb")) {
                        data = new StuffTableStruct(realData);
                    } else if (str.startsWith("cv")) {
                        data = new StuffCurveStruct(realData);
                    } else if (str.startsWith("8,")) {
                        data = processLogin(revBytes, nPos, nLenData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                break;
            case 1:
            case 15:
                data = new StuffTextStruct(MobileDataProcessor.getTextType(processTyp));
                break;
            case 13:
                data = new StuffInteractStruct();
                break;
            case 3:
                data = new StuffCtrlStruct();
                // Frame 2605 with an empty body returns the control struct early with a count of
                // -1, skipping stuffData.
                if (isGotoWeituoHost(pHead)) {
                    ((StuffCtrlStruct) data).setCtrlCount(-1);
                    return data;
                }
                break;
            default:
                break;
        }
        // Fills the chosen struct from the entire window, including the six-byte prefix in type 0.
        MobileDataProcessor.stuffData(revBytes, nPos, nLenData, data);
        return data;
    }

    /**
     * 是否前往的交易系统,如果是直接返回StuffCtrlStruct。
     */
    private static boolean isGotoWeituoHost(MiniDataHead miniHead) {
        if (miniHead.getFrameId() == 2605
                && miniHead.getDataLength() == 0) {
            return true;
        }
        return false;
    }

    private static StuffResourceStruct processDesKey(byte[] p_RecvData, int start, int len) {
        // Fewer than 16 bytes yields null; otherwise only the first 16 bytes are taken as the key.
        int lenFlag = Math.min(DES_KEY_LENGTH, len);
        if (lenFlag < DES_KEY_LENGTH) {
            return null;
        }
        byte[] pEdKey = new byte[lenFlag];
        System.arraycopy(p_RecvData, start, pEdKey, 0, pEdKey.length);

        // A rejected key also drops the shared engine, so later encrypted packets fail until
        // initDESEngine runs again. The result then carries a null key.
        if (checkDESKey(pEdKey)) {
            Log.e(DES_TAG, "valid des");
        } else {
            Log.e(DES_TAG, "invalid des");
            resetDESEngine();
            pEdKey = null;
        }

        return new StuffResourceStruct(1, pEdKey);
    }


    /**
     * Returns true only when all of the first 16 bytes equal 1; a single byte with any other
     * value, or a shorter or null array, gives false.
     */
    public static boolean checkDESKey(final byte[] pEdKey) {
        if (pEdKey == null || pEdKey.length < DES_KEY_LENGTH) {
            return false;
        }
        boolean flag = false;
        for (int i = 0; i < DES_KEY_LENGTH; i++) {
            if (pEdKey[i] != 1) {
                flag = true;
                break;
            }
        }
        return !flag;
    }


    private static StuffResourceStruct processResourceData(byte[] p_RecvData, int start, int len,
                                                           MiniDataHead p_MiniDataHead) {
        // The head's declared data length, not len, fixes how many bytes are copied, and a shorter
        // window yields null.
        if (len < p_MiniDataHead.getDataLength()) {
            return null;
        }

        byte[] pUrlParamter = new byte[p_MiniDataHead.getDataLength()];
        System.arraycopy(p_RecvData, start, pUrlParamter, 0, p_MiniDataHead.getDataLength());

        return new StuffResourceStruct(2, pUrlParamter);
    }

    /**
     * Result kinds 1 to 5 in StuffResourceStruct are DES key, resource, login, XML and legacy
     * JSON, as assigned in this class.
     */
    private static StuffResourceStruct processLogin(byte[] buffer, int start, int len) {
        byte[] data = new byte[len];
        System.arraycopy(buffer, start, data, 0, data.length);
        return new StuffResourceStruct(3, data);
    }

    private static StuffResourceStruct processXml(byte[] buffer, int start, int len) {
        byte[] data = new byte[len];
        System.arraycopy(buffer, start, data, 0, data.length);

        // The XML and legacy JSON results also keep a reference to the whole source buffer along
        // with the copied window.
        return new StuffResourceStruct(4, data, buffer);
    }

    /**
     * 之前的jsonsill处理过程
     **/
    private static StuffResourceStruct processJSon(byte[] buffer, int start, int len) {
        byte[] data = new byte[len];
        System.arraycopy(buffer, start, data, 0, data.length);

        return new StuffResourceStruct(5, data, buffer);
    }

    /**
     * 新的jsonsill处理过程
     **/
    private static StuffJsonStruct processJson(byte[] buffer, int start, int len) {
        // An empty window skips decoding, so the result has a null string with isLegal false;
        // otherwise the bytes are read as GBK.
        byte[] data = new byte[len];
        System.arraycopy(buffer, start, data, 0, data.length);
        String result = null;
        boolean isLegal = false;
        try {
            if (data.length > 0) {
                result = new String(data, "GBK");
                System.out.println("json = " + result);
                Log.e("RequestManager", "--->" + result);
                result = filterJson(result);
                isLegal = isJsonLegal(result);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new StuffJsonStruct(result, isLegal);
    }


    /**
     * Keeps the text from the first '{' through the last '}'. For example, "ok{a:1}\r\n" becomes
     * "{a:1}"; text without both braces is returned as is.
     */
    private static String filterJson(String result) {
        if (!TextUtils.isEmpty(result) && result.contains("{")
                && result.contains("}")) {
            return result.substring(result.indexOf("{"), result.lastIndexOf("}") + 1);
        }
        return result;
    }

    private static boolean isJsonLegal(String json) {
        return true;
    }

}
