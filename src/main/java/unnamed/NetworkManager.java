/*
 * HTTP helpers for the payment code: a static fetch that reads a whole response into a string, and
 * an instance download that streams a URL into a file while posting progress and completion
 * messages to a Handler. Downloads go through the mobile network's default proxy when one is set.
 * Constructing an instance with a Context replaces the process-wide default HTTPS hostname
 * verifier with one that delegates to the verifier present when PlatformHostnameVerifier was
 * loaded.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class NetworkManager
{

    private int connectTimeout;
    private int readTimeout;
    Proxy proxy;
    Context context;

    public NetworkManager()
    {
        // Timeouts in milliseconds, 30 seconds each; only downloadToFile applies them.
        connectTimeout = 30000;
        readTimeout = 30000;
        proxy = null;
    }

    public NetworkManager(Context context1)
    {
        connectTimeout = 30000;
        readTimeout = 30000;
        proxy = null;
        context = context1;
        // Affects every HttpsURLConnection in the process that relies on the default verifier, not
        // just this instance.
        setupHostnameVerifier();
    }

    /**
     * Recomputed before each download: proxy is reset to null, then set to an HTTP proxy at the
     * platform's default host and port only when the active network is available, is mobile and a
     * default host exists; Wi-Fi or no network means a direct connection. Needs a non-null
     * context.
     */
    private void configureProxy()
    {
        proxy = null;
        Object obj = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        obj = ((ConnectivityManager) (obj)).getActiveNetworkInfo();
        if (obj != null && ((NetworkInfo) (obj)).isAvailable())
        {
            if (((NetworkInfo) (obj)).getType() == ConnectivityManager.TYPE_MOBILE)
            {
                obj = android.net.Proxy.getDefaultHost();
                int i = android.net.Proxy.getDefaultPort();
                if (obj != null)
                {
                    obj = new InetSocketAddress(((String) (obj)), i);
                    proxy = new Proxy(java.net.Proxy.Type.HTTP, ((java.net.SocketAddress) (obj)));
                    return;
                }
            }
        }
    }

    private void setupHostnameVerifier()
    {
        HttpsURLConnection.setDefaultHostnameVerifier(new PlatformHostnameVerifier(this));
    }

    public String loadString(String s, String s1)
    {
        return "";
    }

    /**
     * Streams URL s into file s1 in 2048-byte chunks. When the content length is known, each chunk
     * posts what 5 with arg1 as the percent so far, e.g. 1024 of 4096 bytes gives 25; an unknown
     * length of -1 posts no progress. Completion posts what 6 with the path and returns true; an
     * IOException is logged and returns false with no completion message.
     */
    public boolean downloadToFile(Context context1, String s, String s1, Handler handler)
    {
        // A null context1 keeps the context from the constructor, which configureProxy needs.
        if (context1 != null)
        {
            context = context1;
        }
        configureProxy();
        boolean flag;
        HttpURLConnection httpurlconnection = null;
        InputStream inputstream = null;
        FileOutputStream fileoutputstream = null;
        try
        {
            URL url = new URL(s);
            if (proxy != null)
            {
                httpurlconnection = (HttpURLConnection)url.openConnection(proxy);
            } else
            {
                httpurlconnection = (HttpURLConnection)url.openConnection();
            }
            httpurlconnection.setConnectTimeout(connectTimeout);
            httpurlconnection.setReadTimeout(readTimeout);
            httpurlconnection.setDoInput(true);
            httpurlconnection.connect();
            inputstream = httpurlconnection.getInputStream();
            int i = httpurlconnection.getContentLength();
            File file = new File(s1);
            // createNewFile does nothing for an existing file; FileOutputStream then truncates it,
            // so an old file is overwritten.
            file.createNewFile();
            fileoutputstream = new FileOutputStream(file);
            byte abyte0[] = new byte[2048];
            int j = 0;
            while (true)
            {
                int k = inputstream.read(abyte0);
                if (k <= 0)
                {
                    break;
                }
                fileoutputstream.write(abyte0, 0, k);
                j += k;
                if (i > 0)
                {
                    Message message = Message.obtain();
                    message.what = 5;
                    message.arg1 = (int)((float)j / (float)i * 100F);
                    handler.sendMessage(message);
                }
            }
            Message message = Message.obtain();
            message.what = 6;
            message.obj = s1;
            handler.sendMessage(message);
            fileoutputstream.close();
            inputstream.close();
            // The finally block still runs after this return and disconnects the connection.
            return true;
        }
        catch (IOException ioexception)
        {
            LogUtils.logError("AM_CHARGE", (new StringBuilder("NetWorkManager_urlDownloadToFile:IOException=")).append(ioexception.getMessage()).toString());
            flag = false;
        }
        finally
        {
            try
            {
                if (fileoutputstream != null)
                {
                    fileoutputstream.close();
                }
                if (inputstream != null)
                {
                    inputstream.close();
                }
            }
            catch (IOException ioexception1)
            {
            }
            if (httpurlconnection != null)
            {
                httpurlconnection.disconnect();
            }
        }
        return flag;
    }

    /**
     * Fetches URL s with connect timeout i milliseconds, sets no read timeout, and returns the
     * body decoded with the platform default charset. Errors are logged, not thrown: a failure
     * before reading returns an empty string, and a failure mid-stream returns the bytes received
     * so far.
     */
    public static String getJsonStringFromUrl(String s, int i)
    {
        InputStream inputstream = null;
        HttpURLConnection httpurlconnection = null;
        StringBuilder stringbuilder = new StringBuilder();
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        try
        {
            httpurlconnection = (HttpURLConnection)(new URL(s)).openConnection();
            httpurlconnection.setConnectTimeout(i);
            httpurlconnection.setDoInput(true);
            httpurlconnection.connect();
            inputstream = httpurlconnection.getInputStream();
            byte abyte0[] = new byte[1024];
            while (true)
            {
                int j = inputstream.read(abyte0);
                if (j <= 0)
                {
                    break;
                }
                bytearrayoutputstream.write(abyte0, 0, j);
            }
        }
        catch (MalformedURLException malformedurlexception)
        {
            LogUtils.logError("AM_CHARGE", (new StringBuilder("NetWorkManager_getJSONStringFromUrl:MalformedURLException_")).append(malformedurlexception.getMessage()).toString());
        }
        catch (IOException ioexception)
        {
            LogUtils.logError("AM_CHARGE", (new StringBuilder("NetWorkManager_getJSONStringFromUrl:IOException_")).append(ioexception.getMessage()).toString());
        }
        finally
        {
            try
            {
                if (inputstream != null)
                {
                    inputstream.close();
                }
                if (httpurlconnection != null)
                {
                    httpurlconnection.disconnect();
                }
            }
            catch (Exception exception)
            {
                LogUtils.logError("AM_CHARGE", (new StringBuilder("NetWorkManager_getJSONStringFromUrl: CloseIO_")).append(exception.getMessage()).toString());
            }
        }
        stringbuilder.append(bytearrayoutputstream.toString());
        return stringbuilder.toString();
    }

}
