/*
 * Runs a network speed test and posts the result to an HTTP endpoint; once a send has been
 * recorded, later calls on the same calendar day return early. startSpeedRecordTask picks a delay
 * of up to 179 seconds, plus some hours when called between 9:00 and 18:59, and schedules the work
 * on a single-thread executor. When the task fires, it reads the gateway or DNS address with
 * getprop, pings that address and a fixed host, and posts the ping summary with the user's name
 * and id as a form. The singleton keeps this per-day state in instance fields: the send flag, the
 * last send time, the smallest accepted delay and a flag for a deferred run.
 */
package com.evtanix.app;

import android.content.Context;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpProtocolParams;

/**
 * 测网速，一天发送一次数据到服务器
 *
 */
public class PingSpeedRecordMode
{

    private static PingSpeedRecordMode instance;

    private static boolean isDebug = false;

    private static final String DOMAIN = "ping.example";
    /**
     * These are property keys passed to getprop. The gateway key is read when the network type is
     * 1, and the DNS key is read otherwise.
     */
    private final static String GATEWAYCOMMAND = "dhcp.eth0.gateway";
    private final static String DNSCOMMAND = "net.rmnet0.dns1";
    /**
     * Holds the current executor. Each new schedule calls shutdownNow on the previous one, so a
     * task still waiting on it never runs and only the latest task stays pending.
     */
    private ScheduledExecutorService service = null;
    /**
     * Seconds, starting with no limit. A new schedule goes ahead only if its delay is at most this
     * value, and the value then shrinks to that delay until a new day resets it.
     */
    private long userDelay = Long.MAX_VALUE;
    private TimeUnit unit = TimeUnit.SECONDS;
    /**
     * Set to true only after every ping in a batch finishes without an exception. Together with
     * recodeLastTime, it makes later calls on the same day return early.
     */
    private boolean todayIsSend = false;//a day only sned once speed info;
    /**
     * Set when the scheduled task fires while the service is null or the app phase is 2. The next
     * start call then runs the ping at once instead of scheduling it.
     */
    private boolean isCandSendButNot = false;

    private PingSpeedRecordMode()
    {
    }

    public static PingSpeedRecordMode getInstance()
    {
        if (instance == null)
        {
            instance = new PingSpeedRecordMode();
        }
        return instance;
    }

    /**
     * Seconds in one hour, used to turn the hour count of the delay into seconds.
     */
    private static int HOURSECONDS = 1 * 60 * 60;
    /**
     * Wall-clock milliseconds of the last completed ping batch. It is read only while todayIsSend
     * is true.
     */
    private long recodeLastTime;

