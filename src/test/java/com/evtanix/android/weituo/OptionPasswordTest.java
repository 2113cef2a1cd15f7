/*
 * Tests the two password-change pages reached from the options first page, each driven through
 * change, which fills the old, new and repeated fields before tapping 确定. The trade-password test
 * first checks that every field is laid out, legible and labelled. It then walks a refusal and a
 * success through to the forced trade login, and uses optionLogin to show that the options account
 * now rejects the old password and accepts the new one. The fund-password test walks a mismatch, a
 * wrong old password and a success, which clears the form.
 */
package com.evtanix.android.weituo;

import static com.evtanix.android.weituo.TradeTest.dialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.TabBarTest;
import com.evtanix.standin.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The options first page's 修改交易密码 (3615) and 修改资金密码 (3631), StockOptionRevisePassword, against the
 * stand-in's options account (stubs/server/trade.py keeps its changed passwords).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OptionPasswordTest {

    @After
    public void endApp() {
        // Runs after every test so each one starts from a fresh app and a fresh login.
        StandIn.endApp();
    }

    /** Types the old, new and repeated passwords and taps 确定. */
    static void change(View page, String old, String fresh, String again) {
        ((TextView) page.findViewById(R.id.old_pwd_edit)).setText(old);
        ((TextView) page.findViewById(R.id.new_pwd_edit)).setText(fresh);
        ((TextView) page.findViewById(R.id.confirm_pwd_edit)).setText(again);
        // The tap comes last, so the page's checks see all three values at once.
        page.findViewById(R.id.confirm_btn).performClick();
    }

    /** Taps the trade menu's 个股期权 and logs in the options account with the password in its dialog. */
    static void optionLogin(String password) throws Exception {
        TradeTest.tapMenu("个股期权");
        // The options login opens as a dialog; it is found by its title text.
        View login = dialogWith("期权账户登录").getWindow().getDecorView();
        ((TextView) login.findViewById(R.id.option_account_input)).setText("80001234");
        ((TextView) login.findViewById(R.id.password_input)).setText(password);
        login.findViewById(R.id.authentication_ok).performClick();
    }

    @Test
    public void theTradePasswordPageNamesItsFieldsAndTheOptionsLoginTakesTheChangedPassword() throws Exception {
        View page = OptionTransferTest.openFromOptionsFirstPage(R.id.xgjymm_layout, 3615);
        OptionTransferTest.look(page, "option-trade-password");
        StringBuilder words = new StringBuilder();
        for (int id : new int[] {R.id.old_pwd_edit, R.id.new_pwd_edit, R.id.confirm_pwd_edit, R.id.confirm_btn}) {
            TextView field = page.findViewById(id);
            // An empty field is judged by its hint colour, a filled one such as the 确定 button by
            // its text colour, so every entry in the loop has a colour to test.
            boolean hint = field.getText().length() == 0;
            int colour = hint ? field.getCurrentHintTextColor() : field.getCurrentTextColor();
            // A height above zero shows the field was laid out; 4.5 is the contrast its words must
            // exceed against their own ground.
            assertTrue(field.getHeight() > 0 && TabBarTest.contrast(colour, TabBarTest.ground(field, field)) > 4.5);
            words.append(hint ? field.getHint() : field.getText()).append('|');
        }
        assertEquals("请输入原密码|请输入新密码|请再次输入新密码|确定|", words.toString());
        // An empty old password is refused before anything is sent, with the new pair left
        // unchanged for the next attempt.
        change(page, "", "135246", "135246");
        dialogWith("请输入原密码！").findViewById(R.id.btn_left).performClick();
        change(page, "123456", "135246", "135246");
        dialogWith("交易密码修改成功").findViewById(R.id.btn_left).performClick();
        // the app then asks for a new trade login
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2602));
        // The forced logout leaves the trade login to be redone before 个股期权 can be reached again.
        TradeTest.loggedIn();
        optionLogin("123456");
        // Only the dialog's appearance is checked, which proves the old password no longer logs
        // in.
        dialogWith("期权账号或密码错误");
        optionLogin("135246");
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 3601));
    }

    @Test
    public void theFundPasswordPageTellsDifferingNewPasswordsAndTheStandInRefusesAWrongOldOne() throws Exception {
        View page = OptionTransferTest.openFromOptionsFirstPage(R.id.xgzjmm_layout, 3631);
        OptionTransferTest.look(page, "option-fund-password");
        change(page, "123456", "135246", "135247");
        dialogWith("新密码输入不一致！").findViewById(R.id.btn_left).performClick();
        // Matching new passwords pass the page's own check, so this refusal comes back from the
        // server's answer.
        change(page, "654321", "135246", "135246");
        dialogWith("原资金密码错误").findViewById(R.id.btn_left).performClick();
        change(page, "123456", "135246", "135246");
        dialogWith("资金密码修改成功").findViewById(R.id.btn_left).performClick();
        // A successful change empties the old-password field.
        assertEquals("", ((TextView) page.findViewById(R.id.old_pwd_edit)).getText().toString());
    }
}
