/*
 * Carries packets over one TCP connection, with a writer thread and a reader thread sharing the
 * streams. send() adds each byte array to a queue under its lock and wakes SendThread, which
 * writes a 13-byte header and then the payload to os. ReceiveThread finds headers in is, reads
 * exactly the stated length and calls sessionDataListener with it. openSession only starts a
 * connect thread that is handed this object, and startSendThread and startReceiveThread create the
 * workers. closeSession shuts the streams first, then flags the threads and clears the listeners.
 */
package com.evtanix.plat.android.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.Queue;

import com.evtanix.middleware.session.Session;

import unnamed.LogUtils;
import unnamed.ServerAddress;
import unnamed.SocketConnectThread;
import unnamed.StoppableThread;

/**
 * TCP长连接类
 * 
 */
public class Socket extends Session {
    
    private static final String TAG = "Socket";
    // 发送处理线程
    private SendThread sendThread;
    // 接收处理线程
    private ReceiveThread receiveThread;

    // 服务器地址
    public ServerAddress serverInfo;
    // 包头缓冲: one a session, as its receive thread fills it byte by byte while another session's thread fills
    // its own (a shared one let the quote and Level2 threads mix their length digits, and a packet read at the
    // other's length was lost with those after it)
    private final byte[] m_szPackHead = new byte[13];

    // 各类流对象
    public java.net.Socket sc;
    /**
     * These public streams are used by the worker threads without null checks: SendThread writes
     * os and ReceiveThread reads is. close() sets all three to null, after which a worker that
     * touches them throws and ends with its error status.
     */
    public InputStream is;
    public OutputStream os;

    // 发送队列
    private Queue<byte[]> queue = new LinkedList<byte[]>();

    // 缓冲字节
    private byte buffer[] = new byte[10 * 1024];

    /**
     * serverInfo stays null with this constructor unless something assigns the public field.
     */
    public Socket(int type) {
        super(type);
    }

    /**
     * Only stores the address; connecting happens elsewhere.
     */
    public Socket(int type, ServerAddress serverinfo) {
        super(type);
        // 设置服务器地址
        this.serverInfo = serverinfo;
    }

    @Override
    public void openSession(boolean isBackGroundPackage) {
        // Returns immediately, since the connection is made on the new thread. The
        // isBackGroundPackage flag is not used.
        new SocketConnectThread(this, "connectionThread").start();
    }

    /**
     * 
     * 创建接收处理线程成功后，启动线程
     * 
     */
    public final void startReceiveThread() {
        // Each call creates a fresh thread and replaces the field, and stopThread acts only on the
        // one stored here.
        receiveThread = new ReceiveThread("ReceiveThread");
        receiveThread.start();
    }

    /**
     * 
     * 创建发送处理线程成功后，启动线程
     * 
     */
    public final void startSendThread() {
        // Only the latest SendThread is kept in the field.
        sendThread = new SendThread("SendThread");
        sendThread.start();
    }

    /**
     * 
     * 停止发送接收处理线程，可被同步
     * 
     */
    private synchronized void stopThread() {
        // Only the send thread is interrupted, since it may be blocked in queue.wait(), which does
        // not notice the stop flag alone. The receive thread blocks in a read instead. It ends
        // when that read returns -1 or throws, which happens once close() has shut the socket, and
        // closeSession calls close() before this.
        if (sendThread != null) {

            sendThread.setStopped(true);
            if (sendThread.isAlive()) {
                sendThread.interrupt();
            }
            // With the fields nulled, a repeated call does nothing.
            sendThread = null;
        }
        if (receiveThread != null) {
            receiveThread.setStopped(true);
            receiveThread = null;
        }
    }

    /**
     * 
     * 关闭输入输出流
     * 
     */
    public final synchronized void close() {
        // Closes output, input, then the socket. Stream IOExceptions are swallowed, and each field
        // is nulled in finally regardless, so calling close() again skips the parts already
        // closed.
        if (os != null) {
            try {
                // Each direction of the socket is shut down before its stream is closed.
                sc.shutdownOutput();
                os.close();
            } catch (IOException e) {
            } finally {
                os = null;
            }
        }

        if (is != null) {
            try {
                sc.shutdownInput();
                is.close();
            } catch (IOException e) {
            } finally {
                is = null;
            }
        }
        // Only this last step prints its failure.
        if (sc != null) {
            try {
                sc.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                sc = null;
            }
        }
    }

