/*
 * Carries packets over one TCP connection, with one thread writing and one reading. send() queues
 * each byte array under the queue's lock and wakes SendThread, which puts a 13-byte header in
 * front of it and writes it to os. ReceiveThread scans is for that header, reads the number of
 * bytes it states and hands them to sessionDataListener. openSession only starts a connect thread
 * that is given this object; startReceiveThread and startSendThread create the two worker threads.
 * closeSession shuts the streams, then flags the threads and drops the listeners.
 */
package com.evtanix.plat.android.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.Queue;

import com.evtanix.middleware.session.Session;

import unnamed.LogUtils;
import unnamed.NewsSocketConnectThread;
import unnamed.ServerAddress;
import unnamed.StoppableThread;

/**
 * TCP长连接类
 * 
 */
public class NewsSocket extends Session {
    
    private static final String TAG = "NewsSocket";
    // 发送处理线程
    private SendThread sendThread;
    // 接收处理线程
    private ReceiveThread receiveThread;

    // 服务器地址
    public ServerAddress serverInfo;
    // 包头缓冲
    private byte[] m_szPackHead = new byte[13];

    // 各类流对象
    public java.net.Socket sc;
    /**
     * These streams are public and are read by the worker threads without null checks: SendThread
     * writes to os and ReceiveThread reads is. A null stream makes that thread throw and end with
     * its error status, and close() sets all three to null.
     */
    public InputStream is;
    public OutputStream os;

    // 发送队列
    private Queue<byte[]> queue = new LinkedList<byte[]>();

    // 缓冲字节
    private byte buffer[] = new byte[10 * 1024];

    /**
     * Only stores the address; no connection is opened here.
     */
    public NewsSocket(int type, ServerAddress serverinfo) {
        super(type);
        // 设置服务器地址
        this.serverInfo = serverinfo;
    }

    @Override
    public void openSession(boolean isBackGroundPackage) {
        // Returns at once, since the connection is made on the new thread. isBackGroundPackage is
        // not passed on.
        new NewsSocketConnectThread(this, "connectionThread").start();
    }

    /**
     * 
     * 创建接收处理线程成功后，启动线程
     * 
     */
    public final void startReceiveThread() {
        // Each call builds a new thread and overwrites the field, so stopThread reaches only the
        // latest one.
        receiveThread = new ReceiveThread("ReceiveThread");
        receiveThread.start();
    }

    /**
     * 
     * 创建发送处理线程成功后，启动线程
     * 
     */
    public final void startSendThread() {
        // As with the receive thread, only the most recent SendThread is kept in the field.
        sendThread = new SendThread("SendThread");
        sendThread.start();
    }

