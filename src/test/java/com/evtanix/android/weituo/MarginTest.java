package com.evtanix.android.weituo;

import static com.evtanix.android.weituo.TradeTest.dialogWith;
import static com.evtanix.android.weituo.TradeTest.find;
import static com.evtanix.android.weituo.TradeTest.loggedIn;
import static com.evtanix.android.weituo.TradeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.WeituoHost;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.standin.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Margin trading as a user reaches it, against the stand-in (stubs/server/trade.py, data/accounts.json): the trade
 * menu's 融资融券 asks for the credit account, whose login opens the credit first page (2647); its rows open the
 * margin pages.
 */
@RunWith(RobolectricTestRunner.class)
public class MarginTest {

    @After
    public void endApp() {
        StandIn.endApp();
    }

    private static View page() {
        return MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
    }

    /** Taps the row of the list that shows the label. */
    private static void tap(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(label + "|")) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Logs in the stock account, taps 融资融券 on the trade menu and logs in the credit account in its dialog. */
    public static void creditLoggedIn(String account, String password) throws Exception {
        loggedIn();
        tap(find(page(), WeituoHost.class), "融资融券");
        // the dialog is not the latest window shown (its soft keyboard comes after it)
        Dialog login = TradeTest.shownDialogWith("信用账号登录");
        ((TextView) login.findViewById(R.id.account_input)).setText(account);
        ((TextView) login.findViewById(R.id.password_input)).setText(password);
        login.findViewById(R.id.btn_left).performClick();
    }

    /** Taps the credit first page's row and waits for the page it opens. */
    public static View fromCreditMenu(String label, int frame) throws Exception {
        tap(page().findViewById(R.id.listViewId), label);
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == frame));
        return page();
    }

    @Test
    public void theCreditLoginFromTheTradeMenuOpensTheCreditFirstPage() throws Exception {
        creditLoggedIn("80005678", "654321");
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2647));
        // the margin buy page lays out its order fields on the screen
        View buy = fromCreditMenu("融资买入", 2649);
        View window = MiddlewareProxy.getUiManager().getActivity().getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        for (int id : new int[] {R.id.stock_code_input, R.id.price_input, R.id.quantity_input, R.id.submit_button}) {
            View field = buy.findViewById(id);
            int[] at = new int[2];
            field.getLocationInWindow(at);
            assertTrue(field.isShown() && field.getHeight() > 0 && at[1] + field.getHeight() <= 1920);
        }
        // back returns to the credit first page, which the credit pages stand above
        MiddlewareProxy.executorAction(new EQBackAction(1));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2647));
        // the contract list that 合约展期 opens for its contract number goes back to it
        fromCreditMenu("合约展期", 2692).findViewById(R.id.tv_hybh).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2694));
        assertTrue(texts(MiddlewareProxy.getUiManager().getTitleBar()).contains("合约编号|"));
        MiddlewareProxy.executorAction(new EQBackAction(1));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2692));
    }

    @Test
    public void anExtendedContractShowsItsNewDueDateInTheListAndTheExtensionQuery() throws Exception {
        creditLoggedIn("80005678", "654321");
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2647));
        // 合约展期: the contract picked on its list page (2694), 60 days asked and confirmed
        fromCreditMenu("合约展期", 2692).findViewById(R.id.tv_hybh).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2694));
        TradeTest.rows(page(), "900|");
        find(page(), ListView.class).performItemClick(null, 0, 0);
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2692));
        View apply = page();
        ((TextView) apply.findViewById(R.id.et_sqzqts)).setText("60");
        apply.findViewById(R.id.btn_ok).performClick();
        dialogWith("合约展期确认").findViewById(R.id.ok_btn).performClick();
        Dialog done = dialogWith("新的到期日");
        String text = texts(done.getWindow().getDecorView());
        String end = text.substring(text.indexOf("新的到期日 ") + 6, text.indexOf("新的到期日 ") + 14);
        done.findViewById(R.id.btn_left).performClick();
        // the page's contract list shows the new due date at once
        assertTrue(TradeTest.rows(apply, end + "|").contains("900|"));
        // back returns to the credit first page, whose 展期查询 lists the extension below its date bar, laid out at a
        // phone's size
        MiddlewareProxy.executorAction(new EQBackAction(1));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2647));
        View query = fromCreditMenu("展期查询", 2693);
        assertTrue(TradeTest.rows(query, "已展期|").contains("900|"));
        View window = MiddlewareProxy.getUiManager().getActivity().getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        ListView list = find(query, ListView.class);
        assertTrue(list.getHeight() > 0 && list.getChildCount() == 1 && texts(list).contains(end + "|"));
    }

    @Test
    public void aStockAccountIsRefusedAsCreditAccount() throws Exception {
        creditLoggedIn("80001234", "123456");
        dialogWith("信用账号或密码错误");
        assertEquals(2680, MiddlewareProxy.getUiManager().getCurFocusPage().getId());
    }

    @Test
    public void aRepaymentFromTheCreditMenuLowersTheMarginDebt() throws Exception {
        creditLoggedIn("80005678", "654321");
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2647));
        View repay = fromCreditMenu("直接还款", 3146);
        TextView debt = repay.findViewById(R.id.rzrq_zx_zjhk_fzze_tv);
        assertTrue(StandIn.waitFor(() -> debt.getText().length() > 0));
        double before = Double.parseDouble(debt.getText().toString());
        ((TextView) repay.findViewById(R.id.rzrq_zx_zjhk_hkje_et)).setText("1000");
        repay.findViewById(R.id.rzrq_zx_zjhk_btn).performClick();
        dialogWith("直接还款 1000.00").findViewById(R.id.ok_btn).performClick();
        dialogWith("还款 1000.00 元成功").findViewById(R.id.ok_btn).performClick();
        assertTrue(StandIn.waitFor(() -> debt.getText().length() > 0));
        // the debt left is paid down by the amount, and its interest to date with it
        double after = Double.parseDouble(debt.getText().toString());
        assertTrue(after + " after " + before, after > 0 && after <= before - 1000 + 0.005);
    }
}
