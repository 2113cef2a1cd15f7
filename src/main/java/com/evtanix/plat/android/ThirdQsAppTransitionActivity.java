package com.evtanix.plat.android;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.evtanix.android.weituo.yyb.QsAppInfo;
import com.evtanix.util.HexinUtils;

/**
 * Passes the user on to a broker's own trading app: the broker record comes as a Serializable
 * under "QSINFO". The app is opened through its scheme when qsAppType is "1", else through its
 * package and activity names; this activity then closes.
 */
public class ThirdQsAppTransitionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object extra = getIntent() != null ? getIntent().getSerializableExtra("QSINFO") : null;
        if (extra instanceof QsAppInfo) {
            QsAppInfo qsAppInfo = (QsAppInfo) extra;
            String packageName = TextUtils.isEmpty(qsAppInfo.qsAppInfo) ? qsAppInfo.packageName : qsAppInfo.qsAppInfo;
            if ("1".equals(qsAppInfo.qsAppType) && !TextUtils.isEmpty(qsAppInfo.qsScheme)) {
                HexinUtils.jumpToQsAppUseScheme(qsAppInfo.qsScheme, this);
            } else {
                HexinUtils.jumpToQsAppUseIntent(this, packageName, qsAppInfo.qsActivityName);
            }
        }
        finish();
    }
}
