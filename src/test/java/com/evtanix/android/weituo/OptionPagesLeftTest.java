package com.evtanix.android.weituo;

import static com.evtanix.android.weituo.TradeTest.dialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.TabBarTest;
import com.evtanix.standin.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Options pages left over, at 320x470: 3616 after an order's result, and 修改交易密码 (3615)'s 确定 and
 * its tip for a new password equal to the old.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OptionPagesLeftTest {

    @After
    public void endApp() {
        StandIn.endApp();
    }

    @Test
    public void afterAnOrdersResultTheButtonsNameTheOpenModeThePageReturnsTo() throws Exception {
        StockOptionTransaction page = OptionTradeTest.tradePage();
        OptionTradeTest.choose(page, "浦发银行购12月1000");
        page.findViewById(R.id.kaicang_textview).performClick();
        OptionTradeTest.order(page, "买入开仓", "0.6200", "1").findViewById(R.id.ok_btn).performClick();
        OptionTradeTest.shown("已委托").findViewById(R.id.ok_btn).performClick();
        HkUsTradeTest.layOut(320, 470);
        OptionTransferTest.look(page, "3616-after-order");
        // the page is back in 开仓 (the contract dropped): the buttons and the counts' titles say so (they said 平仓)
        StringBuilder words = new StringBuilder();
        for (int id : new int[] {R.id.stock_option_buy, R.id.stock_option_sale, R.id.could_buy_title, R.id.could_sale_title}) {
            words.append(((TextView) page.findViewById(id)).getText()).append('|');
        }
        assertEquals("买入开仓|卖出开仓|可买开|,可卖开|", words.toString());
    }

    @Test
    public void thePasswordPagesConfirmShowsAsAButtonAndANewPasswordEqualToTheOldIsToldSo() throws Exception {
        View page = OptionTransferTest.openFromOptionsFirstPage(R.id.xgjymm_layout, 3615);
        HkUsTradeTest.layOut(320, 470);
        OptionTransferTest.look(page, "3615");
        TextView confirm = page.findViewById(R.id.confirm_btn);
        int ground = TabBarTest.ground(confirm, confirm);
        // its ground stands out of the page's (it was the page's #F5F5F5), its word reads on it
        assertTrue(TabBarTest.contrast(ground, TabBarTest.ground((View) confirm.getParent(), page)) > 1.5
                && TabBarTest.contrast(confirm.getCurrentTextColor(), ground) > 4.5);
        OptionPasswordTest.change(page, "123456", "123456", "123456");
        OptionTransferTest.look(dialogWith("新密码不能与原密码相同").getWindow().getDecorView(), "3615-tip");
    }
}