    /**
     * 
     * 处理发送数据包细节
     * 包头: 4字节0xFD + 8位十六进制长度 + 结束符0
     */
    private static byte[] writeHexinPackageProtocol(int len) {
        // Header layout: four 0xFD bytes, eight ASCII hex digits left-padded with '0', and a
        // closing 0. For len = 4096, toHexString gives "1000", which is copied to offset 12 - 4 =
        // 8, so bytes 4..11 read "00001000". No int needs more than eight hex digits, so the
        // offset never drops below 4.
        byte[] sendHead = new byte[13];
        int i=0;
        int j=0;
        for (i = 0; i < 4; i++) {
            sendHead[i] = (byte) 253;
        }
        for (j = 0; j < 8; j++) {
            sendHead[i + j] = '0';
        }
        // Lowercase hex digits, which the receiver's parseInt with radix 16 reads as well.
        String name = Integer.toHexString(len);
        System.arraycopy(name.getBytes(), 0, sendHead, 12 - name.length(),
                name.length());
        // The receiver rejects any header whose final byte is not 0.
        sendHead[sendHead.length - 1] = 0;
        return sendHead;
    }

    @Override
    public void send(byte[] buffer) {
        // -1 fills in for the frame and package ids, which the four-argument send uses only for
        // logging.
        send(buffer, true, -1, -1);
    }

    public void send(byte[] buffer, boolean notifySendTermianlTime,
            int frameid, int submissionid) {
        // A null buffer is silently ignored. sendTotalDataUsage is counted at enqueue time, not
        // after the write, and leaves out the header.
        if (buffer != null) {
            sendTotalDataUsage += buffer.length;
            int totalDataUsage = sendTotalDataUsage + receiveTotalDataUsage;
            if (LogUtils.isLogOrSendEnabled()) {
                LogUtils.sendLog("info", frameid, -1, submissionid, "Socket_send"
                        + "::info=" + "send buffer.length=" + buffer.length
                        + "B, sendTotalDataUsage=" + sendTotalDataUsage + "B, "
                        + (sendTotalDataUsage * 1.0 / 1024) + "KB, "
                        + (sendTotalDataUsage * 1.0 / 1024 / 1024) + "MB, "
                        + "total=" + totalDataUsage + "B, "
                        + (totalDataUsage * 1.0 / 1024) + "KB, "
                        + (totalDataUsage * 1.0 / 1024 / 1024) + "MB");
            }
            LogUtils.logInfo("DataUsage", "send frameid=" + frameid + ", packageid="
                    + submissionid + ",buffer.length=" + buffer.length
                    + "B, sendTotalDataUsage=" + sendTotalDataUsage + "B, "
                    + (sendTotalDataUsage * 1.0 / 1024) + "KB, "
                    + (sendTotalDataUsage * 1.0 / 1024 / 1024) + "MB, "
                    + "total=" + totalDataUsage + "B, "
                    + (totalDataUsage * 1.0 / 1024) + "KB, "
                    + (totalDataUsage * 1.0 / 1024 / 1024) + "MB");
            LogUtils.logError(TAG, "send frameid=" + frameid + ", packageid="
                    + submissionid + ",buffer.length=" + buffer.length);
            // Adding and notifying under the lock that SendThread waits on means the wake-up
            // cannot slip between its isEmpty check and its wait. One notify is enough, because
            // SendThread holds the only wait on this private queue.
            synchronized (this.queue) {
                queue.offer(buffer);
                this.queue.notify();
            }
        }
    }

    /**
     * 
     * 关闭数据连接
     * 
     */
    @Override
    public synchronized void closeSession() {
        // setSessionStatus(7) runs only when the status is not already 7, so a repeated close does
        // not set it twice. Listeners are cleared after that call, and forceClose is set every
        // time.
        close();
        stopThread();
        if (sessionStatus != 7)
            setSessionStatus(7);
        forceClose = true;
        sessionDataListener = null;
        sessionStatusListener = null;
    }
    
    @Override
    public void backgroundSend(byte[] buffer) {
        // Goes through the same queue and writer thread as an ordinary send.
        send(buffer ,true, -1 , -1);
    }

    /**
     * 
     * 发送线程类
     * 
     */
    class SendThread extends StoppableThread {

        public SendThread(String string) {
            super(string);
        }