    /**
     * 获取网关地址或者dns地址
     */
    private String getRmnetDnsOrGateway(String type)
    {
        StringBuffer sb = new StringBuffer();
        try
        {
            // Joins all output lines of getprop with no separator. Any exception gives an empty
            // string, and the caller then pings only the fixed host.
            String command = "/system/bin/getprop";
            String[] cmd =
                    { command, type };
            Process process = Runtime.getRuntime().exec(cmd);
            InputStreamReader isr = new InputStreamReader(process.getInputStream());
            LineNumberReader lnr = new LineNumberReader(isr);
            String line;
            while ((line = lnr.readLine()) != null)
            {
                sb.append(line);
            }
            lnr.close();
            process.destroy();
            return sb.toString();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @param urls ping 地址
     */
    private void pingStart(String[] urls)
    {
        // Null when no non-loopback address is found; in that case no ClientIP prefix is written.
        String localIpAddress = getLocalIpAddress();
        StringBuffer pingsb = new StringBuffer();
        try
        {
            for (int i = 0; i < urls.length; i++)
            {
                // Each target gets 20 pings in quiet mode, so only the summary lines come back.
                // Because readLine blocks until ping closes its output, the targets run one after
                // another.
                String[] cmd =
                        { "/system/bin/ping", "-c", "20", "-q", urls[i] };
                Process process = Runtime.getRuntime().exec(cmd);
                InputStreamReader isr = new InputStreamReader(process.getInputStream());
                LineNumberReader lnr = new LineNumberReader(isr);
                String line;
                // The ClientIP prefix is written again for each target, and each target's block
                // ends with CRLF. Two targets therefore give two lines, each starting with
                // ClientIP.
                if (localIpAddress != null)
                {
                    pingsb.append("ClientIP:" + localIpAddress);
                }
                while ((line = lnr.readLine()) != null)
                {
                    pingsb.append(" ").append(line);
                }
                lnr.close();
                process.destroy();
                pingsb.append("\r\n");
            }
            // The day is marked as sent before the POST, so a failed upload is not retried that
            // day.
            recodeLastTime = System.currentTimeMillis();
            todayIsSend = true;
            Log.d("KOP", pingsb.toString());
            Map<String, String> map = new HashMap<String, String>();
            UserInfo info = MiddlewareProxy.getUserInfo();
            String userName = "";
            String userId = "";
            // Without user info, an empty name and an empty id are posted.
            if (info != null)
            {
                userName = info.getUserName().trim();
                userId = info.getUserid();
            }
            map.put("username", userName);
            map.put("userid", userId);
            map.put("speedinfo", pingsb.toString());
            postFromHttpClient("http://interface.example/webtest/testwebspeed.php", map, "UTF-8");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds a URL-encoded form from the map entries in the map's iteration order. When a UI
     * manager exists, it sets the user agent from the platform string resource. It returns the
     * whole response body, and the finally block shuts down the client's connection manager on
     * both success and failure.
     */
    public static byte[] postFromHttpClient(String urlPath, Map<String, String> params, String charset) throws Exception
    {
        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        Iterator<Entry<String, String>> it = params.entrySet().iterator();
        while (it.hasNext())
        {
            Entry<String, String> entry = it.next();
            paramsList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramsList, charset);
        HttpPost hp = new HttpPost(urlPath);
        hp.setEntity(entity);
        HttpClient hc = new DefaultHttpClient();
        if (MiddlewareProxy.getUiManager() != null)
        {
            HttpProtocolParams.setUserAgent(hc.getParams(), MiddlewareProxy.getUiManager().getActivity().getResources()
                                                                            .getString(R.string.platform));
        }
        try
        {
            HttpResponse response = hc.execute(hp);
            return readStream(response.getEntity().getContent());
        }
        finally
        {
            hc.getConnectionManager().shutdown();
        }
    }

    /**
     * 读取流数据
     */
    public static byte[] readStream(InputStream inStream) throws Exception
    {
        // Copies the stream in 1024-byte chunks until read returns -1, then closes both streams.
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1)
        {
            outSteam.write(buffer, 0, len);
        }
        outSteam.close();
        inStream.close();
        return outSteam.toByteArray();
    }

    private void generatordAddressAndDoPing()
    {
        // 网络类型为1时取网关地址，否则取dns地址
        String gatewareIP = getRmnetDnsOrGateway(
                CommunicationService.getInstance().getCommunicationManager().getNetworkType() == 1
                        ? GATEWAYCOMMAND : DNSCOMMAND);
        Log.d("KOP", "gatewareIP==>" + gatewareIP);
        // When getprop returns nothing, only the fixed host is pinged. Otherwise the trimmed
        // address is pinged first and the fixed host second.
        if (gatewareIP != null && !"".equals(gatewareIP))
        {
            pingStart(new String[] { gatewareIP.trim(), DOMAIN });

        }
        else
        {
            pingStart(new String[] { DOMAIN });
        }
    }

    /**
     * 用定时单线程池延迟执行测速，每天只发送一次
     */
    public void startSpeedRecordTask(Context context)
    {
        // "Same day" is judged by year and day of year.
        if (todayIsSend)
        {
            Calendar lastRecordTime = Calendar.getInstance();
            lastRecordTime.setTimeInMillis(recodeLastTime);
            Calendar current = Calendar.getInstance();
            if (current.get(Calendar.YEAR) == lastRecordTime.get(Calendar.YEAR)
                    && current.get(Calendar.DAY_OF_YEAR) == lastRecordTime.get(Calendar.DAY_OF_YEAR))
            {// 不发送
                return;
            }
            else
            {//发送
                // A send on an earlier day resets all per-day state, so userDelay accepts any
                // delay again.
                todayIsSend = false;
                isCandSendButNot = false;
                userDelay = Long.MAX_VALUE;
            }
        }
        // A deferred run is started at once with submit on a fresh executor. The flag stays true
        // until a new day resets it, so every call made before todayIsSend is set submits the run
        // again.
        if (isCandSendButNot)
        {
            if (service != null)
            {
                service.shutdownNow();
            }
            service =
                    Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r)
                        {
                            return new Thread(r, "SingleThreadPool_PingSpeedRecordMode_1");
                        }
                    });
            service.submit(new Runnable() {
                @Override
                public void run()
                {
                    generatordAddressAndDoPing();
                }
            });
            return;
        }
        Calendar cal = Calendar.getInstance();
        // Calendar.HOUR_OF_DAY is the 24-hour field (0–23), so hours 9 to 18 pass the range check
        // below.
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        // Outside 9:00 to 18:59 the hour part stays 0, so the delay is 0 to 179 seconds.
        int delayTime = 0;
        if (hour > 8 && hour < 19)
        {
            // Example: hour 10 gives 19-10-(0..3), which is 6 to 9 hours. Late in the window it
            // can reach 0.
            delayTime = 19 - hour - new Random().nextInt(4);
            if (delayTime < 0)
            {
                delayTime = 0;
            }
        }
        // Adds 0 to 179 seconds of jitter. For example, 7 hours becomes 25200 seconds, and the
        // total falls between 25200 and 25379.
        delayTime = delayTime * HOURSECONDS + new Random().nextInt(180);
        long delay = delayTime;
        // A delay of 0 always passes the userDelay check below, because userDelay never drops
        // under 0.
        if (isDebug)
        {
            delay = 0;
        }
        // A delay longer than the last accepted one that day returns here.
        // Example: a first call draws 120, so userDelay becomes 120; a later call that day that
        // draws 150 returns.
        if (delay > userDelay)
        {
            return;
        }
        else
        {
            userDelay = delay;
        }
        if (service != null)
        {
            service.shutdownNow();
        }
        service =
                Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r)
                    {
                        return new Thread(r, "SingleThreadPool_PingSpeedRecordMode_2");
                    }
                });
        // The task waits for userDelay, which at this point equals delay, measured in unit
        // (seconds).
        service.schedule(new Runnable() {
            @Override
            public void run()
            {
                CommunicationService communicationService = CommunicationService.getInstance();
                // A null service or status 2 defers the ping to the next start call.
                if (communicationService != null && communicationService.getAppPhaseStatus() != 2)
                {
                    generatordAddressAndDoPing();
                }
                else
                {
                	isCandSendButNot = true;
                }
            }
        }, userDelay, unit);
    }

    /**
     * Returns the first non-loopback address in the order that NetworkInterface reports, which can
     * be IPv4 or IPv6. Returns null when there is no such address or a SocketException occurs.
     */
    private String getLocalIpAddress()
    {
        try
        {
            for (Enumeration<NetworkInterface> mEnumeration =
                         NetworkInterface.getNetworkInterfaces(); mEnumeration.hasMoreElements(); )
            {
                NetworkInterface intf = mEnumeration.nextElement();
                for (Enumeration<InetAddress> enumIPAddr = intf.getInetAddresses(); enumIPAddr.hasMoreElements(); )
                {
                    InetAddress inetAddress = enumIPAddr.nextElement();
                    // 如果不是回环地址
                    if (!inetAddress.isLoopbackAddress())
                    {
                        // 直接返回本地IP地址
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        }
        catch (SocketException ex)
        {
            Log.e("PingSpeedRecordMode", ex.toString());
        }
        return null;
    }
}
