/*
 * Abstract base for a connection session with a remote server. It holds the packet header layout
 * constants, the status and type codes, the address and port, traffic counters and two listeners.
 * Each instance takes its id from a static counter and starts out disconnected. Subclasses do the
 * opening, closing and sending. Status changes go through setSessionStatus, which notifies the
 * status listener, and data errors go through setDataStatus, which notifies the data handler.
 * startConnTimer arms a one-shot 5 s timeout that reports a DNS or connection timeout to the
 * status listener, and stopConnTimer cancels a pending one.
 */
package com.evtanix.middleware.session;

import com.evtanix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 与远程服务器通信的session维持类
 */
public abstract class Session {

	/**
	 * 包头固定长度 13
	 */
	public static final int PACKET_HEAD_LENGTH = 13;
	public static final char PACKET_HEAD_OLD = 0;

	/**
	 * 包头中 标识长度的字段值 '0'
	 */
	public static final char PACKET_LENGTH_FLAG = '0';

	/**
	 * 包头中 包长度字段的长度 8
	 */
	public static final int PACKET_LENGTH_NUM = 8;

	/**
	 * 包头中包标识的字段值 0xFD
	 */
	public static final char PACKET_FLAG = '\u00fd';

	/**
	 * 包头中包标识的字段值的长度 4
	 */
	public static final int PACKET_FLAG_NUM = 4;

	/**
	 * 数据头长度 24
	 */
	public static final int DATA_HEAD_LENGTH = 24;
	/**
	 * Derived as PACKET_FLAG_NUM + PACKET_LENGTH_NUM = 4 + 8 = 12, one less than
	 * PACKET_HEAD_LENGTH (13).
	 */
	public static final int DATA_HEAD_LENGTH_POS = PACKET_FLAG_NUM + PACKET_LENGTH_NUM;

	/**
	 * 标识会话无效
	 */
	public static final int SESSION_INVALID = -1;

	/**
	 * 会话ID
	 */
	protected static int sessionId;

	/**
	 * Final per-instance copy of the shared counter, so later constructions do not change this
	 * session's id.
	 */
	private final int mSessionId;

	/**
	 * socket连接的默认超时 5s
	 */
	public static final int SESSION_CONNTIME = 1000 * 5;

	/**
	 * session类型 0wt 1cbas 2level1 3level2
	 */
	private int sessionType = -1;

	/**
	 * 连接的IP/域名
	 */
	private String usedIP;

	/**
	 * 服务器连接的地址类型
	 */
	private int serverAddressType;

	/**
	 * 连接的端口号
	 */
	private int port;

	/**
	 * 连接成功后用来标记的IP
	 */
	private String connectedIP;

	/**
	 * A second IP slot kept apart from connectedIP; in this class it is only read and written
	 * through its getter and setter.
	 */
	private String temptConnectedIP;

	/**
	 * 标识是否需要强制关闭session
	 */
	public boolean forceClose = false;

	/**
	 * 发送的所有字节数
	 */
	protected int sendTotalDataUsage = 0;

	/**
	 * 接收的所有字节数
	 */
	protected int receiveTotalDataUsage = 0;

	/**
	 * 所有的流量
	 */
	protected int allSendTrafficKB;

	/*支持码认证状态*/
	protected boolean mAuthState = false;

	protected byte[] lastPackage;

	/**
	 * 会话状态
	 * 
	 * @see #getSessionStatus
	 * @see #setSessionStatus
	 */
	protected int sessionStatus;

	/**
	 * Codes 1 to 13 form one numbering used by setSessionStatus and ConnTask. ConnTask checks for
	 * CONNECTING_PARSE_DNS (2) to decide which timeout code to report.
	 */
	public static final int SESSION_STATUS_CONNECTING = 1;

	public static final int SESSION_STATUS_CONNECTING_PARSE_DNS = 2;

	public static final int SESSION_STATUS_CONNECTING_OPEN_SOCKET = 3;

	/**
	 * UI框架使用的连接状态 ,socket连接正常
	 */
	public static final int SOCKET_STATUS_CONNECTED = 4;

	/**
	 * UI框架使用的连接状态 ,http连接正常
	 */
	public static final int HTTP_STATUS_CONNECTED = 5;

	/**
	 * 断开连接中
	 */
	public static final int SESSION_STATUS_DISCONNECTING = 6;

	/**
	 * 连接已断开
	 */
	public static final int SESSION_STATUS_DISCONNECTED = 7;

