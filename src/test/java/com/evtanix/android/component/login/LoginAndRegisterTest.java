package com.evtanix.android.component.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.connect.auth.util.PassportHelper;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;
import com.evtanix.standin.StandIn;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * App sign-in by phone and code against the stand-in's account service (stubs/server/signin.py),
 * started by the test: the code asked for signs the phone in, a wrong one is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginAndRegisterTest {

    private Hexin hexin;

    @After
    public void leaveTheApp() {
        StandIn.endApp();
    }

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
        String sent = message().substring(message().length() - 6);

        code.setText(sent.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_login).performClick();
        assertTrue(StandIn.waitFor(() -> message().startsWith("验证码错误")));
        assertFalse(activity.isFinishing());

        code.setText(sent);
        activity.findViewById(R.id.btn_login).performClick();
        assertTrue(StandIn.waitFor(activity::isFinishing));
        assertEquals("13800138000", MiddlewareProxy.getUserInfo().getUserName());
        assertFalse(MiddlewareProxy.getUserInfo().isTemporary());
        assertTrue(MiddlewareProxy.getUserInfo().getUserId().length() > 0);
        assertTrue(new String(PassportHelper.loadPassport()).contains("phone=13800138000\r\n"));
    }
}
