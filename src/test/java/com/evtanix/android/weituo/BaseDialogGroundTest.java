package com.evtanix.android.weituo;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.weituo.component.WeituoAppointmenStockToBank;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.TabBarTest;
import com.evtanix.standin.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The dialogs of DialogFactory.createBaseDialog draw their words on a ground of their own. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseDialogGroundTest {

    @After
    public void endApp() {
        StandIn.endApp();
    }

    /** 预约证券转银行 (902): the server's message and its 确认 read on the dialog's ground, not on the dimmed page. */
    @Test
    public void aServerMessageOnTheAppointedTransferReadsOnItsGround() throws Exception {
        // the page (902) is on no menu and a goto of frame 902 opens nothing: laid out from its own layout
        StandIn.startApp();
        WeituoAppointmenStockToBank page = (WeituoAppointmenStockToBank) LayoutInflater.from(MiddlewareProxy.getHexin())
                .inflate(R.layout.page_weituo_appointment_transfer, null);
        StuffTextStruct text = new StuffTextStruct(StuffTextStruct.TEXT_DIALOG);
        text.setContent("银行密码错误");
        page.receive(text);
        View window = TradeDialogsTest.drawn(TradeTest.dialogWith("银行密码错误"), "base_dialog");
        for (int id : new int[] {R.id.content_textview, R.id.btn1}) {
            TextView shown = window.findViewById(id);
            assertTrue(TabBarTest.contrast(shown.getCurrentTextColor(), TabBarTest.ground(shown, window)) > 4.5);
        }
    }
}