	/**
	 * 连接失败
	 */
	public static final int SESSION_STATUS_CONNECT_FAIL = 8;

	/**
	 * 会话取消
	 */
	public static final int SESSION_STATUS_CONNECTION_CANCELED = 9;

	/**
	 * 会话连接超时
	 */
	public static final int SESSION_STATUS_CONNECTION_TIMEOUT = 10;

	public static final int SESSION_STATUS_RECONNECT = 11;

	/**
	 * DNS解析失败
	 */
	public static final int SESSION_STATUS_DOMAIN_PARSE_FAIL = 12;

	/**
	 * Reported by ConnTask instead of SESSION_STATUS_CONNECTION_TIMEOUT when the timeout fires
	 * while sessionStatus is still CONNECTING_PARSE_DNS.
	 */
	public static final int SESSION_STATUS_DOMAIN_PARSE_TIMEOUT = 13;

	/**
	 * 会话类型： 0：wt_singal 1：cbas 2：level1 3:level2
	 */
	public static final int SESSION_TYPE_WT = 0;

	public static final int SESSION_TYPE_CBAS = 1;

	public static final int SESSION_TYPE_LEVEL1 = 2;

	public static final int SESSION_TYPE_LEVEL2 = 3;

	/**
	 * 数据状态（错误信息）
	 */
	protected int dataStatus;

	/**
	 * 返回连接时间定时器
	 */
	protected Timer connTimer;

	/**
	 * Public, and set back to null by stopConnTimer, so a non-null value means a timeout task was
	 * scheduled and not yet stopped.
	 */
	public TimerTask connTask;

	/**
	 * May be null. Every notification in this class checks for null before calling it.
	 */
	protected SessionStatusListener sessionStatusListener;

	/**
	 * 会话数据处理器，主要包括数据接受处理和数据状态（异常错误信息处理）
	 */
	protected SessionDataHandler sessionDataListener;

	public Session(int sessionType) {
		// sessionId is static, so every construction bumps one counter shared by all sessions.
		// Each session keeps the value the counter had right after its own construction.
		sessionId++;
		mSessionId = sessionId;
		this.sessionType = sessionType;
		// Assigned directly rather than through setSessionStatus, so no listener is told about
		// this initial state.
		sessionStatus = SESSION_STATUS_DISCONNECTED;
	}

	/**
	 * @return the temptConnectedIP
	 */
	public String getTemptConnectedIP() {
		return temptConnectedIP;
	}

	/**
	 * @param temptConnectedIP
	 *            the temptConnectedIP to set
	 */
	public void setTemptConnectedIP(String temptConnectedIP) {
		this.temptConnectedIP = temptConnectedIP;
	}

	/**
	 * 获取session的ID
	 * 
	 * @return
	 */
	public int getSessionId() {
		// Returns the value of the shared counter taken when this session was constructed,
		// fixed per instance.
		return mSessionId;
	}

	/**
	 * @return the connectedIP
	 */
	public String getConnectedIP() {
		return connectedIP;
	}

	/**
	 * @param connectedIP
	 *            the connectedIP to set
	 */
	public void setConnectedIP(String connectedIP) {
		this.connectedIP = connectedIP;
	}

	public String getUsedIP() {
		return usedIP;
	}

	/**
	 * 设置IP，注意此IP可能是域名
	 * 
	 * @param usedIP
	 */
	public void setUsedIP(String usedIP) {
		this.usedIP = usedIP;
	}

	/**
	 * 获取端口号
	 * 
	 * @return
	 */
	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getSessionStatus() {
		return sessionStatus;
	}

	/**
	 * 获取session连接状态信息，主要用直接返回给UI显示
	 * 
	 * @param sessionStatus
	 */
	public void setSessionStatus(final int sessionStatus) {
		// Stores first and notifies second, so a listener that calls getSessionStatus inside the
		// callback already sees the new value.
		this.sessionStatus = sessionStatus;
		if (sessionStatusListener != null) {
			sessionStatusListener.sessionStatusChanged(this, sessionStatus);
		}
	}

	public int getDataStatus() {
		return dataStatus;
	}

	/**
	 * 设置数据的错误信息
	 * 
	 * @param status
	 */
	public void setDataStatus(final int status) {
		// Notifies before storing, so getDataStatus called inside the callback still returns the
		// previous status. The handler gets the session type, not the session object.
		if (sessionDataListener != null) {
			sessionDataListener.dataStatusChange(getSessionType(), status);
		}
		dataStatus = status;
	}

