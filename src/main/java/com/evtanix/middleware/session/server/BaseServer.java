/*
 * Keeps a list of server addresses and drives one socket session at a time through it.
 * connectServer opens a Socket for the chosen address and registers this object as its status
 * listener, and sessionStatusChanged then sends each status to an overridable hook. With automatic
 * advance on, failures and timeouts move to the next address; once every address has failed, a
 * one-shot timer waits mRetryTime milliseconds and starts again from the first address. A
 * successful connection cancels that timer and routes session data to mResponseManager, and a
 * disconnection releases it. mCurrentSession is the shared state checked before any new session is
 * opened.
 */
package com.evtanix.middleware.session.server;

import android.util.Log;

import com.evtanix.common.net.ServerInfo;
import com.evtanix.common.net.ServerInfoMap;
import com.evtanix.middleware.session.CommunicationManager;
import com.evtanix.middleware.session.RequestContentRecordManager;
import com.evtanix.middleware.session.RequestTimeRecordManager;
import com.evtanix.middleware.session.Session;
import com.evtanix.middleware.session.SessionStatusListener;
import com.evtanix.middleware.session.response.ResponseManager;
import com.evtanix.plat.android.net.Socket;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 与服务器通信管理类。
 * </p>
 * 1、服务器之间的基类，具备连接Session、关闭Session等功能。
 */
public abstract class BaseServer implements Server, SessionStatusListener {
    private final static String TAG = "BaseServer";
    /**
     * Set by subclasses; onDisconnected calls release on it without a null check, so it must be
     * assigned before any session can disconnect.
     */
    protected ResponseManager mResponseManager;
    private boolean mAutoConnectNext = true;// 是否自动连接下一地址，默认为true。
    private ServerInfoMap mServerMap;
    private Session mCurrentSession;
    private Session mOldSession;// 上一次创建的连接
    private TimerTask mRetryTask;
    private Timer mRetryTimer;
    /**
     * Failure counter across addresses, kept apart from the map's current index; it wraps to 0
     * when it passes the last index, and that wrap is what marks a full round.
     */
    private int mTriedTime = 0;// 尝试次数
    private boolean mAllTried = false;// 是否已尝试所有地址

    // 重试机制
    private final int RETRY_TIME = 10000;// 默认10s
    private int mRetryTime = RETRY_TIME;
    /**
     * Volatile because RetryTask clears it on the Timer thread while status callbacks read it; it
     * keeps startRetryTimber from stacking a second pending retry.
     */
    private volatile boolean isRetry = false;

    public BaseServer() {
        mServerMap = new ServerInfoMap();
    }

    @Override
    public void sessionStatusChanged(Session session, int newStatue) {
        // Built from the address the session was asked to use, so log lines stay readable even
        // when the connected address differs or is unset.
        String currentSession = session.getUsedIP() + ":" + session.getPort();
        switch (newStatue) {
            case 1:// 正在连接
                Log.e(TAG, currentSession + " session正在建立连接 ===> serverType:" + session.getSessionType() + " address===> "
                        + session.getConnectedIP());
                onConnecting(session);
                break;
            case 4:// 连接成功
                Log.e(TAG, currentSession + " session连接成功 ===> serverType:" + session.getSessionType() + " address===> "
                        + session.getConnectedIP());
                // Cancels any pending retry so it cannot start a fresh round from index 0 over a
                // session that is already up.
                stopRetryTimer();// 成功回来后去除
                // 注册session监听
                onConnected(session);
                break;
            case 7:// 连接断开
                Log.e(TAG, currentSession + " session连接断开 ===> serverType:" + session.getSessionType() + " address===> "
                        + session.getConnectedIP());
                onDisconnected(session);
                break;
            case 8: // 连接失败
            // Status 12 is handled exactly like 8, and 13 below is handled exactly like 10.
            case 12:
                Log.e(TAG, currentSession + " session连接失败 ===> serverType:" + session.getSessionType() + " address===> "
                        + session.getConnectedIP());
                onConnectFailed(session);
                break;
            case 10:// 连接超时
            case 13:
                Log.e(TAG, currentSession + " session连接超时 ===> serverType:" + session.getSessionType() + " address===> "
                        + session.getConnectedIP());
                onConnectTimeout(session);
                break;
            case 11://走子类自己的重连
                Log.e(TAG, currentSession + " session重连 ===> serverType:" + session.getSessionType() + " address===> "
                        + session.getConnectedIP());
                onReconnect(session);
                break;
        }
    }

