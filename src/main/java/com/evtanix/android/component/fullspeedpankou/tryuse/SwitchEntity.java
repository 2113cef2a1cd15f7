/*
 * Holds the three switch values of one configuration; a switch counts as on only when its text
 * equals "on" ignoring case, and null or empty means off. isThisOrdinarySwitch is true when the
 * ordinary switch is on and instArr ends with any rule entry; for example, the rule "X" matches
 * "AX" but not "XA".
 */
package com.evtanix.android.component.fullspeedpankou.tryuse;

import android.text.TextUtils;

/**
 * 就是一个 switch实体  记录开关状态
 */
public class SwitchEntity {

    private String level2Switch;

    private String ordinarySwith;

    private String[] ordinaryRule;

    public SwitchEntity(String level2Switch, String ordinarySwitch, String[] ordinaryRule){
        this.level2Switch = level2Switch;
        this.ordinarySwith = ordinarySwitch;
        this.ordinaryRule = ordinaryRule;
    }

    public boolean isLevel2Switch(){
        if(TextUtils.isEmpty(level2Switch)) {
            return false;
        }
       return level2Switch.equalsIgnoreCase(FullSpeedConfig.STRING_ON);
    }

    public boolean isOrdinarySwitch() {
        if(TextUtils.isEmpty(ordinarySwith)){
            return false;
        }
        return ordinarySwith.equalsIgnoreCase(FullSpeedConfig.STRING_ON);
    }

    public boolean isThisOrdinarySwitch(String instArr) {
        if(!isOrdinarySwitch()){
            return false;
        } else {
            if(TextUtils.isEmpty(instArr)){
                return false;
            }
            if(ordinaryRule == null || ordinaryRule.length == 0){
                return false;
            }
            // Returns at the first rule that matches; with no match it falls through to false.
            for(int i=0,size=ordinaryRule.length;i<size;i++) {
                if(instArr.endsWith(ordinaryRule[i])) {
                    return true;
                }
            }
        }
        return false;
    }
}
