/*
 * Runs SharedPreferencesBugFix.fixAnrBug on a new instance, from one static entry point.
 */
package com.evtanix.gmg.optimize.framework;

import com.evtanix.gmg.optimize.framework.sharedpreferences.SharedPreferencesBugFix;

public class FrameWorkBugFix {


    public static void fixFrameworkBug(){
        new SharedPreferencesBugFix().fixAnrBug();
    }

}
