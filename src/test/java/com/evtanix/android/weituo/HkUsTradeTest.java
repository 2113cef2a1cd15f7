package com.evtanix.android.weituo;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.android.weituo.component.hkustrade.HkUsTradeChicangStockList;
import com.evtanix.android.weituo.component.hkustrade.HkUsTransaction;
import com.evtanix.android.weituo.hkustrade.HkUsTradeLogin;
import com.evtanix.android.weituo.hkustrade.WeiTuoHKTodayWT;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;
import com.evtanix.standin.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * HK/US trading against the stand-in's HK/US trade server (stubs/server/hkus.py and data/hkus.json): the
 * HK/US login, a buy of a HK stock on the HK/US buy page with its confirmation, then the order in today's
 * HK/US orders, which come as JSON through HURetrofit, and the shares in the HK/US positions.
 */
@RunWith(RobolectricTestRunner.class)
public class HkUsTradeTest {

    @After
    public void endApp() {
        StandIn.endApp();
    }

    static <T extends View> T show(Hexin app, int layout, Class<T> type) {
        ViewGroup root = (ViewGroup) LayoutInflater.from(app).inflate(layout, null);
        app.setContentView(root);
        return TradeTest.find(root, type);
    }

    @Test
    public void aHkBuyIsConfirmedAndShowsInOrdersAndPositions() throws Exception {
        Hexin app = StandIn.startApp();
        MiddlewareProxy.getUserInfo().loadContent("uname=13800000000&passwd=x");
        HkUsTradeLogin login = show(app, R.layout.page_weituo_hkustrade_login, HkUsTradeLogin.class);
        Bundle broker = new Bundle();
        broker.putString(HkUsTradeLogin.QSID_PARAM, HkUsTradeLogin.JW_QS);
        broker.putString(HkUsTradeLogin.ACCOUNT_ID_PARAM, "66001234");
        login.parseRuntimeParam(new EQParam(58, broker));
        login.onForeground();
        ((TextView) login.findViewById(R.id.account_input)).setText("66001234");
        login.mPasswordEdit.setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getmRuntimeDataManager().isLoginState()));

        HkUsTransaction buy = show(app, R.layout.page_weituo_hkustrade_buy_new, HkUsTransaction.class);
        buy.parseRuntimeParam(new EQParam(1, new EQBasicStockInfo("腾讯控股", "00700")));
        buy.onForeground();
        buy.request();
        TextView name = buy.findViewById(R.id.stockname);
        assertTrue(StandIn.waitFor(() -> "腾讯控股".equals(name.getText().toString())));
        ((TextView) buy.findViewById(R.id.stockprice)).setText("390.00");
        ((TextView) buy.findViewById(R.id.stockvolume)).setText("100");
        buy.findViewById(R.id.btn_transaction).performClick();
        TradeTest.dialogWith("00700").findViewById(R.id.ok_btn).performClick();
        TradeTest.dialogWith("合同号");

        WeiTuoHKTodayWT orders = show(app, R.layout.component_weituo_hk_today_weituo, WeiTuoHKTodayWT.class);
        orders.onForeground();
        assertTrue(TradeTest.rows(orders, "腾讯控股").contains("390.000"));

        HkUsTradeChicangStockList positions = show(app, R.layout.component_weituo_hkus_chicang_page_new,
                HkUsTradeChicangStockList.class);
        positions.onForeground();
        positions.requestByRefresh();
        assertTrue(TradeTest.rows(positions, "腾讯控股").contains("500|"));
    }
}
