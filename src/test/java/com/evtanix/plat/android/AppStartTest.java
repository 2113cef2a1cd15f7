package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evtanix.middleware.MiddlewareProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the application starts, the logo screen runs its steps and hands on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theLogoScreenHandsOnToTheMainScreen() throws Exception {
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
        assertEquals(CommunicationService.class.getName(),
                shadowOf(logo).getNextStartedService().getComponent().getClassName());
    }
}
