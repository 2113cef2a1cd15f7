package com.evtanix.android.weituo;

import static com.evtanix.android.weituo.TradeTest.find;
import static com.evtanix.android.weituo.TradeTest.loggedIn;
import static com.evtanix.android.weituo.TradeTest.tapMenu;
import static com.evtanix.android.weituo.TradeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.NightThemeTest;
import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.ReadableBluesTest;
import com.evtanix.plat.android.TabBarTest;
import com.evtanix.standin.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;


/**
 * Trading pages as a 320x470 screen shows them, each drawn to look at: 3601's last rows scrolled to, the
 * trade login's timeout box, the margin buy's step buttons and words, 直接还款's chosen way, a written contract's 盈亏,
 * 批量展期's button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TradePagesTest {

    @After
    public void endApp() {
        new NightThemeTest().end();
    }

    private static View page() {
        return MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
    }

    /** Lays the window out at 320x470 and draws it to look at. */
    public static void draw(String name) throws Exception {
        HkUsTradeTest.layOut(320, 470);
        OptionTransferTest.look(MiddlewareProxy.getHexin().getWindow().getDecorView(), name);
    }

    /** A finger drawn up the window from y0 to y1. */
    static void swipe(int y0, int y1) {
        View window = MiddlewareProxy.getHexin().getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, y0, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 160,
                    y0 + (y1 - y0) * i / 10f, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 160, y1, 0));
    }

    /** Logs in, taps the trade menu's 个股期权 and logs in the options account in its dialog, on to 3601. */
    public static void optionsFirstPage() throws Exception {
        loggedIn();
        tapMenu("个股期权");
        Dialog login = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && texts(d.getWindow().getDecorView()).contains("期权账户登录")).findFirst().get();
        ((TextView) login.findViewById(R.id.option_account_input)).setText("80001234");
        ((TextView) login.findViewById(R.id.password_input)).setText("123456");
        login.findViewById(R.id.authentication_ok).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 3601));
    }

    @Test
    public void theOptionsFirstPagesLastRowsAreScrolledToAndTapped() throws Exception {
        optionsFirstPage();
        draw("3601-top");
        swipe(400, 60);
        draw("3601-scrolled");
        View logout = page().findViewById(R.id.logout_btn);
        int[] at = new int[2];
        logout.getLocationInWindow(at);
        assertTrue("logout at " + at[1], at[1] + logout.getHeight() <= 470);
        logout.performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() != 3601));
        assertFalse(MiddlewareProxy.getmRuntimeDataManager().isGgqqLoginState());
    }

    /** Whether the view's text reads on what the view draws under it (its top-left corner's colour). */
    static boolean reads(TextView text) {
        return TabBarTest.contrast(text.getCurrentTextColor(), drawn(text).getPixel(1, 1)) >= 4.5;
    }

    static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void theTradeLoginsTimeoutBoxShowsItsMarkOrIsGone() throws Exception {
        Hexin app = StandIn.startApp();
        TabBarTest.tap(app.getTabWidget().getChildAt(3));
        draw("2602");
        // the default login style hides it (only the special style looks it up); one that shows has its mark and toggles
        CheckBox box = page().findViewById(R.id.automatic_quit_trade);
        if (box.isShown()) {
            assertTrue(box.getWidth() > 0 && box.getHeight() > 0);
            boolean checked = box.isChecked();
            box.performClick();
            assertTrue(box.isChecked() != checked);
        }
    }

    /**
     * 交易 (2602) by day and at night: only its login's rows show (no 通讯密码 or code row wt_login_word_type leaves
     * off), each field with a hint that reads on its box, and the typed password drawn as dots.
     */
    @Test
    public void theTradeLoginShowsItsOwnRowsWithHintsAndThePasswordAsDots() throws Exception {
        for (boolean night : new boolean[] {false, true}) {
            Hexin app = StandIn.startApp();
            if (night) {
                ReadableBluesTest.night(app);
            }
            TabBarTest.tap(app.getTabWidget().getChildAt(3));
            draw("2602-" + night);
            WeituoLogin login = find(page(), WeituoLogin.class);
            // nor those rows' icons (they stood as bare squares under the rows); the account's icon stands beside its field
            for (int id : new int[] {R.id.logininterface_password_linearlayout, R.id.weituo_yzm_lineararlayout,
                    R.id.cfm_password_linearlayout, R.id.logininterface_cfmyzm_linearlayout, R.id.logininterface_yzm_text,
                    R.id.logininterface_compassword_image, R.id.logininterface_cfmcompassword_image,
                    R.id.logininterface_yzm_image}) {
                assertFalse(login.findViewById(id).isShown());
            }
            View icon = login.findViewById(R.id.logininterface_remember_account_image);
            assertTrue(icon.getTop() == login.accountInput.getTop() && icon.getRight() <= login.accountInput.getLeft());
            List<EditText> fields = new ArrayList<>();
            shownFields(login, fields);
            assertEquals(2, fields.size());
            for (EditText field : fields) {
                assertTrue(field.getHint().length() > 0 && TabBarTest.contrast(field.getCurrentHintTextColor(),
                        TabBarTest.ground(field, login)) >= 4.5);
            }
            login.passwordInput.setText("246810");
            draw("2602-typed-" + night);
            assertTrue(login.passwordInput.getTransformationMethod() instanceof PasswordTransformationMethod);
            StandIn.endApp();
        }
    }

    private static void shownFields(View view, List<EditText> found) {
        if (view instanceof EditText && view.isShown() && view.getHeight() > 0) {
            found.add((EditText) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shownFields(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /** Logs in the credit account from the trade menu's 融资融券 and taps the credit first page's row. */
    static View creditPage(String row, int frame) throws Exception {
        loggedIn();
        tapMenu("融资融券");
        Dialog login = TradeTest.shownDialogWith("信用账号登录");
        ((TextView) login.findViewById(R.id.account_input)).setText("80005678");
        ((TextView) login.findViewById(R.id.password_input)).setText("654321");
        login.findViewById(R.id.btn_left).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2647));
        ListView menu = page().findViewById(R.id.listViewId);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (texts(menu.getAdapter().getView(i, null, menu)).contains(row + "|")) {
                menu.performItemClick(null, i, i);
            }
        }
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == frame));
        return page();
    }

    @Test
    public void theMarginBuysStepButtonsShowTheirSignAndItsWordsRead() throws Exception {
        View buy = creditPage("融资买入", 2649);
        draw("2649");
        for (int id : new int[] {R.id.minus_button, R.id.plus_button}) {
            Button step = buy.findViewById(id);
            // the sign stands over the step, in the middle of the part above the step's word
            Bitmap drawn = drawn(step);
            int above = Math.round(6 * step.getResources().getDisplayMetrics().density);
            int sign = drawn.getPixel(step.getWidth() / 2, step.getHeight() / 2 - above);
            assertTrue(TabBarTest.contrast(sign, drawn.getPixel(1, 1)) >= 4.5 && reads(step));
        }
        assertTrue(reads(buy.findViewById(R.id.submit_button)) && reads(buy.findViewById(R.id.query_price_button)));
    }

    @Test
    public void theRepaymentsChosenWayReads() throws Exception {
        View repay = creditPage("直接还款", 3146);
        draw("3146");
        assertTrue(reads(repay.findViewById(R.id.rzrq_zx_zjhk_by_money))
                && reads(repay.findViewById(R.id.rzrq_zx_zjhk_by_stock)));
        repay.findViewById(R.id.rzrq_zx_zjhk_by_stock).performClick();
        assertTrue(reads(repay.findViewById(R.id.rzrq_zx_zjhk_by_money))
                && reads(repay.findViewById(R.id.rzrq_zx_zjhk_by_stock)));
    }

    /** 批量展期 (2695)'s button reads, by day and at night, before a row is ticked (white on #999999 read 2.85:1)
     * and after. */
    @Test
    public void theBatchExtensionButtonReadsBeforeAndAfterRowsAreTicked() throws Exception {
        for (boolean night : new boolean[] {false, true}) {
            if (night) {
                ReadableBluesTest.night(StandIn.startApp());
            }
            Button batch = creditPage("批量展期", 2695).findViewById(R.id.btn_ok);
            draw("2695-" + night);
            assertTrue(!batch.isEnabled() && reads(batch));
            // and once 全选 ticks the rows (white on #FF8A00 read 2.36:1)
            TabBarTest.tap(page().findViewById(R.id.chk_select_all));
            assertTrue(StandIn.waitFor(batch::isEnabled) && reads(batch));
            StandIn.endApp();
        }
    }

    /** Taps 确定 on the shown dialog holding the text, once one shows (the page's waiting dialogs may show after it). */
    static void ok(String text) throws Exception {
        TradeTest.shownDialogWith(text).findViewById(R.id.ok_btn).performClick();
    }

    @Test
    public void aContractWrittenAtItsPriceShowsNoLoss() throws Exception {
        optionsFirstPage();
        page().findViewById(R.id.jy_btn).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 3616));
        View trade = page();
        ViewGroup held = trade.findViewById(R.id.chicang_stock_option_list).findViewById(R.id.contentlayout);
        assertTrue(StandIn.waitFor(() -> held.getChildCount() > 0));
        // the held contract tapped in the positions, then 开仓: 卖出开仓 one at its price, 0.62
        held.getChildAt(0).performClick();
        TextView price = trade.findViewById(R.id.stockprice);
        assertTrue(StandIn.waitFor(() -> price.getText().length() > 0));
        trade.findViewById(R.id.kaicang_textview).performClick();
        price.setText("0.6200");
        ((TextView) trade.findViewById(R.id.stockvolume)).setText("1");
        trade.findViewById(R.id.stock_option_sale).performClick();
        ok("卖出开仓");
        ok("已委托");
        // the written contract's row (义务仓) shows no gain or loss: its price has not moved
        TextView[] gain = {null};
        assertTrue(StandIn.waitFor(() -> {
            for (int i = 0; i < held.getChildCount(); i++) {
                if (((TextView) held.getChildAt(i).findViewById(R.id.result_type)).getText().toString().startsWith("义")) {
                    gain[0] = held.getChildAt(i).findViewById(R.id.result6);
                }
            }
            return gain[0] != null;
        }));
        assertEquals("0.00", gain[0].getText().toString());
    }

    /** 合约展期 (2692): a picked contract shows its stock's code in the code field and its name in the name field. */
    @Test
    public void theExtensionPageShowsThePickedContractsCodeAndName() throws Exception {
        View apply = creditPage("合约展期", 2692);
        ListView list = apply.findViewById(R.id.dragable_listview);
        assertTrue(StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        list.performItemClick(null, 0, 0);
        TextView code = apply.findViewById(R.id.tv_stock_code);
        assertTrue(StandIn.waitFor(() -> code.getText().length() > 0));
        assertTrue(code.getText().toString().matches("\\d{6}"));
        assertFalse(((TextView) apply.findViewById(R.id.tv_stock_name)).getText().toString().matches("\\d+"));
    }
}