    /**
     * 当session进入连接之中
     * @param session
     */
    protected void onConnecting(Session session) {

    }

    /**
     * 当session连接断开后操作
     * @param session
     */
    protected void onDisconnected(Session session) {
        // Releases first, then detaches the listener, so no later data reaches the released
        // manager.
        mResponseManager.release();
        session.setSessionDataListener(null);
    }

    /**
     * sessionDataListener 设置为mResponseManager
     * 当连接成功之后该做的操作
     * @param session
     */
    protected void onConnected(Session session) {
        session.setSessionDataListener(mResponseManager);
    }

    /**
     * 链接之败重连操作
     */
    protected void onConnectFailed(Session session) {
        if (mAutoConnectNext) {
            connectNext(session);
        }
    }

    /**
     * 链接超时后操作
     * @param session
     */
    protected void onConnectTimeout(Session session) {
        if (mAutoConnectNext) {
            connectNext(session);
        } else {
            // With automatic advance off, a timeout falls back to the subclass reconnect hook,
            // whereas a plain failure in onConnectFailed does nothing.
            onReconnect(session);
        }
    }

    /**
     * 子类自行决定是否发起重连
     * @param session
     */
    protected void onReconnect(Session session) {

    }

    /**
     * 连接下一个地址，所有地址都尝试过后启动重试计时
     */
    private void connectNext(Session session) {
        // Example with three addresses: the first and second failures raise the counter to 1 and 2
        // and move on. The third raises it to 3, which exceeds the last index 2, so it wraps to 0
        // and the retry timer starts instead.
        mTriedTime++;// 次数加1

        if (mTriedTime > mServerMap.getServers().size() - 1) {
            mTriedTime = 0;
            mAllTried = true;
        } else {
            mAllTried = false;
        }
        if (mAllTried) {
            Log.e(TAG, "sessionType ==> " + session.getSessionType() + " 类型地址已经全部尝试过一遍...");
            startRetryTimber();
        } else {
            // Closing first nulls mCurrentSession, so connectServer(int) sees neither connecting
            // nor connected and may open the next address, chosen as current index plus one.
            closeSession();
            connectNextServer();
        }
    }

    private void startRetryTimber() {
        if (!isRetry) {
            // Cancels any leftover Timer, including one whose task already ran, so each retry uses
            // a fresh single-task timer thread.
            stopRetryTimer();
            mRetryTimer = new Timer("Retry_Session");
            mRetryTask = new RetryTask();
            isRetry = true;
            mRetryTimer.schedule(mRetryTask, mRetryTime);
        }
    }

    public void stopRetryTimer() {
        if (mRetryTimer != null) {
            mRetryTimer.cancel();
            mRetryTimer = null;
            isRetry = false;
        }
    }

    /**
     * Runs on the Timer thread; it clears the round flags and restarts from the first address
     * through connectServer().
     */
    class RetryTask extends TimerTask {

        @Override
        public void run() {

            mAllTried = false;// 清空所有尝试

            isRetry = false;

            connectServer();
        }
    }

    /**
     * 根据提供的IP端口生产用户连接的Session。
     */
    private void createAndOpenSession(final ServerInfo serverInfo) {

        final String ip = serverInfo.getIP();
        final int addressType = serverInfo.getNetType();// TCP IP端口的网络类型
        final int port = serverInfo.getTcpPort();// TCP 端口号
        final int sessionType = serverInfo.getServerType();

        // The status listener is set before openSession so the statuses produced while opening
        // reach sessionStatusChanged.
        Session session = new Socket(sessionType);
        session.setUsedIP(ip);
        session.setPort(port);
        session.setServerAddressType(addressType);// 添加netType
        session.setSessionStatusListener(this);// 首先注册自己
        com.evtanix.util.Log.d(TAG, "createAndOpenSession()==>" + "sessionType" + " " + sessionType);
        com.evtanix.util.Log.commLogRecord("Socket conn address=" + ip + ":" + port, 'i');
        mCurrentSession = session;

        // Network switching is requested only when CommunicationManager has it enabled and the
        // address type is 4 or 6.
        boolean isNeedSwitchNetwork = (CommunicationManager.instance().isSwitchNetwork() && (addressType == 4 ||
                addressType == 6));
        // The previous session's connect timer is stopped before the new one opens, so it cannot
        // report a timeout against the session that replaced it.
        if (mOldSession != null) {  // 停止上一个连接的计时器,先停止再去连接
            mOldSession.stopConnTimer();
        }
        session.openSession(isNeedSwitchNetwork);

        mOldSession = session;
    }

