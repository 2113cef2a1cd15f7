/*
 * Each test starts the app with StandIn.startApp and builds LoginAndRegisterActivity through
 * Robolectric. It then fills the fields, clicks the buttons and polls with StandIn.waitFor until
 * the latest alert dialog's message or the activity finishing shows the outcome. Afterwards it
 * checks the signed-in user in MiddlewareProxy, the stored passport or the saved preferences. The
 * double-auth test turns the built-in web page on by writing the config file and reloading
 * QsConfigManager, and removes both in a finally block. The last two tests reach their screens by
 * tapping entries in the running app rather than building the activity alone.
 */
package com.evtanix.android.component.login;

import static com.evtanix.plat.android.TabBarTest.contrast;
import static com.evtanix.plat.android.TabBarTest.find;
import static com.evtanix.plat.android.TabBarTest.ground;
import static com.evtanix.plat.android.TabBarTest.tap;
import static com.evtanix.plat.android.TabBarTest.tapEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.Browser;
import com.evtanix.android.component.hangqing.QuotePagesTest;
import com.evtanix.app.QsConfigManager;
import com.evtanix.common.util.SPHelper;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.connect.auth.util.PassportHelper;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;
import com.evtanix.standin.StandIn;
import com.evtanix.util.config.SPConfig;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * App sign-in by phone and code against the stand-in's account service (stubs/server/signin.py),
 * started by the test: the code asked for signs the phone in, a wrong one is refused. The sign-in screen,
 * opened from 个人中心, shows the stand-in's disclaimer (stubs/server/www/disclaimer.txt); 系统设置's
 * 切换服务器 row reads after a trade login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginAndRegisterTest {

    /**
     * Set by each test from StandIn.startApp and used for taps, files and preferences.
     */
    private Hexin hexin;

    /**
     * Runs after every test, failed ones included, so each test's start is paired with an end.
     */
    @After
    public void leaveTheApp() {
        StandIn.endApp();
    }

    /**
     * Reads the latest alert dialog Robolectric has seen. A dialog stays latest until another
     * opens, so a poll for a new message only succeeds once a new dialog appears. With no dialog
     * it gives "", so startsWith checks inside waitFor return false instead of failing on null.
     */
    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void aPhoneSignsInWithItsCodeAndAWrongCodeIsRefused() throws Exception {
        hexin = StandIn.startApp();
        LoginAndRegisterActivity activity = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
        StandIn.idle(50);
        EditText phone = activity.findViewById(R.id.edit_phone_number);
        EditText code = activity.findViewById(R.id.edit_auto_code);
        Button getCode = activity.findViewById(R.id.btn_get_code);
        phone.setText("13800138000");
        assertTrue(getCode.isEnabled());

        getCode.performClick();
        assertTrue(StandIn.waitFor(() -> message().startsWith("验证码已发送")));
        // The code is taken as the message's last six characters, so a message ending in "：123456"
        // yields "123456"; it is read once, after the wait has proved the message arrived.
        String sent = message().substring(message().length() - 6);

        // Any code other than the one sent counts as wrong: "000000" is used unless that was the
        // code sent, in which case "111111" is used.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_login).performClick();
        assertTrue(StandIn.waitFor(() -> message().startsWith("验证码错误")));
        // A refused code must leave the screen open for another try.
        assertFalse(activity.isFinishing());

        code.setText(sent);
        activity.findViewById(R.id.btn_login).performClick();
        // The activity finishing is the sign that sign-in succeeded.
        assertTrue(StandIn.waitFor(activity::isFinishing));
        assertEquals("13800138000", MiddlewareProxy.getUserInfo().getUserName());
        assertFalse(MiddlewareProxy.getUserInfo().isTemporary());
        assertTrue(MiddlewareProxy.getUserInfo().getUserId().length() > 0);
        // The passport is stored as CRLF-separated key=value lines, so the phone must appear as a
        // whole line.
        assertTrue(new String(PassportHelper.loadPassport()).contains("phone=13800138000\r\n"));
    }

    @Test
    public void aPhoneSignInKeepsTheNamesBeforeAndOpensAgainReadyToAskForACode() throws Exception {
        hexin = StandIn.startApp();
        // 80001234 signed in on this phone before
        SPHelper.saveStringSPValue(hexin, "_sp_username_record", "usernames", "80001234");
        LoginAndRegisterActivity activity = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
        StandIn.idle(50);
        ((EditText) activity.findViewById(R.id.edit_phone_number)).setText("13700137000");
        activity.findViewById(R.id.btn_get_code).performClick();
        assertTrue(StandIn.waitFor(() -> message().startsWith("验证码已发送")));
        ((EditText) activity.findViewById(R.id.edit_auto_code)).setText(message().substring(message().length() - 6));
        activity.findViewById(R.id.btn_login).performClick();
        assertTrue(StandIn.waitFor(activity::isFinishing));
        // The new name goes in front of the one saved before, separated by a comma, and the
        // earlier name is kept.
        assertEquals("13700137000,80001234", SPHelper.getStringSPValue(hexin, "_sp_username_record", "usernames"));

        // A second screen built after sign-in must fill in the last phone, which in turn enables
        // the code button.
        LoginAndRegisterActivity again = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
        assertEquals("13700137000", ((EditText) again.findViewById(R.id.edit_phone_number)).getText().toString());
        assertTrue(again.findViewById(R.id.btn_get_code).isEnabled());
    }

    @Test
    public void withDoubleAuthAPhoneSignsInThroughTheBuiltInPage() throws Exception {
        hexin = StandIn.startApp();
        File setting = new File(hexin.getFilesDir(), QsConfigManager.CONFIG_FILE);
        // Writing the file replaces its whole content, and request() makes the manager read it
        // again, so the setting applies to the activity built next.
        Files.write(setting.toPath(), "hq_double_authentication=0\n".getBytes(StandardCharsets.UTF_8));
        QsConfigManager.getInstance().request();
        try {
            LoginAndRegisterActivity activity = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
            StandIn.idle(50);
            Browser browser = activity.findViewById(R.id.browser);
            // With the setting the screen loads the bundled HTML page into its browser instead of
            // relying on the native fields.
            assertEquals("file:///android_asset/login/login.html", shadowOf(browser).getLastLoadedUrl());
            String script = new String(activity.getAssets().open("login/login.js").readAllBytes(), StandardCharsets.UTF_8);
            // The prefix the page's script uses for its requests; the tests append a page id and a
            // URL-encoded buffer to it.
            String request = "client.html?action=request^frameid=2054^pageid=";
            assertTrue(script.contains(request));

            // the page's code button, then its sign-in button, as they load their addresses
            WebViewClient page = shadowOf(browser).getWebViewClient();
            // The buffer lists controls as CRLF-separated id/value pairs plus reqctrl. It is
            // URL-encoded because it travels inside an address.
            String phone = "ctrlcount=1\r\nctrlid_0=34338\r\nctrlvalue_0=13900139000\r\nreqctrl=4304";
            // Calling the client's shouldOverrideUrlLoading directly stands for the page
            // navigating to that address.
            page.shouldOverrideUrlLoading(browser, "file:///android_asset/login/" + request + "739^buffer="
                    + URLEncoder.encode(phone, "UTF-8"));
            // The reply comes back by loading a javascript:receive(' address, which is why the
            // last loaded URL is polled.
            assertTrue(StandIn.waitFor(() -> shadowOf(browser).getLastLoadedUrl().startsWith("javascript:receive('")));
            // The reply is URL-decoded, then the regex captures the six digits after the message
            // that names the phone.
            Matcher sent = Pattern.compile("<ret code=\"0\" msg=\"验证码已发送至13900139000：(\\d{6})\"")
                    .matcher(URLDecoder.decode(shadowOf(browser).getLastLoadedUrl(), "UTF-8"));
            assertTrue(sent.find());
            // The sign-in request sends both controls, the phone and the captured code.
            String signIn = "ctrlcount=2\r\nctrlid_0=34338\r\nctrlvalue_0=13900139000\r\nctrlid_1=34339\r\nctrlvalue_1="
                    + sent.group(1) + "\r\nreqctrl=4304";
            page.shouldOverrideUrlLoading(browser, "file:///android_asset/login/" + request + "1001^buffer="
                    + URLEncoder.encode(signIn, "UTF-8"));
            assertTrue(StandIn.waitFor(activity::isFinishing));
            assertEquals("13900139000", MiddlewareProxy.getUserInfo().getUserName());
            assertFalse(MiddlewareProxy.getUserInfo().isTemporary());
            // kept for the page to fill in next time
            assertTrue(StandIn.waitFor(() -> "13900139000".equals(SPConfig.getStringSPValue(hexin, "_sp_last_username", "login_username"))));
        } finally {
            // Deleting the file and requesting again returns the manager to no setting, so later
            // tests are unaffected even when an assertion fails.
            setting.delete();
            QsConfigManager.getInstance().request();
        }
    }

    @Test
    public void theSignInScreenOpenedFromTheUserCentreShowsTheStandInsDisclaimer() throws Exception {
        hexin = StandIn.startApp();
        tapEntry(hexin, "个人中心");
        // The activity is built from the intent the 个人中心 tap started, so it opens as the app would
        // open it.
        LoginAndRegisterActivity activity = Robolectric.buildActivity(LoginAndRegisterActivity.class,
                shadowOf(hexin).getNextStartedActivity()).setup().get();
        // Read relative to the working directory and trimmed, so trailing newlines in the file do
        // not break the comparison.
        String sent = new String(Files.readAllBytes(new File("stubs/server/www/disclaimer.txt").toPath()),
                StandardCharsets.UTF_8).trim();
        // Polled because the helper may not hold the disclaimer yet when the screen opens.
        assertTrue(StandIn.waitFor(() -> sent.equals(LoginDisclaimerHelper.getDisclaimer())));
        activity.findViewById(R.id.login_mzsh_content).performClick();
        // Tapping the disclaimer text opens a dialog whose message must match the file exactly.
        assertEquals(sent, message());
    }

    @Test
    public void theServerRowReadsAfterATradeLogin() throws Exception {
        hexin = StandIn.startApp();
        QuotePagesTest.tradeLogin(hexin);
        tap(hexin.getTabWidget().getChildAt(0));
        tapEntry(hexin, "系统设置");
        tap(hexin.findViewById(R.id.rl_system_config_server));
        View window = hexin.getWindow().getDecorView();
        // Measuring and laying out the window is needed before getChildAt: a ListView creates its
        // row views only during layout, so without it the row would be null.
        window.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(560, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 320, 560);
        ListView servers = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), ListView.class);
        TextView row = (TextView) servers.getChildAt(0);
        assertEquals("local  127.0.0.1:9528", row.getText().toString());
        // The row's text colour must exceed a 4.5:1 contrast against the colour behind it, as
        // TabBarTest.ground finds it.
        assertTrue(contrast(row.getCurrentTextColor(), ground(row, servers)) > 4.5);
    }
}
