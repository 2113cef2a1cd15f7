/*
 * Handles structs returned by the server; only handlerResourseStruct acts on its input. For a type
 * 4 resource answering query_account, it stores the first row's ckmobile value as the user's phone
 * number. Its return code then tells the caller whether a phone number still needs to be set. The
 * other handlers return their input object, or null, without reading the struct.
 */
package com.evtanix.android.weituo.hkustrade.utils;

import unnamed.PageData;
import android.text.TextUtils;

import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.UserInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.HexinUtils;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Vector;

/**
 * 主要是对服务器返回的结构体进行相应的解析操作
 */
public class HKUSStructUtils {

    /**
     * 从服务器返回的结构体中处理一些信息
     * @param struct
     * @return 0 代表未进行后续操作 ; 1 代表需要 设置手机号码。
     */
    public static int handlerResourseStruct(StuffResourceStruct struct) {
        // Returns 0 when the type is not 4, the response type is not query_account, or a phone
        // number was found. It returns 1 when there are no items or the phone is empty, and 2 when
        // the phone is empty and isHasInputRightMobile is true.
        int type = struct.getType();
        int code = 1;
        if (type == 4) {
            byte[] bytes = struct.getBuffer();
            PageData result = new PageData();
            // stuffXml is given the buffer bytes, and result.type and result.items are read
            // afterwards.
            HexinUtils.stuffXml(new ByteArrayInputStream(bytes), result);
            // 查询到 query_account 信息响应，会走到这里
            String type0 = result.type;
            if ("query_account".equals(type0)) {
                Vector<HashMap<String, String>> vector = result.items;
                if (vector == null || vector.size() <= 0) {
                    return code;
                }
                // Only the first row is used. HashMap.get gives null when the ckmobile key is
                // absent, which counts as empty below.
                String phone = vector.get(0).get("ckmobile");
                UserInfo info = MiddlewareProxy.getUserInfo();
                if (info != null) {
                    // The phone number is stored before the emptiness check, so an empty or null
                    // value also overwrites the stored one.
                    info.setPhoneNum(phone);
                }
                if (TextUtils.isEmpty(phone)) {
                    RuntimeDataManager instance = MiddlewareProxy.getmRuntimeDataManager();
                    if (instance != null && instance.isHasInputRightMobile()) {
                        // Raises the code from 1 to 2 when the runtime data manager exists and
                        // reports isHasInputRightMobile.
                        code++;
                    }
                    // TODO 提示，设置手机号码，跳转到我的手机号码
                    return code;
                }
            }
        }
        return 0;
    }

    /**
     * 预留接口，结构体转换
     * @param struct
     * @return
     */
    public static Object handlerStruct(StuffBaseStruct struct) {
        // Returns null for every struct.
        return null;
    }

    /**
     * 预留接口，控件结构体转换
     * @param obj
     * @param ctrlStruct
     * @return
     */
    public static Object handlerCtrlStruct(Object obj, StuffBaseStruct ctrlStruct) {
        // Returns obj unchanged and does not read ctrlStruct.
        return obj;
    }

    /**
     * 预留接口，文本结构体转换
     * @param obj
     * @param ctrlStruct
     * @return
     */
    public static Object handlerTextStruct(Object obj, StuffTextStruct ctrlStruct) {
        // Returns obj unchanged and does not read ctrlStruct.
        return obj;
    }
    
    protected void handleTextStruct(StuffTextStruct netTextStruct) {
        
    }
}