	public SessionDataHandler getSessionDataListener() {
		return sessionDataListener;
	}

	public void setSessionDataListener(SessionDataHandler sessionDataListener) {
		this.sessionDataListener = sessionDataListener;
	}

	public void setSessionStatusListener(
			SessionStatusListener sessionStatusListener) {
		this.sessionStatusListener = sessionStatusListener;
	}

	/**
	 * 打开连接，开启线程发送数据，等待并接受数据
	 */
	public abstract void openSession(boolean isBackGroundPackage);

	/**
	 * 关闭连接，关闭发送数据流和接受数据流，销毁发送和接受线程等
	 */
	public abstract void closeSession();

	/**
	 * 发送数据包
	 * 
	 * @param sendStr
	 */
	public abstract void send(final byte[] sendStr);

	public abstract void backgroundSend(byte[] sendStr);

	/**
	 * 启动定时器，超过规定时间没反应就返回超时
	 */
	public void startConnTimer() {
		// java.util.Timer runs its task once on its own background thread named timer_Session,
		// after SESSION_CONNTIME = 5000 ms.
		connTimer = new Timer("timer_Session");
		connTask = new ConnTask();
		connTimer.schedule(connTask, SESSION_CONNTIME);
	}

	/**
	 * Reads the outer sessionStatus when it fires, not when it is scheduled. It reports through
	 * the listener directly and leaves sessionStatus itself unchanged. With no listener set it
	 * does nothing, including not stopping the timer.
	 */
	class ConnTask extends TimerTask {
		@Override
		public void run() {
			//超时后通知监听器，并停止定时器
			if (sessionStatusListener != null) {
				// For example, a status of 2 (CONNECTING_PARSE_DNS) is reported as 13, and any
				// other status, such as 3 (OPEN_SOCKET), is reported as 10.
				if (sessionStatus == SESSION_STATUS_CONNECTING_PARSE_DNS) {
					sessionStatusListener.sessionStatusChanged(
							Session.this, SESSION_STATUS_DOMAIN_PARSE_TIMEOUT);
				} else {
					sessionStatusListener.sessionStatusChanged(
							Session.this, SESSION_STATUS_CONNECTION_TIMEOUT);
				}
				if (Log.isNetRecordOn()) {
					Log.netRecord("long_request", -1, -1, -1, "Session__ConnTask:sessionStatus="+sessionStatus);
				}
				// Cancelling the Timer from inside its own task is allowed; the current run
				// finishes and the timer thread then ends.
				stopConnTimer();
			}
		}
	}

	/**
	 * 停止启动定时器，超过规定时间没反应就返回超时
	 */
	public void stopConnTimer() {
		// Nulling both fields after cancelling makes repeated calls harmless no-ops.
		if (connTask != null) {
			connTask.cancel();
			connTask = null;
		}
		if (connTimer != null) {
			connTimer.cancel();
			connTimer = null;
		}
	}

	public int getSessionType() {
		return sessionType;
	}

	public void setSessionType(int sessionType) {
		this.sessionType = sessionType;
	}

	public int getAllSendTrafficKB() {
		return allSendTrafficKB;
	}

	/**
	 * @param serverAddressType
	 *            the serverAddressType to set
	 */
	public void setServerAddressType(int serverAddressType) {
		this.serverAddressType = serverAddressType;
	}

	/**
	 * 获取服务器连接的地址类型
	 */
	public int getServerAddressType() {
		return serverAddressType;
	}

	/**
	 * Sets the networkaddress.cache.ttl and networkaddress.cache.negative.ttl properties to "0",
	 * and only writes a value when it is absent or different from "0".
	 */
	protected void setTTL() {
			if (System.getProperty("networkaddress.cache.ttl") == null
					|| !System.getProperty("networkaddress.cache.ttl").equals(
							"0")) {
				System.setProperty("networkaddress.cache.ttl", "0");
			}
			if (System.getProperty("networkaddress.cache.negative.ttl") == null
					|| !System.getProperty("networkaddress.cache.negative.ttl")
							.equals("0")) {
				System.setProperty("networkaddress.cache.negative.ttl", "0");
			}
	}

	public boolean getAuthSate() {
		return mAuthState;
	}
	
	public void setAuthState(boolean state) {
		this.mAuthState = state;
	}

	/**
	 * Empty hook. Subclasses may override it to react to successful authentication.
	 */
	public void onAuthSuccess() {
		
	}
}
