package com.evtanix.util;

import android.text.TextUtils;

import com.evtanix.util.config.SPConfig;

/**
 * Keeps the shenGangTong switch that the server group data sends (GgtGroupHandler) for the
 * Hs/Ss money blocks of the hangqing page.
 */
public class GGTUtils {

    /**
     * Same values as the other group switches: "0" is on, "1" is off.
     */
    private static final String SWITCH_ON = "0";
    private static final String SWITCH_OFF = "1";

    /**
     * Any value other than "0" or "1" leaves the saved status untouched.
     */
    public static void saveGgtSwitchStatus(String ggtSwitch) {
        if (TextUtils.isEmpty(ggtSwitch)) {
            return;
        }
        if (SWITCH_OFF.equalsIgnoreCase(ggtSwitch)) {
            SPConfig.saveBooleanSPValue(SPConfig.SP_HSGT_SWITCH_NAME, SPConfig.SP_HSGT_SWITCH_KEY, false);
        } else if (SWITCH_ON.equalsIgnoreCase(ggtSwitch)) {
            SPConfig.saveBooleanSPValue(SPConfig.SP_HSGT_SWITCH_NAME, SPConfig.SP_HSGT_SWITCH_KEY, true);
        }
    }

    public static boolean getGgtSwitchStatus() {
        return SPConfig.getBooleanSPValue(SPConfig.SP_HSGT_SWITCH_NAME, SPConfig.SP_HSGT_SWITCH_KEY, false);
    }
}
