/*
 * Restarts the main screen. Each time this activity starts it sends message 0 to a RefreshHandler,
 * and dealRefresh opens MainActivity with restart=1 and finishes this activity.
 */
package com.zalravel.tzt.android.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalravel.tzt.android.widget.struct.deal.ActivityManager;
import com.zalravel.zxsckh.android.app.MainActivity;

import java.util.HashMap;

import unnamed.RefreshHandler;

public class TztRestartActivity extends Activity{

    public static String[][] m_pZhishu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
	Log.i("tztRestartActivity","onStart()");
        // handler is a field set up when the instance is created, so it already exists here.
        handler.sendMessage(Message.obtain(handler, 0));
	super.onStart();
    }



    public void dealRefresh(){
        Log.i("tztRestartActivity", "dealRefresh()");
        java.util.HashMap<String, String> m_Params = new java.util.HashMap<String, String>();
        // restart=1 is the only parameter passed to MainActivity.
        m_Params.put("restart", "1");
        ActivityManager.getInstance().startNextActivity(MainActivity.class,m_Params,true);
        this.finish();
    }



    private Handler handler = new RefreshHandler(this);

    @Override
    protected void onDestroy() {
	super.onDestroy();
    }


}
