package com.evtanix.android.weituo.component.bjhg;

import static com.evtanix.plat.android.TabBarTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.TabBarTest;
import com.evtanix.plat.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * The repo menu: each entry of the quoted-repo first page (2978) opens the page the node table holds for it.
 */
@RunWith(RobolectricTestRunner.class)
public class RePurchaseHostTest {

    @After
    public void leave() {
        TabBarTest.stopMainScreen();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachRepoMenuEntryOpensItsPage() throws Exception {
        TabBarTest.startMainScreen();

        // signed in to trading, so that the repo pages stay open instead of handing on to the trade login
        AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setLoginState(true);
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2978));
        idle();
        RePurchaseHost menu = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), RePurchaseHost.class);
        assertNotNull(menu);
        int[] ids = menu.getResources().getIntArray(R.array.repurchase_id);
        assertEquals(ids.length, menu.getCount());
        for (int i = 0; i < ids.length; i++) {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2978));
            idle();
            menu = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), RePurchaseHost.class);
            menu.performItemClick(null, i, i);
            idle();
            // the two history entries share the history page, which tells them apart by the id passed on
            assertEquals(ids[i] == 3054 ? 2977 : ids[i], MiddlewareProxy.getUiManager().getCurFocusPage().getId());
        }
    }
}
