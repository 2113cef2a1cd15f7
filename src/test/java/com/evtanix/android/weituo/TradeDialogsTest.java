package com.evtanix.android.weituo;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.android.weituo.component.hkustrade.HkUsTransaction;
import com.evtanix.android.weituo.hkustrade.HkUsTradeFirstPage;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.TabBarTest;
import com.evtanix.standin.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


/** Trading's dialogs laid out and drawn as a 320x470 screen shows them: their words whole and readable. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TradeDialogsTest {

    /** Ends the app with no trade account known, as HkUsTradeTest's login needs it. */
    @After
    public void endApp() {
        new HkUsTradeTest().endApp();
    }

    /** Lays the dialog's window out as a 320x470 screen lays out one that wraps its content; draws it to a PNG. */
    public static View drawn(Dialog dialog, String name) throws Exception {
        View window = dialog.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        OptionTransferTest.look(window, name);
        return window;
    }

    /** The text stands whole on one line of its view and reads on its ground. */
    static boolean whole(TextView text) {
        return text.getPaint().measureText(text.getText().toString())
                <= text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight() && TradeTest.reads(text);
    }

    /**
     * HK/US 买入 with nothing entered: the one-button message (请输入股票代码) is as wide as its words, 确定 reads (it
     * was 16 px wide).
     */
    @Test
    public void aOneButtonMessageIsAsWideAsItsWords() throws Exception {
        HkUsTradeFirstPage first = HkUsTradeTest.loggedIn();
        first.findViewById(R.id.hk_us_buy).performClick();
        StandIn.idle(100);
        TradeTest.find(HkUsTradeTest.focus(), HkUsTransaction.class).findViewById(R.id.btn_transaction).performClick();
        Dialog dialog = TradeTest.dialogWith("确定");
        View window = drawn(dialog, "one_button");
        for (int id : new int[] {R.id.dialog_title, R.id.prompt_content, R.id.ok_btn}) {
            assertTrue(whole(window.findViewById(id)));
        }
    }

    /** 个股期权's 期权账户登录: the typed account and password, 登录 and 取消 read on their grounds. */
    @Test
    public void theOptionsLoginDialogReads() throws Exception {
        TradeTest.loggedIn();
        TradeTest.tapMenu("个股期权");
        Dialog login = TradeTest.dialogWith("期权账户登录");
        ((TextView) login.findViewById(R.id.option_account_input)).setText("80001234");
        ((TextView) login.findViewById(R.id.password_input)).setText("123456");
        View window = drawn(login, "options_login");
        for (int id : new int[] {R.id.option_account_input, R.id.password_input}) {
            TextView typed = window.findViewById(id);
            assertTrue(TabBarTest.contrast(typed.getCurrentTextColor(), TabBarTest.ground(typed, typed)) > 4.5);
        }
        assertTrue(whole(window.findViewById(R.id.authentication_ok))
                && whole(window.findViewById(R.id.authentication_cancel)));
    }

    /** 一键申购 of more than the quota: 申购结果's 申购失败 and its 确定 read (it was #F1F0F7 on #EEF4FC). */
    @Test
    public void aFailedOneKeyApplyShowsAReadableOk() throws Exception {
        TradeTest.loggedIn();
        ViewGroup list = TradeTest.oneKeyApplyList();
        ((TextView) list.getChildAt(0).findViewById(R.id.amount_edit)).setText("9000");
        list.getRootView().findViewById(R.id.submit_button).performClick();
        TradeTest.dialogWith("申购确认").findViewById(R.id.btn_right).performClick();
        Dialog result = TradeTest.dialogWith("申购失败");
        View window = drawn(result, "apply_failed");
        assertTrue(whole(window.findViewById(R.id.btn_ok)));
    }
}
