package com.evtanix.android.ui.listener;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Records a user action for the behaviour statistics.
 */
public interface IUserBehavior {

    void saveBehavier(String code, String parentCode, String resourceName, Map<String, String> extend, Context context, HashMap<String, String> params, String ext);
}
