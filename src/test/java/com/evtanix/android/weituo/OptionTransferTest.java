/*
 * Drives the options first page's 锁定解锁 and 银证转账 screens and checks their results on screen.
 * openFromOptionsFirstPage logs in to trade and then to the options account, taps a row of the
 * first page and returns the root of the screen that takes focus. tab switches that screen's
 * navigation and finds the typed view inside its content, lockOrUnlock and transfer fill in forms,
 * and look saves a PNG snapshot of the window. Tests call these in order: open, tab, act, then
 * read rows or dialogs, ending the app after each one.
 */
package com.evtanix.android.weituo;

import static com.evtanix.android.weituo.TradeTest.dialogWith;
import static com.evtanix.android.weituo.TradeTest.find;
import static com.evtanix.android.weituo.TradeTest.loggedIn;
import static com.evtanix.android.weituo.TradeTest.rows;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.ggqq.StockOptionLockAndUnlock;
import com.evtanix.android.weituo.component.ggqq.StockOptionYanShengToYinHangLayout;
import com.evtanix.android.weituo.component.ggqq.StockOptionYinHangToYanShengLayout;
import com.evtanix.android.weituo.component.ggqq.StockOptionYzzzTransferRecord;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.standin.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The options first page's 锁定解锁 (3607) and 银证转账 (3611), reached from the trade menu's 个股期权 after the options
 * login, against the stand-in's options account (stubs/server/trade.py: locked stock, bank transfers, their records).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OptionTransferTest {

    @After
    public void endApp() {
        StandIn.endApp();
    }

    /** Logs in, taps 个股期权, logs in the options account in its dialog and taps the first page's row of the id. */
    static View openFromOptionsFirstPage(int row, int page) throws Exception {
        loggedIn();
        TradeTest.tapMenu("个股期权");
        // Optional.get throws if no showing dialog holds the login title, failing the test here.
        Dialog login = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && TradeTest.texts(d.getWindow().getDecorView()).contains("期权账户登录"))
                .findFirst().get();
        ((TextView) login.findViewById(R.id.option_account_input)).setText("80001234");
        ((TextView) login.findViewById(R.id.password_input)).setText("123456");
        login.findViewById(R.id.authentication_ok).performClick();
        // Nothing on the first page is tapped until focus reaches 3601, so the row lookup sees its
        // views.
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 3601));
        MiddlewareProxy.getUiManager().getCurFocusPage().getRootView().findViewById(row).performClick();
        // The wait is on the focused UI controller rather than the focused page; its root view is
        // what callers treat as the navigation.
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusUIController().getId() == page));
        return MiddlewareProxy.getUiManager().getCurFocusUIController().getRootView();
    }

    /** Taps the navigation's button of the page id and returns the view of the type its content then shows. */
    static <T extends View> T tab(View navi, int page, Class<T> type) throws Exception {
        // A page of 0 keeps whatever tab the navigation opened on, with no tap.
        if (page != 0) {
            // Each navigation button carries its page id as a string tag.
            navi.findViewWithTag(String.valueOf(page)).performClick();
        }
        // Because T extends View, a View array can serve as T[] after erasure; the one-slot array
        // lets the lambda store what it found.
        T[] found = (T[]) new View[1];
        assertTrue(StandIn.waitFor(() -> (found[0] = find(navi.findViewById(R.id.navi_content), type)) != null));
        // The view is returned only after a short further idle, not the moment it first exists.
        StandIn.idle(100);
        return found[0];
    }

    /** Draws the window to /tmp/look-name.png to look at. */
    public static void look(View view, String name) throws Exception {
        View window = view.getRootView();
        // createBitmap rejects a zero width or height, so look needs a window that has been laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("/tmp/look-" + name + ".png")) {
            // PNG is lossless, so the quality argument has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Types the shares on the page and confirms; returns the result dialog. */
    static Dialog lockOrUnlock(StockOptionLockAndUnlock page, String shares, String result) throws Exception {
        ((TextView) page.findViewById(R.id.amount_et)).setText(shares);
        page.findViewById(R.id.btn_lock_and_unlock).performClick();
        // The first dialog is the confirmation naming the code; its OK sends the request, and the
        // result dialog is returned for the caller to close.
        dialogWith("600000").findViewById(R.id.ok_btn).performClick();
        return dialogWith(result);
    }

    /** The shares the page's list shows for 浦发银行 (600000). */
    static int shares(StockOptionLockAndUnlock page) throws Exception {
        // The returned text has one row per line with fields separated by bars.
        String shown = rows(page.findViewById(R.id.stockcodelist), "浦发银行|600000|");
        // The 12 skips exactly the key: four characters of name, a bar, six digits and a bar. For
        // a row "浦发银行|600000|5000|…" the next field gives 5000.
        return Integer.parseInt(shown.substring(shown.indexOf("浦发银行|600000|") + 12).split("\\|")[0]);
    }

    @Test
    public void sharesAreLockedAndUnlockedAndListedInTheDaysQuery() throws Exception {
        View navi = openFromOptionsFirstPage(R.id.sdjs_layout, 3607);
        StockOptionLockAndUnlock lock = tab(navi, 0, StockOptionLockAndUnlock.class);
        int free = shares(lock);
        look(navi, "lock");
        // the list's row picked
        ListView list = lock.findViewById(R.id.stockcodelist);
        String shown = rows(list, "浦发银行|");
        // The row's position is the count of newlines before the match. The -1 limit keeps a
        // trailing empty piece, so a prefix "a\n" yields 2 pieces and index 1, while a match at
        // the very start yields index 0.
        list.performItemClick(null, shown.substring(0, shown.indexOf("浦发银行|")).split("\n", -1).length - 1, 0);
        lockOrUnlock(lock, "100", "证券锁定 浦发银行(600000) 100 股成功").findViewById(R.id.ok_btn)
                .performClick();
        // the lock takes them from the shares to lock
        rows(lock.findViewById(R.id.stockcodelist), "浦发银行|600000|" + (free - 100) + "|");

        StockOptionLockAndUnlock unlock = tab(navi, 3609, StockOptionLockAndUnlock.class);
        // At least the 100 just locked must show as unlockable.
        assertTrue(shares(unlock) >= 100);
        // the code typed: the page looks it up, its name and the shares to unlock show
        TextView code = unlock.findViewById(R.id.stock_code_et);
        code.setText("60000");
        // The code goes in as five digits and then the full six, so the page sees the complete
        // code arrive as a change.
        code.setText("600000");
        TextView name = unlock.findViewById(R.id.stockname);
        TextView most = unlock.findViewById(R.id.can_use_amount);
        // The digit check runs before parseInt, so a placeholder such as "--" keeps the wait going
        // instead of throwing.
        assertTrue(StandIn.waitFor(() -> "浦发银行".contentEquals(name.getText())
                && most.getText().toString().matches("\\d+") && Integer.parseInt(most.getText().toString()) >= 100));
        look(navi, "unlock");
        lockOrUnlock(unlock, "100", "证券解锁 浦发银行(600000) 100 股成功").findViewById(R.id.ok_btn)
                .performClick();

        View query = tab(navi, 3618, com.evtanix.android.weituo.component.WeiTuoQueryBaseFromLua.class);
        String listed = rows(query, "证券解锁");
        // The day's query lists both the lock and the unlock.
        assertTrue(listed, listed.contains("证券锁定") && listed.contains("600000"));
        look(navi, "lockquery");
    }

    /** Fills the transfer page's passwords that show and the amount, and presses 转账. */
    static void transfer(View page, String amount) throws Exception {
        for (int id : new int[] {R.id.bank_password, R.id.deal_password, R.id.money_password}) {
            TextView field = page.findViewById(id);
            // A field is filled only if the layout has it and it is visible, because the two
            // transfer directions show different password fields.
            if (field != null && field.isShown()) {
                // The bank password field gets the bank's password, and the other two get the
                // trade password.
                field.setText(id == R.id.bank_password ? "8888" : "123456");
            }
        }
        ((TextView) page.findViewById(R.id.transfer_money)).setText(amount);
        page.findViewById(R.id.button_transfer).performClick();
    }

    @Test
    public void moneyMovesFromTheBankToTheOptionsAccountAndBackAndShowsInTheRecord() throws Exception {
        View navi = openFromOptionsFirstPage(R.id.yzzz_layout, 3611);
        StockOptionYinHangToYanShengLayout in = tab(navi, 0, StockOptionYinHangToYanShengLayout.class);
        // Waiting for the bank name ensures the page's bank data has loaded before anything is
        // typed.
        assertTrue(StandIn.waitFor(() -> "工商银行".contentEquals(((TextView) in.findViewById(R.id.bank_name)).getText())));
        // its balance query first: the bank's balance once the passwords are given
        ((TextView) in.findViewById(R.id.bank_password1)).setText("8888");
        ((TextView) in.findViewById(R.id.money_password)).setText("123456");
        in.findViewById(R.id.button_query).performClick();
        TextView balance = in.findViewById(R.id.bank_money_value);
        // Two decimals mark a loaded amount, as opposed to an empty or placeholder value.
        assertTrue(StandIn.waitFor(() -> balance.getText().toString().matches("\\d+\\.\\d\\d")));
        double bank = Double.parseDouble(balance.getText().toString());
        // Scrolls to the bottom so the snapshot shows the lower half of the form.
        find(in, android.widget.ScrollView.class).scrollTo(0, in.getHeight());
        look(navi, "bankin");
        transfer(in, "1000");
        dialogWith("工商银行 转入期权账户 1000.00 元").findViewById(R.id.ok_btn).performClick();
        dialogWith("银行转期权 1000.00元成功").findViewById(R.id.ok_btn).performClick();

        StockOptionYanShengToYinHangLayout out = tab(navi, 3613, StockOptionYanShengToYinHangLayout.class);
        TextView transferable = out.findViewById(R.id.bank_money_value);
        assertTrue(StandIn.waitFor(() -> transferable.getText().toString().matches("\\d+\\.\\d\\d")));
        double cash = Double.parseDouble(transferable.getText().toString());
        look(navi, "bankout");
        transfer(out, "500");
        dialogWith("期权账户转出到 工商银行 500.00 元").findViewById(R.id.ok_btn).performClick();
        dialogWith("期权转银行 500.00元成功").findViewById(R.id.ok_btn).performClick();
        // its OK asks the page again: the money left to move
        assertTrue(StandIn.waitFor(() -> transferable.getText().toString().equals(String.format("%.2f", cash - 500))));
        // and the bank holds 1000 less, and 500 more
        tab(navi, 3612, StockOptionYinHangToYanShengLayout.class);
        ((TextView) in.findViewById(R.id.bank_password1)).setText("8888");
        ((TextView) in.findViewById(R.id.money_password)).setText("123456");
        in.findViewById(R.id.button_query).performClick();
        // The bank is down 1000 and then up 500, a net fall of 500; for example, 5000.00 becomes
        // "4500.00".
        assertTrue(StandIn.waitFor(() -> balance.getText().toString().equals(String.format("%.2f", bank - 500))));

        StockOptionYzzzTransferRecord record = tab(navi, 3614, StockOptionYzzzTransferRecord.class);
        String listed = rows(record, "期权转银行|");
        // Each record row reads direction|amount|status, and both transfers must show as 成功.
        assertTrue(listed, listed.contains("期权转银行|500.00|成功|") && listed.contains("银行转期权|1000.00|成功|"));
        look(navi, "record");
    }

    @Test
    public void aTransferWithoutAmountBeyondTheBankBalanceOrWithAWrongBankPasswordIsRefused() throws Exception {
        View navi = openFromOptionsFirstPage(R.id.yzzz_layout, 3611);
        StockOptionYinHangToYanShengLayout in = tab(navi, 0, StockOptionYinHangToYanShengLayout.class);
        assertTrue(StandIn.waitFor(() -> "工商银行".contentEquals(((TextView) in.findViewById(R.id.bank_name)).getText())));
        // An empty amount is refused before any request is made.
        transfer(in, "");
        dialogWith("请输入转账金额").findViewById(R.id.ok_btn).performClick();
        // This amount is above the bank balance the account returns.
        transfer(in, "60000");
        dialogWith("银行余额不足").findViewById(R.id.ok_btn).performClick();
        ((TextView) in.findViewById(R.id.bank_password)).setText("1111");
        ((TextView) in.findViewById(R.id.deal_password)).setText("123456");
        ((TextView) in.findViewById(R.id.transfer_money)).setText("100");
        // Only the bank and trade passwords are set here, and the bank one is wrong.
        in.findViewById(R.id.button_transfer).performClick();
        dialogWith("银行密码错误").findViewById(R.id.ok_btn).performClick();
        // none of them moved money: the record lists none of them
        StockOptionYzzzTransferRecord record = tab(navi, 3614, StockOptionYzzzTransferRecord.class);
        // The idle gives the record time to load, because the loop below passes trivially on an
        // empty list.
        StandIn.idle(300);
        ListView list = record.findViewById(R.id.result);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String row = TradeTest.texts(list.getAdapter().getView(i, null, list));
            // Neither refused amount may appear in any row, which shows none of them moved money.
            assertTrue(row, !row.contains("|60000.00|") && !row.contains("|100.00|"));
        }
    }
}
