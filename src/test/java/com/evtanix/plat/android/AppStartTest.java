package com.evtanix.plat.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evtanix.android.component.changcheng.FirstPageForCc;
import com.evtanix.android.component.v14.AdFenShiGeGuPage;
import com.evtanix.android.ui.Page;
import com.evtanix.android.ui.framework.TabUIManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.common.ui.EQTabBarItem;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.net.http.HttpsClientBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSession;

/**
 * The start: the application starts, the logo screen runs its steps and hands on to the main screen, which builds
 * its tabs from the page node table, shows the first page and opens a stock page on a jump. Beside it, what the
 * first pages and the start's requests rest on: the bundled archive a first page hands to the installer, and the
 * https client's host check.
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

    @Test
    public void theBundledArchiveIsCopiedAndHandedToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new FirstPageForCc(app).installApkAndLoad();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream bundled = getClass().getResourceAsStream("/assets/Kaihu_zheshang1.apk")) {
            assertArrayEquals(bundled.readAllBytes(),
                    Files.readAllBytes(new File(app.getFilesDir(), "Kaihu_zheshang1.apk").toPath()));
        }
    }

    /** A host matches a certificate's name, and the client's exempt domain, only as that name or a host under it. */
    @Test
    public void theHttpsHostCheckMatchesANameOnlyAsTheHostOrAHostUnderIt() throws Exception {
        Certificate cert; // names *.broker.example and quotes.example
        try (InputStream in = getClass().getResourceAsStream("trade-hosts.pem")) {
            cert = CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
        SSLSession session = (SSLSession) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SSLSession.class},
                (proxy, method, args) -> "getPeerCertificates".equals(method.getName()) ? new Certificate[] {cert} : null);
        Field exempt = HttpsClientBuilder.class.getDeclaredField("ITIGER_HOST_NAME");
        exempt.setAccessible(true);
        String exemptDomain = (String) exempt.get(null);
        HttpsClientBuilder.CustomHostNameVerifier verifier = new HttpsClientBuilder.CustomHostNameVerifier();

        assertTrue(verifier.verify("trade.broker.example", session));
        assertTrue(verifier.verify("quotes.example", session));
        assertTrue(verifier.verify("h5." + exemptDomain, session));
        assertFalse(verifier.verify("trade.broker.example.other.example", session));
        assertFalse(verifier.verify("otherquotes.example", session));
        assertFalse(verifier.verify(exemptDomain + ".other.example", session));
    }
}