        @Override
        public void run() {
            // Status 4 is set as soon as the thread runs, before any packet is written.
            setRunning(true);
            Socket.this.setSessionStatus(4);
            try {
                while (!isStopped()) {
                    // 进入等待队列
                    synchronized (queue) {
                        // Waits while the queue is empty. If an interrupt arrives with the stop
                        // flag set, the break leaves the wait with the queue still empty, and the
                        // outer loop then exits on isStopped. An interrupt without the flag just
                        // resumes waiting.
                        while (queue != null && queue.isEmpty()) {
                            try {
                                queue.wait();
                            } catch (InterruptedException e) {
                                if (isStopped())
                                    break;
                            }
                        }
                    }
                    // 从队头取出一个发送数据包
                    if (queue != null && !queue.isEmpty()) {
                        // Taken under the lock send() offers under: a LinkedList polled while another
                        // thread offers loses buffers.
                        byte[] buffer;
                        synchronized (queue) {
                            buffer = queue.poll();
                        }
                        if (buffer != null) {
                            // Header and payload are copied into one array so each packet needs
                            // only one write and flush. A 4096-byte payload goes out as 4109
                            // bytes.
                            byte[] bytePackHead = writeHexinPackageProtocol(buffer.length);
                            byte[] tmpBuffer = new byte[bytePackHead.length
                                    + buffer.length];
                            System.arraycopy(bytePackHead, 0, tmpBuffer, 0,
                                    bytePackHead.length);
                            System.arraycopy(buffer, 0, tmpBuffer,
                                    bytePackHead.length, buffer.length);
                            // With os already nulled by close(), this throws a
                            // NullPointerException, which the general catch below turns into
                            // status 9.
                            os.write(tmpBuffer, 0, tmpBuffer.length);
                            os.flush();
                            if (LogUtils.isLogOrSendEnabled()) {
                                LogUtils.sendLog("info", -1, -1, -1, "Socket_SendThread_run"
                                        + "::info=" + "send ok");
                            }
                            // Adds the payload's byte count, without the header.
                            allSendTrafficKB += buffer.length;
                            // 通知监听者发送数据完成
                            Socket.this.setDataStatus(11);
                        }
                    }
                }
            } catch (IOException e) {
                // A write failure ends the thread for good; the loop is not resumed.
                LogUtils.logVerbose(TAG, "Send thread IOException happend");
                e.printStackTrace();
                // 通知监听者数据连接断开.
                Socket.this.setDataStatus(9);
            } catch (Exception e) {
                // 通知监听者数据连接断开.
                LogUtils.logVerbose(TAG, "Send thread Exception happend");
                e.printStackTrace();
                Socket.this.setDataStatus(9);
            } finally {
                // Every packet still queued when the thread ends is discarded here, whether it was
                // stopped or failed. Later sends still enqueue, but nothing writes them until
                // another SendThread starts.
                if (queue != null) {
                    synchronized (queue) {
                        queue.clear();
                    }
                }
                setRunning(false);
            }
        }
    }

    /**
     * 
     * 接收线程类
     * 
     */
    class ReceiveThread extends StoppableThread {

        public ReceiveThread(String string) {
            super(string);
        }