    /**
     * 
     * 停止发送接收处理线程，可被同步
     * 
     */
    private synchronized void stopThread() {
        // Only the send thread is interrupted, because it may be parked in queue.wait(), where the
        // stop flag alone is not seen. The receive thread blocks in a stream read instead. It
        // leaves its loop when that read returns -1 or throws, which happens once close() has shut
        // the socket, and closeSession calls close() first.
        if (sendThread != null) {

            sendThread.setStopped(true);
            if (sendThread.isAlive()) {
                sendThread.interrupt();
            }
            // Nulling the fields makes a repeated stopThread do nothing.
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
        // Closes output, then input, then the socket. IOExceptions from the streams are swallowed,
        // and each field is nulled in finally whatever happens, so a second call skips the parts
        // that are already gone.
        if (os != null) {
            try {
                // Each direction is shut down before its stream is closed.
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
        // Of the three steps, only a failure to close the socket is printed.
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
        // Builds the header for a payload of len bytes: four 0xFD bytes, eight ASCII hex digits
        // padded on the left with '0', then a 0 byte. For len = 300, toHexString gives "12c",
        // which is copied to offset 12 - 3 = 9, so bytes 4..11 read "0000012c". An int never needs
        // more than eight hex digits, so the copy offset stays at 4 or above.
        byte[] sendHead = new byte[13];
        int i=0;
        int j=0;
        for (i = 0; i < 4; i++) {
            sendHead[i] = (byte) 253;
        }
        for (j = 0; j < 8; j++) {
            sendHead[i + j] = '0';
        }
        // The digits are lowercase, and the receiver's Integer.parseInt with radix 16 accepts
        // either case.
        String name = Integer.toHexString(len);
        System.arraycopy(name.getBytes(), 0, sendHead, 12 - name.length(),
                name.length());
        // ReceiveThread accepts a header only when this final byte is 0.
        sendHead[sendHead.length - 1] = 0;
        return sendHead;
    }

    @Override
    public void send(byte[] buffer) {
        // Uses -1 for the frame and package ids. In the four-argument send, those ids appear only
        // in log lines.
        send(buffer, true, -1, -1);
    }

    public void send(byte[] buffer, boolean notifySendTermianlTime,
            int frameid, int submissionid) {
        // A null buffer is ignored without error. sendTotalDataUsage counts bytes when they are
        // queued, not when they are written, and leaves out the 13 header bytes.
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
            // Offer and notify happen under the same lock that SendThread waits on, so the wake-up
            // cannot land between its isEmpty check and its wait. A single notify is enough,
            // because the only wait on this private queue is in SendThread.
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
        // Status 7 is set only if it is not already 7, so closing twice does not set it again. The
        // listeners are nulled after setSessionStatus(7) has run. forceClose is set on every call.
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
        // Background data takes exactly the same queue-and-write path as send.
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
            // Session status 4 is set as soon as the thread starts, before anything has been sent.
            setRunning(true);
            NewsSocket.this.setSessionStatus(4);
            try {
                while (!isStopped()) {
                    // 进入等待队列
                    synchronized (queue) {
                        // Waits while the queue is empty. An interrupt with the stop flag set
                        // breaks out of the wait; the queue is still empty, so the outer loop then
                        // sees isStopped and ends. An interrupt without the flag just goes back to
                        // waiting.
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
                        byte[] buffer;
                        synchronized (queue) {
                            buffer = queue.poll();
                        }
                        if (buffer != null) {
                            // Header and payload are joined into one array, so each packet goes
                            // out in a single write and flush. A 300-byte payload becomes 313
                            // bytes.
                            byte[] bytePackHead = writeHexinPackageProtocol(buffer.length);
                            byte[] tmpBuffer = new byte[bytePackHead.length
                                    + buffer.length];
                            System.arraycopy(bytePackHead, 0, tmpBuffer, 0,
                                    bytePackHead.length);
                            System.arraycopy(buffer, 0, tmpBuffer,
                                    bytePackHead.length, buffer.length);
                            // If close() has already nulled os, this throws a
                            // NullPointerException, which the catch-all below reports as status 9.
                            os.write(tmpBuffer, 0, tmpBuffer.length);
                            os.flush();
                            if (LogUtils.isLogOrSendEnabled()) {
                                LogUtils.sendLog("info", -1, -1, -1, "Socket_SendThread_run"
                                        + "::info=" + "send ok");
                            }
                            // Grows by the payload's byte count, header excluded.
                            allSendTrafficKB += buffer.length;
                            // 通知监听者发送数据完成
                            NewsSocket.this.setDataStatus(11);
                        }
                    }
                }
            } catch (IOException e) {
                // Any write failure ends the thread; nothing restarts the loop.
                LogUtils.logVerbose(TAG, "Send thread IOException happend");
                e.printStackTrace();
                // 通知监听者数据连接断开.
                NewsSocket.this.setDataStatus(9);
            } catch (Exception e) {
                // 通知监听者数据连接断开.
                LogUtils.logVerbose(TAG, "Send thread Exception happend");
                e.printStackTrace();
                NewsSocket.this.setDataStatus(9);
            } finally {
                // Clearing in finally drops every packet still queued when the thread ends,
                // whether it was stopped or failed. Later send() calls still queue, but nothing
                // writes them until a new SendThread is started.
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
            // Holds the last byte read, so after the header is read it is byte 12, the terminator.
            int Data = -1;
            try {
                while (!isStopped()) {
                    int i = 0;
                    int j = -1;
                    int dataLen = 0;
                    byte[] filterData = null;

                    // Needs four 0xFD bytes in a row, and any other byte resets the count. Stray
                    // or partial data before a header is therefore skipped one byte at a time.
                    while (i < 4) // 跳过部分无效的残缺4字节头
                    {
                        Data = is.read();

                        // -1 means end of stream: status 10 is set and the thread returns, and
                        // finally still clears the running flag.
                        if (Data == -1) 
                        {
                            LogUtils.logVerbose(TAG, "Sever disconnect the session");
                            NewsSocket.this.setDataStatus(10);
                            return;
                        }

                        if (Data != 0xfd) {
                            i = 0;
                            continue;
                        }
                        m_szPackHead[i] = (byte) Data;
                        i++;
                    }

                    // Reads the remaining nine bytes (eight length digits and the terminator) into
                    // positions 4..12 without checking for -1. At end of stream, Data ends as -1,
                    // fails the terminator test, and the next scan's read returns -1 and reports
                    // status 10.
                    for (j = 0; j < 13 - 4; j++) {
                        Data = is.read();
                        m_szPackHead[i + j] = (byte) Data;
                    }
                    // A header whose last byte is not 0 is dropped, and scanning resumes at the
                    // following byte.
                    if (Data != 0)
                        continue;

                    // 处理接收数据包细节
                    String strFlag = new String(m_szPackHead, 4, 8);
                    try {
                        // Parses the eight digits, so "0000012c" becomes 300. A zero or negative
                        // result, or digits that do not parse as an int (such as "ffffffff", which
                        // overflows), are skipped without reading any payload.
                        dataLen = Integer.parseInt(strFlag, 16);
                        if (dataLen <= 0)
                            continue;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        continue;
                    }

                    // Payloads of up to 10240 bytes are read into the one shared buffer, which the
                    // next such packet overwrites. Larger payloads get a new array of exactly
                    // dataLen bytes.
                    filterData = buffer;
                    int iReadLength = 0;
                    int iTempLength = 0;
                    if (dataLen > buffer.length) {
                        // Allocation is tried only when dataLen is below the runtime's current
                        // free memory. Otherwise status 13 is set and the payload is left unread,
                        // so the next scan searches its bytes for a header.
                        if (dataLen < Runtime.getRuntime().freeMemory()) {
                            filterData = new byte[dataLen];// 分配数据区的长度
                        } else {
                            NewsSocket.this.setDataStatus(13);
                            continue;
                        }
                    }
                    // read may return fewer bytes than asked, so this loops until dataLen bytes
                    // have arrived. For dataLen 300 and reads of 200 then 100, it stops with
                    // iTempLength at 300.
                    while (iTempLength < dataLen) {
                        iReadLength = is.read(filterData,
                                iTempLength, dataLen
                                        - iTempLength);
                        if (iReadLength == -1) {
                            LogUtils.logVerbose(TAG, "Sever disconnect the session");
                            NewsSocket.this.setDataStatus(10);
                            return;
                        }
                        iTempLength += iReadLength;
                    }
                    // 获取数据成功
                    if (sessionDataListener != null) {
                        // A listener exception is printed and swallowed, so reception continues
                        // with the next header. With no listener, the payload is read and
                        // discarded, and receiveTotalDataUsage is not increased.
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
                            // The array can be longer than the payload (the shared buffer is 10240
                            // bytes), so the listener must use offset 0 and dataLen rather than
                            // the array's length.
                            sessionDataListener
                                    .dataReceived(filterData, 0, dataLen,
                                            getSessionType(), sessionId);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } catch (IOException e) {
                // Any read error ends the thread with status 10. Unlike the send side, nothing is
                // cleared here.
                LogUtils.logVerbose(TAG,
                        "Receive thread IO exception happend "
                                + e.getMessage());
                e.printStackTrace();
                NewsSocket.this.setDataStatus(10);
            } catch (Exception e) {
                LogUtils.logVerbose(TAG,
                        "Receive thread exception happend " + e.getMessage());
                e.printStackTrace();
                NewsSocket.this.setDataStatus(10);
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
        // Returns the address given to the constructor, which is the same object and not a copy.
        return serverInfo;
    }
}
