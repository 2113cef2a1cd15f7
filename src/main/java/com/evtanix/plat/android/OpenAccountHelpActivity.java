package com.evtanix.plat.android;

import android.app.Activity;
import android.os.Bundle;

import unnamed.OpenAccountHelpFinishListener;

/**
 * The open-account help screen started from the feedback page's common questions: the help text
 * with a back button that closes it.
 */
public class OpenAccountHelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.openaccount_help);
        findViewById(R.id.openaccount_help_back).setOnClickListener(new OpenAccountHelpFinishListener(this));
    }
}
