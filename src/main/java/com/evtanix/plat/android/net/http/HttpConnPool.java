/*
 * Queues outgoing payloads and delivers them as hand-built HTTP POST requests over raw sockets,
 * then parses each response and passes its body to the session's data listener. send prefixes each
 * payload with a 4-byte little-endian session ID and wakes the dispatcher thread started by
 * openSession, which runs run. Until onAuthSuccess creates the five HttpConn workers, run sends
 * each element itself: connect, post and receive on a fresh socket, with a watchdog timer. After
 * that it hands elements to free workers, spacing dispatches by a minimum interval. The queue's
 * monitor is the shared wakeup channel for send, the send timer, clearLastPageReq, onAuthSuccess
 * and notifyToSend. The httpListKey lock guards the worker list, and the stop flag ends the loop.
 */
package com.evtanix.plat.android.net.http;

import com.evtanix.middleware.session.Session;
import com.evtanix.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class HttpConnPool extends Session implements Runnable {
    /**
     * Null until onAuthSuccess fills it. While it is null or empty, run sends each element over a
     * socket of its own instead of using workers.
     */
    private ArrayList<HttpConn> httpConnList;
    /**
     * Package id of the element last handed to a worker. run compares it with
     * lastPackageSendInfo.packageid to decide whether the spacing rule applies.
     */
    private int lastPostPackageid;
    private static final int MAX_HTTP_CONN_COUNT = 5;
    /**
     * One queued request. bs holds the session-ID prefix followed by the payload. send leaves
     * packageid and frameid at 0.
     */
    class QueueElement {
        ByteArrayOutputStream bs;
        int packageid;
        int frameid;
        /**
         * receive reads a response only when this is true, and send always sets it true.
         */
        boolean isWaitAck;
    }

    private Thread postThread;
    private TimerTask sendTimerTask;
    private LastPackageSendInfo lastPackageSendInfo;
    /**
     * sendTime is 0 before the first dispatch and -1 right after an element goes to a worker. post
     * sets it to the current millis once the request is written.
     */
    class LastPackageSendInfo  {
        int packageid;
        long sendTime;
    }

    private final static int SESSIONID_LENGTH = 4;// 会话id字节数
    private static final String TAG = "HttpConnPool";
    /**
     * Milliseconds after which run's watchdog closes a direct connection and reports status 10 to
     * the status listener.
     */
    public static final int SESSION_HTTP_CONNTIME = 8000;
    /**
     * Minimum milliseconds between worker dispatches, and also the delay of the send timer that
     * wakes run to check again.
     */
    private static final int TWO_REQUEST_SEND_MIN_INTERVAL = 50;

    /**
     * Selects the proxy in connect and post. Types 1 and 3 use one proxy host, type 2 another, and
     * type 4 connects directly.
     */
    private int conn_type = 4;
    /**
     * This array and httpListKey are zero-length arrays used only as lock objects. postKey
     * serializes run's dispatch block, and httpListKey guards httpConnList.
     */
    private Byte[] postKey = new Byte[0];
    private Byte[] httpListKey = new Byte[0];
    /**
     * Starts true, so the status setters below drop all updates until start clears it.
     */
    private boolean stop = true;
    /**
     * Vector of pending requests. Its monitor is also what run waits on.
     */
    private Vector<QueueElement> queue = new Vector<QueueElement>();
    /**
     * 0 means no session bound yet. isLegalityData binds the first marked ID it sees and resets
     * this to 0 on a mismatch.
     */
    protected int sessionID = 0;
    private Timer sendTimer = new Timer();

    public HttpConnPool(int serverType) {
        super(serverType);
    }

    /**
     * Rejects any type outside 1 to 4 before assigning, so conn_type keeps its old value on bad
     * input. For valid input it only logs the chosen type.
     */
    public void setConnType(int type) {
        if (type != 1
                && type != 2
                && type != 4
                && type != 3) {
            throw new IllegalArgumentException(
                    "The argument must be HttpConnPool.CONN_TYPE_WAP_CM_CU or HttpConnPool.CONN_TYPE_WAP_CT or HttpConnPool.CONN_TYPE_HTTP or HttpConnPool.CONN_TYPE_WAP_3G");
        }
        this.conn_type = type;
        switch (this.conn_type) {
            case 1:
                Log.e(TAG, "HXConnector.CONN_TYPE_WAP_CM_CU");
                break;
            case 2:
                Log.e(TAG, "HXConnector.CONN_TYPE_WAP_CT");
                break;
            case 4:
                Log.e(TAG, "HXConnector.CONN_TYPE_HTTP");
                break;
            case 3:
                Log.e(TAG, "HXConnector.CONN_TYPE_WAP_3G");
                break;
            default:
                Log.e(TAG, "HXConnectorCONN_TYPE_UNKNOWN");
                break;
        }
    }

    /**
     * Builds the 4-byte session prefix plus the data, appends the element to the queue and wakes
     * run. A null data array throws inside the try, is printed, and nothing is queued. Only the
     * payload length, not the prefix, is added to sendTotalDataUsage.
     */
    public void send(byte[] data) {
        try {
            synchronized (queue) {
                int dataLength = data.length;
                ByteArrayOutputStream bs2 = new ByteArrayOutputStream(dataLength + SESSIONID_LENGTH);
                byte[] sessionID2 = new byte[SESSIONID_LENGTH];
                // The ID is captured at enqueue time. For example, sessionID 0x01020304 becomes
                // the bytes 04 03 02 01, and later changes to sessionID do not alter queued
                // elements.
                convertIntToArray(sessionID, sessionID2, 0, SESSIONID_LENGTH);
                bs2.write(sessionID2);
                bs2.write(data, 0, dataLength);
                QueueElement element = new QueueElement();
                element.bs = bs2;
                element.isWaitAck = true;
                sendTotalDataUsage += data.length;
                int receiveD = receiveTotalDataUsage;
                queue.addElement(element);
                queue.notify();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除队列中指定页面的请求，并关闭正在处理该页面请求的连接
     */
    public void clearLastPageReq(int pageID) {
        // Works in two phases: queued elements for the page are dropped under the queue lock, then
        // in-flight requests for it are closed under httpListKey.
        try {
            QueueElement queueElement;
            synchronized (queue) {
                if (queue.size() > 0) {
                    // Indices are collected first and removed from the highest down, so a removal
                    // never shifts an index still to be removed. For example, matches at 1 and 3
                    // are removed as 3, then 1.
                    ArrayList<Integer> arrayList = new ArrayList<Integer>();
                    int queueSize = queue.size();
                    for (int i = 0; i < queueSize; i++) {
                        queueElement = queue.get(i);
                        if (queueElement != null && queueElement.frameid == pageID) {
                            arrayList.add(i);
                        }
                    }
                    int arraySize = arrayList.size();
                    if (arraySize > 0) {
                        for (int i = arraySize - 1; i >= 0; i--) {
                            // The int cast selects remove(int index). Passing the Integer would
                            // call remove(Object), which looks for an equal element instead.
                            queue.remove((int) (arrayList.get(i)));
                        }
                    }
                    // Wakes run so it re-checks the queue, which may now be empty and send it back
                    // to waiting.
                    queue.notify();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only workers that are busy with an element of the same frameid get their connection
        // closed.
        synchronized (httpListKey) {
            if (httpConnList != null) {
                if (httpConnList.size() > 0) {
                    for (HttpConn httpConn : httpConnList) {
                        if (httpConn != null
                                && httpConn.isUsing()
                                && httpConn.queueElement != null
                                && httpConn.queueElement.frameid == pageID) {
                            httpConn.closeHxHttpConnection();
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates are dropped while stopped, so a late status from connect or receive after stop never
     * reaches Session. closeSession calls super directly to get past this guard.
     */
    public void setSessionStatus(int newStatus) {
        if (stop == true) {
            return;
        }
        super.setSessionStatus(newStatus);
    }

    public void setDataStatus(int newStatus) {
        if (stop == true) {
            return;
        }
        super.setDataStatus(newStatus);
    }

    public int getSessionID() {
        return sessionID;
    }

    public void setSessionID(int sessionID) {
        this.sessionID = sessionID;
    }

    /**
     * stop must be cleared before setSessionStatus(1), or the override would drop that status. A
     * fresh LastPackageSendInfo has sendTime 0, so the first worker dispatch passes run's spacing
     * check.
     */
    private void start() {
        stop = false;
        setSessionStatus(1);
        lastPackageSendInfo = new LastPackageSendInfo();
        postThread = new Thread(this, "HttpConnPool1");
        postThread.start();
    }

    /**
     * The flag is set first so run leaves its loop once woken. notifyAll at the end wakes run from
     * any of its waits on the queue.
     */
    private void stop() {
        stop = true;
        synchronized (httpListKey) {
            if (httpConnList != null) {
                int httpConnSize = httpConnList.size();
                for (int i = 0; i < httpConnSize; i++) {
                    httpConnList.get(i).stop();
                }
                httpConnList.clear();
            }
        }
        stopSendTimer();
        synchronized (queue) {
            queue.notifyAll();
        }
    }

    /**
     * Opens the socket for a direct exchange. The server IP is the already connected IP if there
     * is one; otherwise it is the used IP, resolved by DNS when the address type is 4. Types 1 to
     * 3 connect to a proxy on port 80, and other types connect to the server at getPort(). Every
     * failure except ClassCastException is handled here, which leaves connHolder.client null so
     * post returns at once.
     */
    public void connect(QueueElement element, int connIndex,
                        HttpConnHolder connHolder) {
        String ip = HttpConnPool.this.getConnectedIP();
        try {
            if (ip == null || ip.length() == 0) {
                ip = HttpConnPool.this.getUsedIP();
                // For address type 4 the used address is a host name. TTL and status 2 are set
                // before the lookup that resolves it.
                if (HttpConnPool.this.getServerAddressType() == 4) {
                    HttpConnPool.this.setTTL();// 首先设置TTL
                    HttpConnPool.this.setSessionStatus(2);
                    InetAddress address = InetAddress.getByName(ip);
                    ip = address.getHostAddress();// 解析出相应的ip地址
                    if (ip == null || ip.length() == 0) {
                        throw new UnknownHostException();
                    }
                }
            }
            String hostIP = ip;
            // Port 80 stays only for the proxy types. The default branch replaces it with the
            // server port.
            int port = 80;
            switch (conn_type) {
                case 1:
                    hostIP = "10.0.0.172";
                    break;
                case 2:
                    hostIP = "10.0.0.200";
                    break;
                case 3:
                    hostIP = "10.0.0.172";
                    break;
                default:
                    port = HttpConnPool.this.getPort();
                    break;
            }

            connHolder.client = new Socket(hostIP, port);
            if (connHolder.client != null) {
                // The connected IP is recorded only once, and it is the real server address, not
                // the proxy's.
                if (HttpConnPool.this.getConnectedIP() == null
                        || HttpConnPool.this.getConnectedIP().length() <= 0) {
                    HttpConnPool.this.setConnectedIP(ip);
                }
            }

            connHolder.client.setSendBufferSize(1024);
            connHolder.client.setReceiveBufferSize(1024 * 10);
            connHolder.sender = connHolder.client.getOutputStream();
            connHolder.receiver = connHolder.client.getInputStream();

            // Status becomes 5 only from 1 or 2. run posts over this socket only when it then sees
            // status 5.
            if (sessionStatus == 2
                    || sessionStatus == 1) {
                stopConnTimer();
                setSessionStatus(5);
            }
        } catch (java.lang.ClassCastException cce) {
            cce.printStackTrace();
            throw new IllegalArgumentException("Not an HTTP URL");
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            // && binds tighter than ||. Status 1 always becomes 8, but status 2 does so only while
            // connTask is still non-null, and stopConnTimer clears it.
            if ((HttpConnPool.this.connTask != null
                    && sessionStatus == 2)
                    || sessionStatus == 1) {
                stopConnTimer();
                setSessionStatus(8);
            }
        } catch (SocketException e) {
            if ((HttpConnPool.this.connTask != null
                    && sessionStatus == 2)
                    || sessionStatus == 1) {
                stopConnTimer();
                setSessionStatus(8);
            }
        } catch (UnknownHostException uhe) {
            uhe.printStackTrace();
            if ((HttpConnPool.this.connTask != null
                    && sessionStatus == 2)
                    || sessionStatus == 1) {
                stopConnTimer();
                setSessionStatus(8);
            }
        } catch (IOException ioe) {
            if ((HttpConnPool.this.connTask != null
                    && sessionStatus == 2)
                    || sessionStatus == 1) {
                stopConnTimer();
                setSessionStatus(8);
            }
        }
    }

    /**
     * Writes one HTTP/1.1 POST by hand. For the proxy types, Host names the proxy at port 80 and
     * X-Online-Host carries the real server ip:port; for the direct type, Host is the server.
     * After the flush it records the send time and arms the send timer. For UI traffic it sets
     * data status 11. Write failures set data status 9, and with no socket it sends nothing.
     */
    public void post(QueueElement element, int connIndex, HttpConnHolder connHolder,
                     boolean isUiProtocol) {
        if (connHolder.client == null) {
            return;
        }

        // The body includes the 4-byte session prefix, so a 20-byte payload gives Content-Length:
        // 24.
        byte[] buffer = element.bs.toByteArray();
        try {
            // 创建
            StringBuffer httpHeaderBuffer = new StringBuffer();
            httpHeaderBuffer
                    .append("POST /")
                    .append(" HTTP/1.1\r\n")
                    .append("Content-Length: ")
                    .append(buffer.length)
                    .append("\r\n")
                    .append("Content-Type: application/octet-stream\r\n")
                    .append("Accept-Charset: UTF-8\r\n");
            // An empty proxyIP marks the direct connection type, so the else branch below builds
            // the Host line.
            String proxyIP = "";
            switch (conn_type) {
                case 1:
                    proxyIP = "10.0.0.172";
                    break;
                case 2:
                    proxyIP = "10.0.0.200";
                    break;
                case 3:
                    proxyIP = "10.0.0.172";
                    break;
            }

            if (proxyIP.length() > 0) {
                httpHeaderBuffer.append("Host:")
                        .append(proxyIP)
                        .append(":")
                        .append(80)
                        .append("\r\n");
                // 属于wap接入方式时需要指定服务器地址
                httpHeaderBuffer.append("X-Online-Host:")
                        .append(HttpConnPool.this.getConnectedIP())
                        .append(":")
                        .append(getPort())
                        .append("\r\n");
            } else {
                httpHeaderBuffer.append("Host:")
                        .append(HttpConnPool.this.getConnectedIP())
                        .append(":")
                        .append(getPort())
                        .append("\r\n");
            }

            // The empty line ends the header block, and the body bytes follow right after it.
            httpHeaderBuffer.append("\r\n");
            connHolder.sender.write(httpHeaderBuffer.toString().getBytes());
            connHolder.sender.write(buffer);
            connHolder.sender.flush();
            Log.e(TAG, "post ********************************"
                    + "packageid=" + element.packageid + ",frameid=" + element.frameid + ", buffer="
                    + buffer.length + ",index=" + connIndex);
            lastPackageSendInfo.sendTime = System.currentTimeMillis();
            // Replaces any pending send timer, so run is woken about 50 ms after this post.
            startSendTimer(element.packageid, element.frameid);
            if (isUiProtocol) {
                setDataStatus(11);
            }
        } catch (java.lang.ClassCastException cce) {
            cce.printStackTrace();
            throw new IllegalArgumentException("Not an HTTP URL");
        } catch (SocketTimeoutException e) {
            setDataStatus(9);
            e.printStackTrace();
        } catch (SocketException e) {
            setDataStatus(9);
        } catch (UnknownHostException uhe) {
            setDataStatus(9);
            uhe.printStackTrace();
        } catch (FileNotFoundException fnfe) {
            Log.e(TAG, "HttpConn run FileNotFoundException " + fnfe.toString()
                    + " getSessionStatus()=" + getSessionStatus());
        } catch (IOException ioe) {
            setDataStatus(9);
        }
    }

    /**
     * Reads until the stream ends or until head plus Content-Length bytes have arrived, parses the
     * head once, and checks the body. If the session status is 1, 2 or 5 and the session ID is
     * valid, it counts the data usage and passes the body without its 4-byte prefix to the
     * listener. Read errors are logged, not rethrown. The connection is always closed at the end,
     * so each direct socket carries exactly one exchange.
     */
    public void receive(HttpConnHolder connHolder, QueueElement element) throws IOException {
        if (connHolder == null || connHolder.client == null || element == null) {
            return;
        }

        try {
            if (element.isWaitAck == false) {
                return;
            }
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            byte[] tmpbuffer = new byte[1024];
            int len = 0;
            int cp = 0;
            HttpConnHolder tmpHttpConnHolder = new HttpConnHolder();
            int contentLength = -1;
            boolean isParsed = false;
            boolean isValidPackage = false;
            // contentLength starts at -1, so cp can never match it until a valid head sets the
            // target. Until then, only end of stream ends the loop.
            while (len != -1 && cp != contentLength) {
                len = connHolder.receiver.read(tmpbuffer);
                if (len == -1) {
                    break;
                }
                cp += len;
                bs.write(tmpbuffer, 0, len);
                byte[] buffer = bs.toByteArray();
                if (isParsed == false) {
                    // The whole accumulated buffer is searched for the end of the head after every
                    // read, until it is found once.
                    String tmpStr = new String(buffer);
                    if (tmpStr.length() > 0 && tmpStr.indexOf("\r\n\r\n") > 0) {
                        isValidPackage = parseHttpHead(buffer, tmpHttpConnHolder, element.packageid);
                        if (isValidPackage == true) {
                            // The target total is set once the bytes read so far cover the head.
                            // Example: a 40-byte head with Content-Length 100 stops the loop after
                            // 140 bytes.
                            if (cp - tmpHttpConnHolder.headLength >= 0) {
                                contentLength = tmpHttpConnHolder.headLength
                                        + tmpHttpConnHolder.contentLength;
                            }
                        }
                        // isParsed is set even for a rejected head, so parsing is not retried and
                        // the loop runs on to end of stream.
                        isParsed = true;
                    }
                }
            }
            byte[] buffer = bs.toByteArray();
            // The body must be non-empty and fully present. For example, a 40-byte head with
            // Content-Length 100 but only 120 bytes read fails, since 100 > 80.
            if (tmpHttpConnHolder.contentLength <= 0
                    || tmpHttpConnHolder.contentLength > buffer.length
                    - tmpHttpConnHolder.headLength) {
                isValidPackage = false;
            }
            Log.v(TAG, "packageid=" + element.packageid + ",responseCode="
                    + tmpHttpConnHolder.responseCode + ", responseMsg="
                    + tmpHttpConnHolder.responseMsg + ", contentLength="
                    + tmpHttpConnHolder.contentLength + ", buffer.length=" + buffer.length
                    + ", isValidPackage=" + isValidPackage);

            if (isValidPackage == false) {
                if (element.packageid == 0) {
                    setSessionStatus(8);
                }
                return;
            }
            // Only contentLength bytes after the head are copied, and any extra bytes read are
            // ignored.
            byte[] buffer2 = new byte[tmpHttpConnHolder.contentLength];
            for (int i = 0; i < tmpHttpConnHolder.contentLength; i++) {
                buffer2[i] = buffer[tmpHttpConnHolder.headLength + i];
            }

            if ((sessionStatus == 2
                    || sessionStatus == 5
                    || sessionStatus == 1)
                    && isLegalityData(buffer2, 0, buffer2.length, element.packageid)) {
                receiveTotalDataUsage += buffer2.length;
                int receiveD = receiveTotalDataUsage;
                int d3 = receiveTotalDataUsage;
                Log.e("DataUsage", "frameid=" + element.frameid + ",buffer.length="
                        + buffer2.length + ",receiveTotalDataUsage=" + receiveD + "B, "
                        + (receiveD * 1.0 / 1024) + "KB, " + (d3 * 1.0 / 1024 / 1024) + "MB");
                // An offset of SESSIONID_LENGTH strips the prefix, so a 24-byte body reaches the
                // listener as 20 bytes starting at index 4.
                sessionDataListener.dataReceived(buffer2, SESSIONID_LENGTH, buffer2.length
                        - SESSIONID_LENGTH, 0, sessionId);
            }
        } catch (java.lang.ClassCastException cce) {
            cce.printStackTrace();
            throw new IllegalArgumentException("Not an HTTP URL");
        } catch (SocketTimeoutException e) {
            Log.e(TAG, "receive SocketTimeoutException " + e.getMessage());
            e.printStackTrace();
        } catch (SocketException e) {
            Log.e(TAG, "receive SocketException " + e.getMessage());
        } catch (NullPointerException npe) {
            Log.e(TAG, "receive NullPointerException " + npe.getMessage());
        } catch (FileNotFoundException e) {
            Log.e(TAG, "receive FileNotFoundException " + e.getMessage());
        } catch (IOException ioe) {
            Log.e(TAG, "receive IOException " + ioe.getMessage());
        } finally {
            closeConnection(connHolder);
        }
    }

    /**
     * Each part is closed in its own try, so one failure does not stop the rest. The fields are
     * nulled in finally, so a second call, such as from the watchdog timer, finds nothing left to
     * close.
     */
    public void closeConnection(HttpConnHolder connHolder) {
        if (connHolder == null) {
            return;
        }
        if (connHolder.receiver != null) {
            try {
                connHolder.client.shutdownOutput();
                connHolder.receiver.close();
            } catch (Exception e) {
            } finally {
                connHolder.receiver = null;
            }
        }

        if (connHolder.sender != null) {
            try {
                connHolder.client.shutdownInput();
                connHolder.sender.close();
            } catch (Exception e) {
            } finally {
                connHolder.sender = null;
            }
        }

        if (connHolder.client != null) {
            try {
                connHolder.client.close();
            } catch (Exception e) {
            } finally {
                connHolder.client = null;
            }
        }
    }

    /**
     * Splits the head into lines up to the blank line. The status line must carry a code from 200
     * to 301 with the message exactly "OK", or the result is false. A "Content-Length: " line sets
     * contentLength, and a non-numeric value gives false. If that header is absent, contentLength
     * stays 0 and receive then rejects the response. headLength counts the head including the
     * final CRLFCRLF.
     */
    private boolean parseHttpHead(byte[] buffer, HttpConnHolder tmpHttpConnHolder, int packageid) {
        String tmpStr = new String(buffer);
        if (tmpStr.length() <= 0 || tmpHttpConnHolder == null) {
            return false;
        }
        int headEnd = tmpStr.indexOf("\r\n\r\n");
        String temp[] = (headEnd >= 0 ? tmpStr.substring(0, headEnd) : tmpStr).split("\r\n");
        if (temp == null || temp.length <= 0) {
            return false;
        }

        int findIndex = -1;// 查找起始位置
        int tempEndIndex = -1;
        for (String str : temp) {
            if (str == null || str.length() <= 0) {
                continue;
            }
            if (str.indexOf("HTTP/") >= 0) {
                str = str.trim();
                // For "HTTP/1.1 200 OK", the first space is at 8, so the code is read from 9 to 12
                // as "200" and the message from 13 as "OK". A non-numeric code makes parseInt
                // throw out of this method.
                findIndex = str.indexOf(" ");
                if (findIndex == -1) {
                    return false;
                }
                tempEndIndex = findIndex + 1;
                // 状态码为3位
                findIndex = tempEndIndex + 3;
                if (findIndex > str.length()) {
                    findIndex = str.length();
                }
                tmpHttpConnHolder.responseCode = Integer.parseInt(str.substring(tempEndIndex,
                        findIndex));
                tempEndIndex = findIndex + 1;
                if (tempEndIndex <= str.length()) {
                    tmpHttpConnHolder.responseMsg = str.substring(tempEndIndex);
                }
                // "200 OK" passes, but "204 No Content" fails because of its message, and so does
                // "302 Found" because of its code.
                if (tmpHttpConnHolder.responseCode < 200
                        || tmpHttpConnHolder.responseCode > 301
                        || "OK".equals(tmpHttpConnHolder.responseMsg) == false) {// 只要错误就直接返回
                    return false;
                }
            } else if (str.indexOf("Content-Length: ") >= 0) {
                // The value starts two characters after the colon, skipping ": ".
                findIndex = str.indexOf(":") + 2;
                try {
                    tmpHttpConnHolder.contentLength = Integer.parseInt(str.substring(findIndex));
                } catch (NumberFormatException nfe) {
                    return false;
                }
            }
        }
        if (tmpStr.indexOf("\r\n\r\n") < 0) {
            return false;
        }
        tmpHttpConnHolder.headLength = tmpStr.indexOf("\r\n\r\n") + 4;
        return true;
    }

    /**
     * Reads the first 4 bytes as a little-endian ID. The ID is marked when bit 0x80 of its lowest
     * byte is set, and a marked ID binds sessionID if none is bound yet. The result is true only
     * for a marked ID that is neither 0 nor -1 and equals sessionID. Any other value resets
     * sessionID to 0 and sets status 11. For example, prefix 81 00 00 00 gives 0x81, which binds
     * when sessionID is 0 and returns true.
     */
    private boolean isLegalityData(byte[] buffer, int offSet, int length, int packageId) {
        boolean legality = false;
        if (buffer == null || buffer.length <= 0 || buffer.length < offSet + length || offSet < 0) {
            Log.v(TAG, "isLegalityData packageid=" + packageId + ", legality=false"
                    + ", buffer.length=" + buffer.length + ", sessionID=" + sessionID);
            return legality;
        }
        int localSessionID = convertArrayToInt(buffer, offSet, SESSIONID_LENGTH);
        if ((localSessionID & 0x80) != 0) {// 特征字符
            legality = true;
            if (sessionID == 0) {// 初次帮定sessionID
                sessionID = localSessionID;
            }
        }
        boolean legal = false;
        if (localSessionID != -1 && localSessionID != 0 && localSessionID == sessionID
                && localSessionID != -1) {
            legal = legality;
        } else {
            sessionID = 0;// 非法sessionID后需要重新获取
            setSessionStatus(11);
        }
        return legal;
    }

    /**
     * Clearing connTask also changes connect's failure checks: status 2 no longer leads to status
     * 8 once the timer is gone.
     */
    public void stopConnTimer() {
        if (connTask != null) {
            connTask.cancel();
            connTask = null;
        }
    }

    /**
     * Dispatcher loop. It waits while the queue is empty, then, under postKey, sends the head
     * element directly or passes it to a worker. Exceptions map to session status 8 while the
     * status is 1 or 2, and to data status 9 otherwise.
     */
    public void run() {
        while (!stop) {
            // 如果队列为空等待
            synchronized (queue) {
                while (!stop && (queue == null || queue.isEmpty())) {
                    try {
                        queue.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (stop) {
                break;
            }
            try {
                synchronized (postKey) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // The head is read but not removed, so an element that cannot go yet stays
                    // first in line.
                    QueueElement queueElement = queue.elementAt(0);
                    if (queueElement == null) {
                        continue;
                    }
                    // 判断是否可发送
                    if (httpConnList == null || httpConnList.size() <= 0) {
                        // In direct mode the element is removed at once and sent synchronously on
                        // this thread. A failed send is not requeued.
                        queue.remove(0);

                        // 开始建立连接
                        final HttpConnHolder connHolder = new HttpConnHolder();
                        startConnTimer();
                        connect(queueElement, -1, connHolder);
                        stopConnTimer();

                        // If the session was force-closed during connect, the session is closed
                        // and the loop ends.
                        if (forceClose) {
                            closeSession();
                            break;
                        }

                        if (getSessionStatus() == 5) {
                            // Watchdog: if post and receive together take longer than
                            // SESSION_HTTP_CONNTIME, the timer closes the socket, which breaks the
                            // blocking read, and reports status 10.
                            final Timer conctTimer = new Timer();
                            // 超时后关闭连接并通知会话异常
                            TimerTask postTimerTask = new TimerTask() {
                                public void run() {
                                    closeConnection(connHolder);
                                    if (sessionStatusListener != null) {
                                        sessionStatusListener.sessionStatusChanged(HttpConnPool.this, 10);
                                    }
                                }
                            };
                            conctTimer.schedule(postTimerTask, SESSION_HTTP_CONNTIME);

                            post(queueElement, -1, connHolder, false);
                            receive(connHolder, queueElement);

                            postTimerTask.cancel();
                            conctTimer.cancel();
                        }
                    } else if (lastPackageSendInfo.sendTime == 0
                            || lastPackageSendInfo.sendTime != -1
                            && lastPackageSendInfo.packageid == lastPostPackageid
                            && currentTimeMillis - lastPackageSendInfo.sendTime
                            >= TWO_REQUEST_SEND_MIN_INTERVAL
                            || isAllHttpConnFree()) {
                        int connIndex = getFreeHttpConnIndex();
                        if (connIndex >= 0) {
                            // sendTime -1 blocks the timing clause until post on a worker records
                            // a real time.
                            lastPackageSendInfo.sendTime = -1;
                            lastPackageSendInfo.packageid = queueElement.packageid;
                            lastPostPackageid = queueElement.packageid;
                            queue.removeElementAt(0);
                            httpConnList.get(connIndex).sendData(queueElement);
                        } else {
                            // With no free worker, run waits until anything notifies the queue and
                            // then re-evaluates from the top.
                            try {
                                synchronized (queue) {
                                    queue.wait();
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            synchronized (queue) {
                                queue.wait();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (FileNotFoundException fnfe) {
                // Caught before IOException because FileNotFoundException is a subclass of it.
                if (sessionStatus == 2 || sessionStatus == 1) {
                    Log.e(TAG, "HttpConnPool IOException SESSION_STATUS_CONNECT_FAIL");
                    setSessionStatus(8);
                }
            } catch (IOException ioe2) {
                Log.e(TAG, "HttpConnPool run " + ioe2.toString());
                if (sessionStatus == 2 || sessionStatus == 1) {
                    Log.e(TAG, "HttpConnPool IOException SESSION_STATUS_CONNECT_FAIL");
                    setSessionStatus(8);
                } else {
                    Log.e(TAG, "HttpConnPool run IOException SessionDataHandler.DATA_STATUS_SEND_ERROR");
                    setDataStatus(9);
                }
            } catch (Exception ioe2) {
                ioe2.printStackTrace();
                Log.e(TAG, "HttpConnPool run " + ioe2.toString());
                if (sessionStatus == 2 || sessionStatus == 1) {
                    Log.e(TAG, "HttpConnPool run Exception Exception SESSION_STATUS_CONNECT_FAIL");
                    setSessionStatus(8);
                } else {
                    Log.e(TAG, "HttpConnPool SessionDataHandler.DATA_STATUS_SEND_ERROR");
                    setDataStatus(9);
                }
            }
        }
    }

    private void stopSendTimer() {
        if (sendTimerTask != null) {
            sendTimerTask.cancel();
            sendTimerTask = null;
        }
    }

    /**
     * One-shot task: after TWO_REQUEST_SEND_MIN_INTERVAL it wakes run, so the spacing check is
     * retried once the interval has passed.
     */
    private void startSendTimer(final int packageid, final int frameid) {
        if (sendTimerTask != null) {
            stopSendTimer();
        }

        sendTimerTask = new TimerTask() {
            public void run() {
                synchronized (queue) {
                    queue.notify();
                }
            }
        };
        sendTimer.schedule(sendTimerTask, TWO_REQUEST_SEND_MIN_INTERVAL);
    }

    /**
     * Returns true when the list is null or empty, as well as when no worker is busy.
     */
    private synchronized boolean isAllHttpConnFree() {
        boolean resultFree = true;
        synchronized (httpListKey) {
            if (httpConnList != null && httpConnList.size() > 0) {
                for (HttpConn httpConn : httpConnList) {
                    if (httpConn.isUsing()) {
                        resultFree = false;
                        break;
                    }
                }
            }
        }
        return resultFree;
    }

    /**
     * Starts the dispatcher thread whatever isReLogin is.
     */
    public void openSession(boolean isReLogin) {
        start();
    }

    /**
     * super.setSessionStatus is used because stop() has already set the flag that makes the
     * override drop updates. forceClose is what run checks after connect.
     */
    public void closeSession() {
        stop();
        super.setSessionStatus(7);
        forceClose = true;
        Log.e(TAG, "_______________closeSession");
    }

    /**
     * Writes the low size bytes of inInt in little-endian order; for example, 0x12345678 becomes
     * 78 56 34 12. A size above 4 writes nothing.
     */
    private static void convertIntToArray(int inInt, byte[] outByte, int index, int size) {
        if (size > 4) {
            return;
        }
        byte[] tmpbuffer = new byte[4];
        tmpbuffer[0] = (byte) inInt;
        inInt >>= 8;
        tmpbuffer[1] = (byte) inInt;
        inInt >>= 8;
        tmpbuffer[2] = (byte) inInt;
        inInt >>= 8;
        tmpbuffer[3] = (byte) inInt;
        for (int i = 0; i < size; i++) {
            outByte[index + i] = tmpbuffer[i];
        }
    }

    /**
     * Reads len bytes little-endian, treating each as unsigned: a negative byte gains 256, so 0x81
     * counts as 129. Bad arguments return -1, which an all-0xFF input also yields.
     */
    private static int convertArrayToInt(byte[] buffer, int startIndex, int len) {
        if (buffer == null || len > 4 || startIndex >= buffer.length || buffer.length <= 0
                || len < 0) {
            return -1;
        }
        int value = 0;
        for (int i = startIndex + len - 1; i >= startIndex; i--) {
            value <<= 8;
            if (buffer[i] < 0) {
                value += 256;
            }
            value += buffer[i];
        }
        return value;
    }

    /**
     * Builds MAX_HTTP_CONN_COUNT workers, each on its own thread, replacing the list entries. It
     * then wakes run, which now takes the worker branch instead of the direct path.
     */
    public void onAuthSuccess() {
        super.onAuthSuccess();
        synchronized (httpListKey) {
            if (httpConnList == null) {
                httpConnList = new ArrayList<HttpConn>(MAX_HTTP_CONN_COUNT);
            } else {
                if (httpConnList.size() > 0) {
                    httpConnList.clear();
                }
            }

            for (int i = 0; i < MAX_HTTP_CONN_COUNT; i++) {
                HttpConn httpConn = new HttpConn(i, this);
                new Thread(httpConn, "HttpConnPool2").start();
                httpConnList.add(httpConn);
            }
        }

        synchronized (queue) {
            queue.notify();
        }
    }

    /**
     * Returns the lowest index of a worker that is not busy, or -1 when none is free or no list
     * exists.
     */
    private synchronized int getFreeHttpConnIndex() {
        int connIndex = -1;
        synchronized (httpListKey) {
            if (httpConnList != null && httpConnList.size() > 0) {
                int httpConnSize = httpConnList.size();
                for (int i = 0; i < httpConnSize; i++) {
                    if (httpConnList.get(i).isUsing() == false) {
                        connIndex = i;
                        break;
                    }
                }
            }
        }
        return connIndex;
    }

    /**
     * Public wakeup that makes run re-check the queue and its dispatch conditions.
     */
    public void notifyToSend() {
        synchronized (queue) {
            queue.notify();
        }
    }

    public void backgroundSend(byte[] buffer) {

    }
}
