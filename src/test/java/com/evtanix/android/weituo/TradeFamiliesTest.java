package com.evtanix.android.weituo;

import static com.evtanix.android.weituo.TradeTest.dialogWith;
import static com.evtanix.android.weituo.TradeTest.find;
import static com.evtanix.android.weituo.TradeTest.loggedIn;
import static com.evtanix.android.weituo.TradeTest.open;
import static com.evtanix.android.weituo.TradeTest.rows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;

import com.evtanix.android.weituo.component.bjhg.RePurChaseCeDanPage;
import com.evtanix.android.weituo.component.bjhg.RePurChaseOrderPage;
import com.evtanix.android.weituo.lof.LOFCNZCW;
import com.evtanix.plat.android.R;
import com.evtanix.standin.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * One order each in margin trading, repos, funds and options through the app's pages, against the stand-in trade
 * server (stubs/server/trade.py, data/accounts.json and data/trade_pages.json), logged in as TradeTest does.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeFamiliesTest {

    @After
    public void endApp() {
        StandIn.endApp();
    }

    @Test
    public void aRepoIsBookedForRepurchaseAndListedAsBooked() throws Exception {
        loggedIn();
        RePurChaseOrderPage book = open(2981, RePurChaseOrderPage.class);
        rows(book, "R1001");
        find(book, ListView.class).performItemClick(null, 0, 0);
        dialogWith("205007").findViewById(R.id.dialog_button_ok).performClick();
        StandIn.idle(300);
        assertFalse(rows(open(2975, RePurChaseCeDanPage.class), "R1001").isEmpty());
    }

    @Test
    public void fundSharesAreTransferredOutOfTheExchangeAccount() throws Exception {
        loggedIn();
        LOFCNZCW page = open(3628, LOFCNZCW.class);
        assertTrue(rows(page, "南方积极配置LOF").contains("20000|"));
        LOFCNZCW.getFundCodeEdit(page).setText("160105");
        assertTrue(StandIn.waitFor(() -> LOFCNZCW.getFundNameView(page).getText().toString().equals("南方积极配置LOF")));
        LOFCNZCW.getAmountEdit(page).setText("1000");
        page.findViewById(R.id.submit).performClick();
        dialogWith("基金转托管确认").findViewById(R.id.btn_left).performClick();
        ((AlertDialog) dialogWith("转托管 1000 份已提交")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(rows(page, "19000|").contains("南方积极配置LOF"));
    }
}
