/*
 * Robolectric tests that start an AjaxEngine over a fresh temporary web root before each test and
 * stop it after. They reach it over HTTP on the loopback address, at whatever port the engine
 * reports. Each test drives the engine only through plain GET requests and checks the text of the
 * response.
 */
package PrineVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The local web server that the account-opening web pages talk to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AjaxEngineTest {
    private AjaxEngine engine;
    private File root;

    @Before
    public void start() throws Exception {
        root = Files.createTempDirectory("www").toFile();
        engine = new AjaxEngine(RuntimeEnvironment.getApplication(), null, null, 0, root, true);
        engine.start();
    }

    @After
    public void stop() {
        engine.stop();
    }

    private String get(String path) throws Exception {
        URL url = new URL("http://127.0.0.1:" + engine.getListeningPort() + path);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        // Answers with status 400 or higher are read from the error stream, so the text of a 404
        // page can still be checked.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return out.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }

    @Test
    public void savedMapValuesAreReadBackUnderUpperCaseKeys() throws Exception {
        get("/reqsavemap?account=12345&name=abc");
        // A value saved under a lower-case key comes back under the upper-cased key. The account
        // saved with it is not returned, because only name is asked for, and a key that was never
        // saved reads as an empty string.
        assertEquals("{\"NAME\":\"abc\"}", get("/reqreadmap?name="));
        assertEquals("{\"OTHER\":\"\"}", get("/reqreadmap?other="));
    }

    @Test
    public void placeholdersOfTheMobileAndStockCodeAreFilledIn() throws Exception {
        get("/reqsavemap?mobile=($MobileCode)");
        // The saved placeholder comes back replaced by a mobile number, not as its literal text.
        assertTrue(get("/reqreadmap?mobile=").contains("13000000001"));
    }

    @Test
    public void aMissingPageIsAnsweredWithoutTheThirtySecondWait() throws Exception {
        long start = System.currentTimeMillis();
        assertTrue(get("/nothere.html").contains("404"));
        assertTrue(System.currentTimeMillis() - start < 10000);
    }
}
