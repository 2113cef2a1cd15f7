/*
 * Hands received packets from the network side to a background worker. dataReceived copies each
 * packet into a queue capped at 100 entries and wakes the worker. The thread started by
 * startWorkThread takes packets one at a time and passes each to the subclass's parse and then
 * dispatch. stopWorkThread raises the stop flag, discards queued packets and wakes the worker so
 * it exits. Until startWorkThread runs, packets accumulate and any beyond the cap are dropped.
 */
package com.evtanix.middleware.session;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.util.Log;

import java.util.LinkedList;

public abstract class PackageDeliverer {

    /**
     * 接收数据链表的最大长度，超过则抛出异常
     */
    private static final int MAX_QUEUE_SIZE = 100;

    /**
     * Starts true, and is volatile so the worker loop sees stopWorkThread's write without holding
     * the queue lock.
     */
    private volatile boolean stop = true;

    // 当前有数据接收到的队列
    private LinkedList<ReceiveDataStruct> receiveQueue = new LinkedList<ReceiveDataStruct>();

    /**
     * 接收到的数据
     *
     * @param data
     *            数据
     * @param offset
     *            起始
     * @param count
     *            数量
     * @param sessionType
     *            会话类型
     * @param sessionId
     *            会话序号
     */
    public void dataReceived(byte[] data, int offset, int count,
                             int sessionType, int sessionId) {

        // Null data or a zero count is ignored before anything is queued.
        if (data == null || count == 0) {
            return;
        }
        if (Log.isNetRecordOn()) {
            Log.netRecord("info", -1, -1, -1, "PackageDeliverer_dataReceived::"
                    +"info=enter");
        }

        /**
         * 队列已满时不阻塞写入，直接抛出异常并丢弃该数据
         */
        try {
            synchronized (receiveQueue){
                // The thrown exception is caught just below, so once 100 packets are queued the
                // new packet is dropped and the caller sees no error.
                if(receiveQueue.size() >= MAX_QUEUE_SIZE){
                    throw new QueueFullException("PackageDeliverer QueueFullException");
                }
                // Only data from offset to offset+count is copied, so the caller may reuse its
                // buffer once this returns.
                byte[] bufferCoppies = new byte[count];
                System.arraycopy(data, offset, bufferCoppies, 0, count);
                ReceiveDataStruct dataStruct = new ReceiveDataStruct();
                dataStruct.buffer = bufferCoppies;
                dataStruct.sessionType = sessionType;
                dataStruct.sessionId = sessionId;
                receiveQueue.add(dataStruct);
                // Wakes a worker blocked in wait; it is called under the queue lock, as notify
                // requires.
                receiveQueue.notify();
                if (Log.isNetRecordOn()) {
                    Log.netRecord("info", -1, -1, -1, "PackageDeliverer_dataReceived::"
                            +"info=receiveQueue.notify()");
                }
            }
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析表类
     *
     * @param data
     *            数据
     * @param sessionType
     *            会话类型
     * @param sessionId
     *            会话序号
     * @return Constract
     */
    public abstract StuffBaseStruct parse(byte[] data, int sessionType,
                                             int sessionId);

    /**
     * 分发结构体
     *
     * @param stuff
     *            包体的结构体
     */
    public abstract void dispatch(StuffBaseStruct stuff);

    /**
     * One queued packet: its own copy of the bytes, plus the session type and id later given to
     * parse.
     */
    class ReceiveDataStruct {

        public byte[] buffer;
        public int sessionType;
        public int sessionId;
    }

    /**
     * 接收队列的工作线程
     */
    public void startWorkThread() {

        // Cleared before the thread starts so its loop runs. Each call starts another thread on
        // the same queue.
        stop = false;
        Thread send_Thread = new Thread(new Runnable() {

            @Override
            public void run() {

                while (!stop) {

                    // 等待接收队列中有数据
                    synchronized (receiveQueue) {
                        // Waits until the queue has data or stop is set. An interrupt is printed
                        // and the wait resumes.
                        while (!stop && receiveQueue != null) {
                            if (receiveQueue.isEmpty() == false) {
                                break;
                            } else {
                                try {
                                    receiveQueue.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // 如果stop
                    if (receiveQueue == null || receiveQueue.isEmpty()) {
                        break;
                    }

                    // parse and dispatch run after the queue lock is released, so dataReceived and
                    // stopWorkThread do not wait for dispatch.
                    ReceiveDataStruct struct;
                    synchronized (receiveQueue) {

                        // 取出数据
                        struct = receiveQueue.poll();
                    }

                        // poll can return null if stopWorkThread cleared the queue between the two
                        // locked blocks.
                        if (struct != null) {

                            StuffBaseStruct trueStuff = parse(struct.buffer, struct.sessionType, struct.sessionId);
                            if(trueStuff != null){
                                Log.i("PackageDeliverer", "receive frameid=" + trueStuff.getFrameId() + " Pageid="
                                        + trueStuff.getPageId() + " instanceid=" + trueStuff.getInstanceId()
                                        + ",requestid="+ trueStuff.getRequestId());
                            }else{
                                Log.i("PackageDeliverer", "receive struct is null");
                            }
                            // dispatch receives null when parse returns null, so implementations
                            // must accept it.
                            dispatch(trueStuff);

                        }
                }
            }
        }, "thread_PackageDeliverer");

        send_Thread.start();
    }

    /**
     * 停止工作线程
     */
    public void stopWorkThread() {
        // The flag is set before clear and notify, so a woken worker sees stop and leaves. A
        // packet already being dispatched still completes.
        stop = true;


        synchronized (receiveQueue) {
            receiveQueue.clear();
            receiveQueue.notify();
        }
    }

}
