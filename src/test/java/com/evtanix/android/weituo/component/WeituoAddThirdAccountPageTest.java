/*
 * Inflates the add-account page into a bare activity, runs its page lifecycle, then passes a
 * broker description as the runtime parameter. The login button only becomes clickable after that
 * parameter arrives. When the broker's package is installed, a login click starts a transition
 * activity that carries the broker info. When it is not installed, no activity starts and a dialog
 * is shown instead, which its right-hand button closes.
 */
package com.evtanix.android.weituo.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.evtanix.android.weituo.yyb.QsAppInfo;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.ThirdQsAppTransitionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Adding a third-party broker account: the page shows the broker its parameter names and logs in through the
 * broker's app, or offers that app's download when it is not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class WeituoAddThirdAccountPageTest {

    /**
     * Supplies a made-up broker whose package name the installed-app test registers with the
     * package manager, so the two tests differ only in whether that package exists.
     */
    private static QsAppInfo broker() {
        QsAppInfo info = new QsAppInfo();
        info.qsId = "88";
        info.qsName = "某券商";
        info.appName = "某券商交易";
        info.packageName = "com.example.broker";
        info.minHostVersion = "0";
        info.minAppVersion = "3";
        info.loginMode = "1";
        info.downloadUrl = "http://127.0.0.1/broker.apk";
        return info;
    }

    /**
     * Lifecycle order matters: the page must be inflated, finish inflating and come to the
     * foreground before the parameter is parsed. The assertion in between pins that login starts
     * out disabled until a broker is given.
     */
    private static WeituoAddThirdAccountPage open(Activity activity, QsAppInfo info) {
        WeituoAddThirdAccountPage page = (WeituoAddThirdAccountPage) LayoutInflater.from(activity)
                .inflate(R.layout.page_weituo_add_third_account, null);
        activity.setContentView(page);
        page.onPageFinishInflate();
        page.onForeground();
        assertFalse(page.findViewById(R.id.btn_login).isClickable());
        page.parseRuntimeParam(new EQGotoParam(41, info));
        return page;
    }

    @Test
    public void loginHandsTheBrokerToItsInstalledApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Installs the broker's package at version code 5, which is above the broker's
        // minAppVersion of 3.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.broker";
        installed.versionCode = 5;
        shadowOf(activity.getPackageManager()).installPackage(installed);

        WeituoAddThirdAccountPage page = open(activity, broker());
        assertEquals("某券商", ((TextView) page.findViewById(R.id.name_text)).getText().toString());
        assertTrue(page.findViewById(R.id.btn_login).isClickable());
        page.findViewById(R.id.btn_login).performClick();

        // The started intent must name the transition activity and carry the same broker info,
        // read back through its QSINFO extra.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThirdQsAppTransitionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.example.broker", ((QsAppInfo) started.getSerializableExtra("QSINFO")).packageName);
    }

    @Test
    public void aBrokerAppThatIsNotInstalledIsOfferedForDownload() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WeituoAddThirdAccountPage page = open(activity, broker());
        page.findViewById(R.id.btn_login).performClick();
        // Runs main-looper work the click may have posted, so a dialog shown by that work is in
        // place before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // With the package missing, the click must not start any activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clicking the right-hand button is expected to dismiss the dialog.
        dialog.findViewById(R.id.btn_right).performClick();
        assertFalse(dialog.isShowing());
    }
}
