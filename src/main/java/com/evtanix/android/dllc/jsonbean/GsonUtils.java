package com.evtanix.android.dllc.jsonbean;

import android.text.TextUtils;

import com.evtanix.util.gson.GsonUtil;

/**
 * Turns a JSON reply into its bean.
 */
public class GsonUtils {

    /**
     * @return the bean, or null for an empty reply or one that does not parse
     */
    public static Object getObjectData(String json, Class<?> beanClass) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonUtil.fromJson(json, beanClass);
    }
}