        @Override
        public void run() {
            setRunning(true);
            // Keeps the last byte read, so after the header it holds byte 12, the terminator.
            int Data = -1;
            try {
                while (!isStopped()) {
                    int i = 0;
                    int j = -1;
                    int dataLen = 0;
                    byte[] filterData = null;

                    // Counts consecutive 0xFD bytes, and any other byte sends the count back to
                    // zero. Leftover or partial data before a header is skipped one byte at a
                    // time.
                    while (i < 4) // 跳过部分无效的残缺4字节头
                    {
                        Data = is.read();

                        // End of stream: status 10 is set and the thread returns, and finally
                        // still clears the running flag.
                        if (Data == -1) 
                        {
                            LogUtils.logVerbose(TAG, "Sever disconnect the session");
                            Socket.this.setDataStatus(10);
                            return;
                        }

                        if (Data != 0xfd) {
                            i = 0;
                            continue;
                        }
                        m_szPackHead[i] = (byte) Data;
                        i++;
                    }

                    // Reads the nine bytes after the marker (eight digits and the terminator) into
                    // positions 4..12 without checking for -1. At end of stream, Data ends as -1,
                    // fails the terminator check, and the next scan reads -1 and reports status
                    // 10.
                    for (j = 0; j < 13 - 4; j++) {
                        Data = is.read();
                        m_szPackHead[i + j] = (byte) Data;
                    }
                    // A missing 0 terminator discards this header, and scanning goes on from the
                    // next byte.
                    if (Data != 0)
                        continue;

                    // 处理接收数据包细节
                    String strFlag = new String(m_szPackHead, 4, 8);
                    try {
                        // Turns the eight digits into the payload length, so "00001000" becomes
                        // 4096. Results of zero or below, and digit strings parseInt rejects (such
                        // as "ffffffff", which is out of int range), are skipped with no payload
                        // read.
                        dataLen = Integer.parseInt(strFlag, 16);
                        if (dataLen <= 0)
                            continue;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        continue;
                    }

                    // Payloads up to 10240 bytes reuse the one shared buffer, so each such packet
                    // overwrites the previous one. Bigger payloads get a new array of dataLen
                    // bytes.
                    filterData = buffer;
                    int iReadLength = 0;
                    int iTempLength = 0;
                    if (dataLen > buffer.length) {
                        // A bigger array is allocated only when dataLen is below the runtime's
                        // current free memory. Otherwise status 13 is set, the payload stays
                        // unread, and the next scan looks for a header among its bytes.
                        if (dataLen < Runtime.getRuntime().freeMemory()) {
                            filterData = new byte[dataLen];// 分配数据区的长度
                        } else {
                            Socket.this.setDataStatus(13);
                            continue;
                        }
                    }
                    // A single read can return fewer bytes than requested, so this repeats until
                    // dataLen bytes are in. For dataLen 4096 and reads of 1460, 1460 and 1176, it
                    // ends with iTempLength at 4096.
                    while (iTempLength < dataLen) {
                        iReadLength = is.read(filterData,
                                iTempLength, dataLen
                                        - iTempLength);
                        if (iReadLength == -1) {
                            LogUtils.logVerbose(TAG, "Sever disconnect the session");
                            Socket.this.setDataStatus(10);
                            return;
                        }
                        iTempLength += iReadLength;
                    }
                    // 获取数据成功
                    if (sessionDataListener != null) {
                        // An exception from the listener is printed and swallowed, and the loop
                        // moves on to the next header. When there is no listener, the payload is
                        // read and thrown away without counting toward receiveTotalDataUsage.
                        try {
                            LogUtils.logSpeed(-1, -1, -1, 7,
                                    "FRAME_RECEIVE_PACKAGE");
                            receiveTotalDataUsage += dataLen;
                            LogUtils.logError("DataUsage", "dataLen=" + dataLen + ",receiveTotalDataUsage="+ receiveTotalDataUsage
                                    + "B, " + (receiveTotalDataUsage * 1.0 / 1024) + "KB, " +  (receiveTotalDataUsage * 1.0 /1024 / 1024) + "M");
                            LogUtils.logSpeed(-1, -1, -1, 7,
                                    "FRAME_RECEIVE_PACKAGE");
                            if (LogUtils.isLogOrSendEnabled()) {
                                LogUtils.sendLog("info", -1, -1, -1, "Socket_ReceiveThread_run" + "::dataLen="
                                        + dataLen + ",sessionTpe="
                                        + getSessionType() + ",sessionId="
                                        + sessionId);
                            }
                            // The array may be longer than the payload, since the shared buffer is
                            // 10240 bytes. The listener must read only from offset 0 for dataLen
                            // bytes.
                            sessionDataListener
                                    .dataReceived(filterData, 0, dataLen,
                                            getSessionType(), sessionId);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } catch (IOException e) {
                // Any read failure ends the thread with status 10, and nothing else is cleaned up
                // here.
                LogUtils.logVerbose(TAG,
                        "Receive thread IO exception happend "
                                + e.getMessage());
                e.printStackTrace();
                Socket.this.setDataStatus(10);
            } catch (Exception e) {
                LogUtils.logVerbose(TAG,
                        "Receive thread exception happend " + e.getMessage());
                e.printStackTrace();
                Socket.this.setDataStatus(10);
            } finally {
                setRunning(false);
            }
        }
    }

    /**
     * 
     * 获取当前服务器信息
     * 
     */

    public ServerAddress getServerInfo()
    {
        // Returns the stored address itself, or null if the one-argument constructor was used and
        // nothing set the field.
        return serverInfo;
    }
}
