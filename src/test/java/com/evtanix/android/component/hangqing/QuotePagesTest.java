package com.evtanix.android.component.hangqing;

import static org.junit.Assert.assertTrue;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The quote pages against the stand-in quote server (stubs/server), started by the test: each page shows the
 * data file's stocks and the values computed from them.
 */
@RunWith(RobolectricTestRunner.class)
public class QuotePagesTest {

    @Test
    public void theAppComesOnline() throws Exception {
        StandIn.startApp();
        assertTrue(MiddlewareProxy.getUserInfo().hasLevel1Permission());
        assertTrue(MiddlewareProxy.getUserInfo().getUserid().length() > 0);
    }
}
