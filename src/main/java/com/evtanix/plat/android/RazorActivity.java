package com.evtanix.plat.android;

import unnamed.UmsStatistics;

/**
 * Base of the activities that count their visits in the usage statistics (the "is_use_razor"
 * switch read when Hexin starts them): a visit is counted from onResume to onPause.
 */
public class RazorActivity extends ParentActivity {

    @Override
    protected void onResume() {
        super.onResume();
        UmsStatistics.resumeStats(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmsStatistics.pauseStats(this);
    }
}
