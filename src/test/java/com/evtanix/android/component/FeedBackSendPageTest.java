/*
 * Robolectric tests of the feedback page against a JDK HttpServer on a loopback port that answers
 * as the feedback service. Before each test the app's two feedback addresses are overridden to
 * point at this server. After each test they are removed and the server is stopped. The Answer
 * handler records the decoded query of each send request in sent and each POST body in uploads.
 * After each click, the tests poll the main looper until the page reacts.
 */
package com.evtanix.android.component;

import static com.evtanix.plat.android.TabBarTest.contrast;
import static com.evtanix.plat.android.TabBarTest.ground;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.service.UnifyUrlManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.config.SPConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ToastWindow;

/**
 * Feedback: the page the login screens open for it (client_html_jump_page) lists the common questions, and sends
 * the typed text to the feedback service, at most once in 40 seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackSendPageTest {

    private HttpServer server;

    /**
     * Shared between the server's handler thread and the test thread, which is why it is a
     * copy-on-write list. Each entry is the decoded query of one /feedback_send request.
     */
    private final List<String> sent = new CopyOnWriteArrayList<>();

    /**
     * Raw bodies of POST requests to /feedback_send, such as a picture upload.
     */
    private final List<String> uploads = new CopyOnWriteArrayList<>();

    @Before
    public void startService() throws IOException {
        // Port 0 lets the system pick a free port; the real port is read back below to build the
        // addresses.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One common question in the list, which the first test expects to see as one child view.
        server.createContext("/feedback_url", new Answer("{\"data\":[{\"title\":\"如何登录\",\"url\":\"http://127.0.0.1/q1\"}]}"));
        server.createContext("/feedback_send", new Answer("{\"code\":\"0\"}"));
        server.start();
        // the app's own address setting points the feedback service at this one
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        UnifyUrlManager.getInstance().putModifyUrl("feedback_url", base + "/feedback_url");
        UnifyUrlManager.getInstance().putModifyUrl("feedback_send_url", base + "/feedback_send");
    }

    @After
    public void stopService() {
        server.stop(0);
        UnifyUrlManager.getInstance().removeModifyUrl("feedback_url");
        UnifyUrlManager.getInstance().removeModifyUrl("feedback_send_url");
    }

    @Test
    public void typedFeedbackIsSentOnceAndThePageIsCleared() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedBackSendPage page = (FeedBackSendPage) LayoutInflater.from(activity).inflate(R.layout.client_html_jump_page, null);
        activity.setContentView(page);
        page.onForeground();
        ViewGroup questions = (ViewGroup) page.findViewById(R.id.content);
        // Polls up to 100 times at 50 ms, about 5 seconds. Each sleep gives the HTTP reply time to
        // arrive, and idle runs whatever the page posted for it.
        for (int i = 0; i < 100 && questions.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, questions.getChildCount());

        EditText input = (EditText) page.findViewById(R.id.input_edit);
        // the field tells what to type, and 提交 reads on its colour once there is text to send
        assertTrue(input.getHint().length() > 0);
        // Leading and trailing spaces are trimmed, so the query sent starts with content=行情刷新太慢&.
        input.setText("  行情刷新太慢  ");
        assertTrue(page.findViewById(R.id.send).isEnabled());
        TextView send = page.findViewById(R.id.send);
        // The text colour must contrast by more than 3 with the ground that TabBarTest's helper
        // finds behind the button.
        assertTrue(contrast(send.getCurrentTextColor(), ground(send, page)) > 3);
        page.findViewById(R.id.send).performClick();
        // An emptied field marks a successful send.
        for (int i = 0; i < 100 && input.length() > 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, sent.size());
        // The handler decodes the query, so the Chinese text compares exactly as typed.
        assertTrue(sent.get(0), sent.get(0).startsWith("content=行情刷新太慢&userid="));
        assertEquals("", input.getText().toString());
        // A nonzero send time is stored in shared preferences after the send.
        assertTrue(SPConfig.getLongSPValue(activity, "sp_feedback_table", "sp_key_feedback_send_time") > 0);

        // a second send within 40 seconds is refused on the page
        input.setText("再试一次");
        page.findViewById(R.id.send).performClick();
        // A refused send has no request to wait for, so a fixed 300 ms pause replaces the poll.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent.size());
        assertFalse(input.getText().toString().isEmpty());
        // with a word of why (it showed a placeholder)
        View toast = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(ToastWindow.class, "current"), "contentView");
        assertEquals("提交太频繁，请40秒后再提交", ((TextView) toast.findViewById(R.id.loading_text)).getText().toString());
    }

    @Test
    public void feedbackWithAPictureIsUploadedWithIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedBackSendPage page = (FeedBackSendPage) LayoutInflater.from(activity).inflate(R.layout.client_html_jump_page, null);
        activity.setContentView(page);
        page.onForeground();
        // A temporary file with known text serves as the picture, and its path is passed in as the
        // received image.
        File picture = File.createTempFile("feedback", ".png");
        Files.write(picture.toPath(), "PICTURE-BYTES".getBytes("UTF-8"));
        page.onNotifyImageReceivedSuccess(picture.getAbsolutePath());
        EditText input = (EditText) page.findViewById(R.id.input_edit);
        input.setText("截图里的价格不对");
        page.findViewById(R.id.send).performClick();
        for (int i = 0; i < 100 && input.length() > 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).startsWith("content=截图里的价格不对&userid="));
        // The POST body is multipart: the picture goes under the field name file, with its own
        // file name and its bytes.
        assertTrue(uploads.get(0), uploads.get(0).contains("name=\"file\"; filename=\"" + picture.getName() + "\""));
        assertTrue(uploads.get(0).contains("PICTURE-BYTES"));
        assertEquals("", input.getText().toString());
    }

    @Test
    public void aSendTheServiceFailsGivesTheSendButtonBack() throws Exception {
        // the service is down (500)
        server.createContext("/feedback_down", new Answer("error", 500));
        // Only the send address is moved to a path that answers 500, so the question list still
        // loads.
        UnifyUrlManager.getInstance().putModifyUrl("feedback_send_url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/feedback_down");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedBackSendPage page = (FeedBackSendPage) LayoutInflater.from(activity).inflate(R.layout.client_html_jump_page, null);
        activity.setContentView(page);
        page.onForeground();
        EditText input = (EditText) page.findViewById(R.id.input_edit);
        input.setText("行情刷新太慢");
        View send = page.findViewById(R.id.send);
        send.performClick();
        // The click disables the button at once, before any reply arrives.
        assertFalse(send.isEnabled());
        for (int i = 0; i < 100 && !send.isEnabled(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the text stays, to be sent again
        assertTrue(send.isEnabled());
        // The text is kept after the failure. Because Answer records only /feedback_send, this
        // failed send leaves sent empty.
        assertEquals("行情刷新太慢", input.getText().toString());
    }

    /**
     * Reads the stream up to its end, -1, into one byte array.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Answers every request with a fixed body and status, and records only requests whose path is
     * /feedback_send.
     */
    private class Answer implements HttpHandler {
        private final byte[] body;

        private final int status;

        Answer(String body) throws IOException {
            this(body, 200);
        }

        Answer(String body, int status) throws IOException {
            this.body = body.getBytes("UTF-8");
            this.status = status;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            if (exchange.getRequestURI().getPath().equals("/feedback_send")) {
                sent.add(URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8"));
                if ("POST".equals(exchange.getRequestMethod())) {
                    uploads.add(new String(readAll(exchange.getRequestBody()), "UTF-8"));
                }
            }
            // The fixed body length is sent as the content length, and closing the body stream
            // ends the exchange.
            exchange.sendResponseHeaders(status, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
