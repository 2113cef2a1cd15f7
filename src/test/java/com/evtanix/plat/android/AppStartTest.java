package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evtanix.android.component.v14.AdFenShiGeGuPage;
import com.evtanix.android.ui.Page;
import com.evtanix.android.ui.framework.TabUIManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.common.ui.EQTabBarItem;
import com.evtanix.middleware.MiddlewareProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start: the application starts, the logo screen runs its steps and hands on to the main screen, which builds
 * its tabs from the page node table, shows the first page and opens a stock page on a jump.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private ActivityController<Hexin> mainScreen;

    /** The user leaves the main screen, so the next start in this process opens it again. */
    @After
    public void leave() {
        if (mainScreen != null) {
            mainScreen.userLeaving().pause().stop();
        }
    }

    @Test
    public void theLogoScreenHandsOnToTheMainScreenWhichOpensItsPages() throws Exception {
        AndroidLogoActivity logo = Robolectric.buildActivity(AndroidLogoActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(logo).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(Hexin.class.getName(), next.getComponent().getClassName());
        // the start's steps set up the middleware and ask for the communication service
        assertNotNull(MiddlewareProxy.getFunctionManager());
        Intent service = shadowOf(logo).getNextStartedService();
        assertEquals(CommunicationService.class.getName(), service.getComponent().getClassName());

        // Robolectric only records the service the start asks for; create it as the system would
        Robolectric.buildService(CommunicationService.class, service).create();
        mainScreen = Robolectric.buildActivity(Hexin.class, next).setup();
        Hexin hexin = mainScreen.get();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> titles = new ArrayList<>();
        for (EQTabBarItem item : ((TabUIManager) MiddlewareProxy.getUiManager()).getTabItemList()) {
            titles.add(item.getTitle());
        }
        assertEquals(Arrays.asList("首页", "行情", "自选", "交易", "资讯"), titles.subList(0, 5));
        assertEquals(titles.size(), hexin.getTabWidget().getChildCount());
        assertEquals(2790, MiddlewareProxy.getUiManager().getCurFocusPage().getId());

        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2205));
        shadowOf(Looper.getMainLooper()).idle();
        Page stockPage = MiddlewareProxy.getUiManager().getCurFocusPage();
        assertEquals(2205, stockPage.getId());
        assertTrue(stockPage.getRootView() instanceof AdFenShiGeGuPage);
    }
}
