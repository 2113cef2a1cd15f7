/*
 * Only one instance is shared; a page registers itself with setPage, and both send methods do
 * nothing until a page is set. Each send builds its request on the caller's thread and does the
 * network work on a new thread named "FeedBackManager". With a picture, the URL is built first,
 * then the file is posted as multipart data. The JSON reply's "code" then decides whether message
 * 5 or 3 goes to the page's handler.
 */
package unnamed;

import android.os.Handler;

import com.evtanix.android.component.FeedBackSendPage;
import com.evtanix.android.service.UnifyUrlManager;
import com.evtanix.plat.android.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends the user's feedback to the feedback service (R.string.feedback_send_url): the text alone as a request
 * (FeedBackSendSubmitTask), or with a picture as a multipart upload. The answer, {"code": "0"} on success, goes to
 * the feedback page that is open.
 */
public class FeedBackManager {

    /**
     * Made lazily under the class lock in getInstance.
     */
    private static FeedBackManager instance;

    /**
     * While this is null, every send is dropped without any answer to the user.
     */
    private FeedBackSendPage page;

    public static synchronized FeedBackManager getInstance() {
        if (instance == null) {
            instance = new FeedBackManager();
        }
        return instance;
    }

    /** The page that is told of the answers; the page sets itself while it is shown. */
    public void setPage(FeedBackSendPage page) {
        this.page = page;
    }

    public void sendFeedback(String content, String param) {
        if (page != null) {
            // The URL, including the encoded content, is built here before the thread starts.
            // FeedBackSendSubmitTask sends it and reports to the page.
            new Thread(new FeedBackSendSubmitTask(page, buildUrl(content, param)), "FeedBackManager").start();
        }
    }

    public void sendFeedbackWithFile(final String path, final String fieldName, String content, String param) {
        // The page is read once, so a later setPage does not change which page this upload reports
        // to.
        final FeedBackSendPage target = page;
        if (target == null) {
            return;
        }
        final String url = buildUrl(content, param);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The handler is fetched on the worker thread; if it is null, the result is
                // silently dropped.
                Handler handler = FeedBackSendPage.getHandler(target);
                // Stays false on an IO or JSON error and on any code other than "0", so every
                // failure sends message 3 and only success sends 5.
                boolean success = false;
                try {
                    JSONObject answer = new JSONObject(upload(url, path, fieldName));
                    success = "0".equals(answer.optString("code"));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (handler != null) {
                    handler.sendEmptyMessage(success ? 5 : 3);
                }
            }
        }, "FeedBackManager").start();
    }

    /**
     * Adds content as a query parameter, then the optional raw param. For example, a base with no
     * "?" and content "a b" with param "x=1" gives base + "?content=a+b&x=1". If UTF-8 encoding
     * fails, the content is left out.
     */
    private static String buildUrl(String content, String param) {
        String url = UnifyUrlManager.getInstance().getUrlByResourceId(R.string.feedback_send_url);
        try {
            url = url + (url.contains("?") ? "&" : "?") + "content=" + URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return param == null || param.length() == 0 ? url : url + "&" + param;
    }

    private static String upload(String postUrl, String path, String fieldName) throws IOException {
        // The current time in the boundary makes it unlikely to appear inside the file bytes.
        String boundary = "----feedback" + System.currentTimeMillis();
        HttpURLConnection connection = (HttpURLConnection) new URL(postUrl).openConnection();
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
        try {
            byte[] buffer = new byte[4096];
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            try {
                out.writeBytes("--" + boundary + "\r\n");
                // The file name sent is the text after the last '/'; a path with no '/' is sent
                // whole, because lastIndexOf returns -1.
                out.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\""
                        + path.substring(path.lastIndexOf('/') + 1) + "\"\r\n\r\n");
                InputStream file = new FileInputStream(path);
                try {
                    for (int n; (n = file.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    file.close();
                }
                // The closing boundary ends with "--", which ends the multipart body.
                out.writeBytes("\r\n--" + boundary + "--\r\n");
                out.flush();
            } finally {
                out.close();
            }
            // The reply is read only after the body is flushed and closed. An HTTP error status
            // makes getInputStream throw IOException, which the caller turns into message 3.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    reply.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            return reply.toString("UTF-8");
        } finally {
            // Runs on success and failure alike, so the connection is released even when the file
            // or reply cannot be read.
            connection.disconnect();
        }
    }
}