    /**
     * 主动链接服务器，默认从第一个地址开始创建。以后如果连接失败会根据策略进行重连。
     */
    public void connectServer() {
        // Always resets to index 0, so every full retry round begins at the first address.
        mServerMap.setCurrentIndex(0);
        int currentIndex = mServerMap.getCurrentIndex();
        connectServer(currentIndex);
    }

    public void connectServer(ServerInfo serverInfo) {
        // The lookup relies on ServerInfo equality; an unknown entry is appended and connected as
        // the last index.
        int index = mServerMap.getServers().indexOf(serverInfo);
        if (index != -1) {
            connectServer(index);
        } else {
            mServerMap.addServer(serverInfo);

            mServerMap.setCurrentIndex(mServerMap.getServers().size() - 1);// 设置当前连接的索引

            connectServer(mServerMap.getCurrentIndex());
        }
    }

    /**
     * 开启下一个服务
     */
    public void connectNextServer() {
        int nextIndex = mServerMap.getCurrentIndex() + 1;
        connectServer(nextIndex);
    }

    public void connectServer(int index) {
        // Out-of-range indexes are ignored without a log, so calling connectNextServer at the last
        // address does nothing.
        if (index > mServerMap.getServers().size() - 1) {
            return;
        }
        // A session that is connecting or connected blocks a new one; to switch addresses,
        // closeSession must run first.
        if (!this.isConnecting() && !this.isConnected()) {
            ServerInfo serverInfo = mServerMap.getServer(index);
            if (serverInfo != null) {
                mServerMap.setCurrentIndex(index);
                createAndOpenSession(serverInfo);
            } else {
                Log.e(TAG, "没有配置相关服务器信息");
            }
        }
    }

    /**
     * 判断当前连接的Session是否处于已连接状态。
     */
    public boolean isConnected() {
        if (mCurrentSession != null && mCurrentSession.getSessionStatus() == 4) {
            return true;
        }
        return false;
    }

    /**
     * 将当前Session的状态置为断开。
     */
    public void setSeeesionDisConnected() {
        if (mCurrentSession != null) {
            mCurrentSession.setSessionStatus(8);
        }
    }

    public boolean isConnecting() {
        if (mCurrentSession == null) {
            return false;
        }
        // Statuses 1, 2 and 3 all count as connecting; any other status, and a null session, do
        // not.
        return mCurrentSession.getSessionStatus() == 1
                || mCurrentSession.getSessionStatus() == 2
                || mCurrentSession.getSessionStatus() == 3;
    }

    public void addServer(ServerInfo serverInfo) {
        mServerMap.addServer(serverInfo);
    }

    public boolean emptyServer() {
        return getServerMap() == null || getServerMap().getServers() == null || getServerMap().getServers().size() <= 0;
    }

    public ServerInfoMap getServerMap() {
        return mServerMap;
    }

    /***
     * 是否自动连接下一地址
     * @return
     */
    public boolean isAutoConnectNext() {
        return mAutoConnectNext;
    }

    /**
     * 设置是否自动连接下一地址
     * @param mAutoConnectNext
     */
    public void setAutoConnectNext(boolean mAutoConnectNext) {
        this.mAutoConnectNext = mAutoConnectNext;
    }

    @Override
    public Session getSession() {
        return mCurrentSession;
    }

    public void reConnectServer() {
        closeSession();
        connectServer();
    }

    public void closeSession() {
        // Request records are cleared outside the lock and before the session is closed.
        RequestTimeRecordManager.getInstance().clearMapRecord();
        RequestContentRecordManager.getInstance().clearMapRecord();
        synchronized (this) {
            if (mCurrentSession != null) {
                // 只有在不是被从服务器断开时才需要客户端请求断开
                if (mCurrentSession.getSessionStatus() != 7) {
                    mCurrentSession.closeSession();
                }
                // Cleared even when the status is 7, so isConnected and isConnecting report false
                // afterwards.
                mCurrentSession = null;
            }
        }
    }

    /**
     * True from the moment a round is exhausted until RetryTask runs or connectNext advances
     * again.
     */
    public boolean isAllTried() {
        return mAllTried;
    }

}
