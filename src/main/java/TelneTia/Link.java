/*
 * Keeps a background thread that owns one TCP connection, plain or SSL, direct or through a mobile
 * WAP HTTP proxy, to a server picked round-robin from an '&'-separated address list. Callers hand
 * in Request objects with addAction, and run() sends them in order, moving each one into a sent
 * list once it is written. Framed replies are then read, matched by reqno and delivered with
 * LinkOnAns, while unanswered ones are retried once or failed with OutTimeError. The two request
 * lists and the wait/notify wake-up all share this object's monitor, and the reader, sender and
 * connection fields are touched mainly from the run thread.
 */
package TelneTia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.tztEncrypt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import unnamed.CloseConnectReceiver;
import unnamed.NetChangeReceiver;

public final class Link extends Thread {
	public static final String ConnectError = "连接服务器失败，请检查网络通讯状态是否良好！";
	public static final String WriteError = "发送数据失败，请检查网络通讯状态是否良好！";
	public static final String ReadError = "接收数据失败，请检查网络通讯状态是否良好！";
	public static final String CommErrorMessage = "请检查网络通讯状态是否良好！";
	public static final String OutTimeError = "等待应答超时，请检查网络通讯状态是否良好！";
	public static final String NetworkError = "网络似乎是不通的！";

	/**
	 * Budget measured from request.nSendTime across every connect and write retry in SendTcpData;
	 * once it has passed, the request fails with WriteError.
	 */
	private static final int TotalConnectOutTime = 30 * 1000; // 最总连接超时:30s

	private static final int OneConnectOutTime = 15 * 1000; // 一次连接超时:15s

	/**
	 * Used three ways: as the reply timeout in checkReSend, as the SSL read timeout, and, minus
	 * one second, as the idle wait in DoWait, so an idle direct link sends a heartbeat about every
	 * 59 s.
	 */
	private static final int RecOutTime = 60 * 1000; // 接收超时:60s

	private static String Version = "1.00.012";

	/**
	 * Requests already written and waiting for a reply whose reqno matches; changed only through
	 * the synchronized helpers below.
	 */
	private ArrayList<Request> m_pSendedReqList = new ArrayList<Request>(); // 已经发送请求链表

	/**
	 * Pending queue: addAction appends, and the run thread always takes index 0 first.
	 */
	private ArrayList<Request> m_pReqList = new ArrayList<Request>(); // 待发送请求队列

	private String AddrList = "";
	private String Address = "";
	/**
	 * Index of the entry that changeAddress will use next, not of the current Address.
	 */
	private int AddressIndex = 0;
	private int port = 7778;
	private boolean IsSSL = false;
	public boolean IsProxy = false;
	private String ProxyAddress = "10.0.0.172";
	/**
	 * Set true once a whole packet has arrived, so a reconnect keeps the working address; cleared
	 * after a send failure or a list change, so connect() rotates.
	 */
	private boolean ReConnectSameAddress = false;
	/**
	 * Set when the address list changes while a socket is open; run() consumes it after DoWait and
	 * drops the connection.
	 */
	private boolean NeedClose = false;

	/**
	 * Static, so every Link instance shares the manager taken from the first context passed in.
	 */
	private static ConnectivityManager conManager = null; // 网络管理对象

	private BroadcastReceiver mNChangeReceiver;

	public Socket m_Socket = null; // Socket

	private InputStream MyInputStream = null;
	private OutputStream MyOutputStream = null;

	/**
	 * Zero until the first full packet arrives; it decides both the 9 s proxy reuse window and
	 * whether to fall back to the WAP proxy.
	 */
	public long LastRecTime = 0;
	private long addSendQueueTime = 0;

	private boolean bRun = true; // 线程运行标志

	/**
	 * Taken from each parsed reply and echoed in the header of every later request; it stays empty
	 * until the first reply.
	 */
	private String IntactToServer = ""; // 向服务器发送的包完整性之RID

	/**
	 * Fields are assigned before start() so the new thread sees the port, SSL flag and list; no
	 * socket is opened until the first send.
	 */
	public Link(Context context, String vAddrList, int vPort, int vSSL) {
		if (conManager == null)
			conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (mNChangeReceiver == null) {
			mNChangeReceiver = new NetChangeReceiver(this);
			IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			context.registerReceiver(mNChangeReceiver, mFilter);
		}

		port = vPort;
		IsSSL = (vSSL == 1);
		AddrList = vAddrList;
		start(); // 启动线程
		log("LinkStart! Version=" + Version);
	}

	/**
	 * Queued and sent requests get OutTimeError, then both lists are set to null, so this instance
	 * must not be given more requests afterwards.
	 */
	public void QuitLink(Context context) {
		if (mNChangeReceiver != null) {
			context.unregisterReceiver(mNChangeReceiver);
			mNChangeReceiver = null;
		}

		closeConnection();
		stopThread();
		this.clearReqList();
		m_pReqList = null;
		this.clearSendedReqList();
		m_pSendedReqList = null;
		log("LinkQuit!");
	}

	public String getCurrAddress() {
		return Address;
	}

	public int getPort() {
		return port;
	}

	/**
	 * Round-robin over the list. Example: "a&b&c" with AddressIndex 2 gives Address "c" and
	 * AddressIndex 0; an empty split uses the whole string.
	 */
	private void changeAddress() {
		String[] AddrArray = TStream.getGyArray(AddrList, '&');
		if (AddrArray.length > 0) {
			Address = AddrArray[AddressIndex];
			AddressIndex = (AddressIndex + 1) % AddrArray.length;
		} else
			Address = AddrList;
		log("ChangeAddress: " + Address + ":" + port);
	}

	/**
	 * If a socket is open, the reset is left to the run thread via NeedClose; otherwise the next
	 * connect starts again from the first address.
	 */
	public void SetAddrList(String szAddrList) // 设置服务器地址列表
	{
		AddrList = szAddrList;
		if (m_Socket != null)
			NeedClose = true;
		else {
			AddressIndex = 0;
			ReConnectSameAddress = false;
		}
		log("SetAddrList: " + szAddrList);
	}

	synchronized public void addAction(Request request) {
		// Once more than 20 requests are pending, everything pending or awaiting a reply is failed
		// with OutTimeError and the socket is dropped before the new request is queued.
		if (m_pReqList.size() > 20) {
			clearReqList();
			clearSendedReqList();
			closeConnection();
		}

		m_pReqList.add(request);
		// Wakes the run thread if it is sleeping in DoWait.
		DoNotify();

		// 唤醒线程,立即做事情
	}

	synchronized private int getActionCount() // 获取发送请求队列个数
	{
		return m_pReqList.size();
	}

	synchronized private void removeAction(int nPos) // 删除发送请求
	{
		if (nPos < m_pReqList.size())
			m_pReqList.remove(nPos);
	}

	synchronized public void clearReqList() // 清除发送请求
	{
		try {
			int nCount = m_pReqList.size();
			// Always takes the head, so the count read before the loop bounds it; an exception
			// from a callback ends the loop and leaves the rest queued.
			for (int i = 0; i < nCount; i++) {
				Request request = m_pReqList.get(0);
				m_pReqList.remove(0);
				request.LinkOnError(Link.OutTimeError);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	synchronized private Request getAction(int pos) {
		return pos < m_pReqList.size() ? m_pReqList.get(pos) : null;
	}

	synchronized private int getSendedReqCount() {
		return m_pSendedReqList.size();
	}

	synchronized private void removeSendedReq(int nPos) // 删除已经发送请求
	{
		if (nPos < m_pSendedReqList.size())
			m_pSendedReqList.remove(nPos);
	}

	synchronized public void clearSendedReqList() {
		try {
			int nCount = m_pSendedReqList.size();
			for (int i = 0; i < nCount; i++) {
				Request Sendedrequest = m_pSendedReqList.get(0);
				m_pSendedReqList.remove(0);
				Sendedrequest.LinkOnError(Link.OutTimeError);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Unlike getAction there is no bounds check; callers stay below getSendedReqCount.
	 */
	synchronized private Request getSendedReq(int Index) {
		return m_pSendedReqList.get(Index);
	}

	synchronized private void addSendedReqList(Request request) {
		m_pSendedReqList.add(request);
	}

	public long calculateCrc32(byte[] bytes) {
		CRC32 crc32 = new CRC32();
		crc32.update(bytes);
		return crc32.getValue();
	}

	/**
	 * If building the packet throws, the request is dropped without any callback; a null packet
	 * reports WriteError. Either way run() then removes index 0.
	 */
	private void SendData(int Pos) // 发送请求队列加入
	{
		Request request = getAction(Pos);
		if (request != null) {
			byte[] sendData = null;

			try {
				sendData = GetSendData2013(request);
			} catch (Exception e) {
				return;
			}

			if (sendData == null) {
				request.LinkOnError(WriteError);
				return;
			}

			SendTcpData(request, sendData);
		}
	}

	private void SendTcpData(Request request, byte[] sendData) {
		// Repeats until the packet is written, the network is reported down, the 30 s budget runs
		// out, or the thread is stopped.
		while (bRun) {
			if (System.currentTimeMillis() - request.nSendTime < TotalConnectOutTime) {
				try {
					if (!connect())
						throw new Exception(ConnectError);

					// In proxy mode each packet is preceded by an HTTP POST header whose
					// Content-Length is the packet size.
					if (IsProxy) {
						String addHead = AddHttpHeader(sendData.length, Address, Integer.toString(port));
						MyOutputStream.write(addHead.getBytes());
					}

					MyOutputStream.write(sendData);
					MyOutputStream.flush();

					// Added only after a successful flush, which is what makes run() start polling
					// for the reply; addSendQueueTime feeds getReqTime.
					addSendedReqList(request);
					addSendQueueTime = System.currentTimeMillis();
					break;
				} catch (Exception ex) {
					closeConnection();
					if (CheckNetworkAvailable()) {
						// The switch to proxy happens only when AddressIndex has wrapped back to 0
						// (after every attempt when there is a single address) and nothing has
						// ever been received.
						if (!CheckProxy()) {
							IsProxy = false;
						} else {
							if (AddressIndex == 0 && LastRecTime == 0) {
								IsProxy = true;
								log("SendTcpData: 尝试使用WAP方式连接！");
							}
						}

						// Forces connect() to move to the next address on the retry.
						ReConnectSameAddress = false;
						try {
							Thread.sleep(10);
						} catch (Exception e) {
						}
					} else {
						request.LinkOnError(NetworkError);
						break;
					}
				}
			} else {
				if (request != null) {
					closeConnection();
					request.LinkOnError(WriteError);
					break;
				}
			}
		}
	}

	public void stopThread() // 停止线程
	{
		bRun = false;
		this.interrupt();
	}

	// /////////////////////////////////////////////////////////////////////////
	// Thread-triggered function
	// 发送请求入队线程等待事件
	// /////////////////////////////////////////////////////////////////////////
	@Override
	public void run() {
		// Each pass drains the pending queue first, then polls for replies, and sleeps on the
		// monitor only when nothing is awaiting a reply.
		while (bRun) {
			try {
				while (getActionCount() > 0) // 当请求队列有ACTION时发送
				{
					SendData(0);
					removeAction(0);
				}

				if (getSendedReqCount() > 0) {
					try {
						// 已经有数据请求发送：如服务器有应答则接收
						if (MyInputStream == null) {
							clearSendedReqList(); // 清空请求数据列表
							continue;
						}

						int available = MyInputStream.available();

						// With SSL any non-negative available() leads to a blocking read, bounded
						// by the RecOutTime socket timeout set in connect(); plain sockets read
						// only when bytes are waiting.
						if (IsSSL) {
							if (available >= 0) {
								OnRecievedData(); // 接收数据,处理正常数据
								continue;
							}
						} else {
							if (available > 0) {
								OnRecievedData(); // 接收数据,处理正常数据
								continue;
							}
						}

						// 处理等待应答超时情况
						if (checkReSend())
							continue;

						// A 1 ms poll while replies are awaited and none have arrived yet.
						Thread.sleep(1);
						continue;

					} catch (Exception e) {
						// A read or framing failure drops the connection; checkReSend then retries
						// or fails only those requests past RecOutTime, and the rest keep waiting.
						log("Run1: " + ReadError + e.getMessage());
						closeConnection();
						checkReSend();
					}
				} else {
					// 如果没有数据请求，没有唤醒则进行ACTION
					DoWait();

					if (NeedClose) {
						AddressIndex = 0;
						ReConnectSameAddress = false;
						NeedClose = false;
						closeConnection();
						continue;
					}

					// 在网络超时的情况下,等待结束时发送心跳数据包
					if (!IsProxy && getActionCount() <= 0) {
						SendHeartBeat();
					}
					continue;
				}
			} catch (Exception e) { // 捕获到线程中断异常
				log("Run2: " + e.getMessage());
				continue;
			}

			try {
				Thread.sleep(10);
			} catch (Exception e) {
			}
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	// 检查等待应答数据包是否超时
	// /////////////////////////////////////////////////////////////////////////
	private boolean checkReSend() {
		long nCurTime = System.currentTimeMillis();
		boolean res = false;

		// Walks backwards so removeSendedReq(Pos) never shifts an entry that has not been checked
		// yet.
		for (int Pos = getSendedReqCount() - 1; Pos >= 0; Pos--) {
			Request request = getSendedReq(Pos);
			long nDelta = (nCurTime - request.nSendTime);
			if (nDelta > RecOutTime) {
				log("CheckReSend: 通讯超时! Action=" + request.Action + ",nDelta=" + nDelta);
				removeSendedReq(Pos);
				closeConnection();

				// IsRetry is cleared before the request is queued again, so a second timeout
				// reports OutTimeError instead of looping.
				if (request.IsRetry) {
					res = true;
					request.IsRetry = false;
					addAction(request);
				} else {
					request.LinkOnError(OutTimeError);
				}
			}
		}

		return res;
	}

	// /////////////////////////////////////////////////////////////////////////
	// 连接服务器
	// /////////////////////////////////////////////////////////////////////////
	private boolean connect() {
		try {
			// An open socket is reused; in proxy mode only if a packet arrived within the last
			// 9000 ms, otherwise it is rebuilt.
			if (m_Socket != null && m_Socket.isConnected() && !m_Socket.isOutputShutdown() && !m_Socket.isInputShutdown()) {
				if (!IsProxy) {
					return true;
				} else {
					if (System.currentTimeMillis() - LastRecTime <= 9000) {
						return true;
					}
				}
			}

			if (m_Socket != null)
				closeConnection();

			if (!ReConnectSameAddress) {
				changeAddress(); // 修改连接地址
			}

			log("Connect: " + Address + ":" + port + ", IsProxy=" + IsProxy + ", IsSSL=" + IsSSL);

			if (!IsSSL)
				m_Socket = new Socket();
			else {
				m_Socket = new EasySSLSocketFactory().createSocket();
			}

			// Through the proxy the socket goes to ProxyAddress on 443 for SSL or 80 otherwise,
			// and the real target travels in the HTTP headers.
			if (!IsProxy)
				m_Socket.connect(new InetSocketAddress(Address, port), OneConnectOutTime); // 直接连接
			else
				m_Socket.connect(new InetSocketAddress(ProxyAddress, IsSSL ? 443 : 80), OneConnectOutTime); // 代理连接

			if (IsSSL)
				m_Socket.setSoTimeout(RecOutTime);

			MyInputStream = m_Socket.getInputStream();
			MyOutputStream = m_Socket.getOutputStream();

			return true;
		} catch (IOException e) {
			log("Connect: " + e.getMessage());
			// Only IOException is caught; SendTcpData turns the false result into a ConnectError
			// retry.
			return false;
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	// 接收数据
	// /////////////////////////////////////////////////////////////////////////
	private void OnRecievedData() throws Exception {
		// Proxy replies carry HTTP headers, which are skipped before the binary frame.
		if (IsProxy)
			this.DelHttpHeader();

		byte[] sGetHead = new byte[6];
		int nReadCC = 0;

		// read may return fewer bytes than asked, so this loops until all 6 header bytes are in;
		// end of stream throws.
		do {
			int nNeedRead = 6 - nReadCC;
			try {
				int nCC = MyInputStream.read(sGetHead, nReadCC, nNeedRead);
				if (nCC < 0)
					throw new Exception();

				nReadCC = nReadCC + nCC;
			} catch (Exception e) {
				log("OnRecievedData: " + e.getMessage());
				throw new Exception(e.getMessage());
			}
		} while (nReadCC < 6);

		int TK = getInt(sGetHead, 0, 2); // 数据包头校验

		if (TK != 2013) {
			throw new Exception("数据包头校验错误！");
		}

		// The length field counts the bytes after the 6-byte header. Example: a value of 100 gives
		// a 106-byte buffer that includes the header.
		int nRecv = getInt(sGetHead, 2, 4) + 6; // 包头+数据长度
		byte[] pBuffer = new byte[nRecv];
		System.arraycopy(sGetHead, 0, pBuffer, 0, 6);
		nReadCC = 6;

		while (nReadCC < nRecv) {
			int nNeedRead = nRecv - nReadCC;
			try {
				int nCC = MyInputStream.read(pBuffer, nReadCC, nNeedRead);

				if (nCC > 0)
					nReadCC = nReadCC + nCC;
				else
					throw new Exception();
			} catch (Exception e) {
				throw new Exception(e.getMessage());
			}
		}

		// A complete packet shows this address works, so reconnects stay on it.
		ReConnectSameAddress = true;
		LastRecTime = System.currentTimeMillis(); // 接收数据包的时间

		// Packets that arrive while no request is awaiting a reply are read and dropped.
		if (getSendedReqCount() > 0)
			DealReceiveData(pBuffer);
	}

	private void DealReceiveData(byte[] pRecvBuf) {
		StringBuffer sReqno = new StringBuffer();
		byte[] pURecvBuf = CheckRecData2013(pRecvBuf, sReqno);

		if (pURecvBuf != null) {
			int nReqno = parseInt(sReqno.toString());

			if (nReqno > 0) {
				int nCount = getSendedReqCount();

				// Only the first request with a matching reqno is removed and answered; replies
				// that match nothing are dropped silently.
				for (int Pos = 0; Pos < nCount; Pos++) {
					Request request = getSendedReq(Pos);
					if (request != null) {
						if (request.reqno == nReqno) {
							removeSendedReq(Pos);
							request.LinkOnAns(pURecvBuf);
							break;
						}
					}
				}
			} else {
				log("OnDealReceiveData: reqNo is empty!");
			}
		} else {
			log("OnDealReceiveData: 数据包解析错误！");
		}
	}

	/**
	 * Little-endian: each byte is added as its low nibble plus its high nibble, which equals the
	 * unsigned byte shifted by 8*i. Example: {0x34, 0x12} gives 0x34 + (0x12 << 8) = 52 + 4608 =
	 * 4660.
	 */
	public static int getInt(byte[] tByte, int tIndex, int tLen) {
		int value = 0;
		for (int i = 0; i < tLen; i++) {
			// 低4位为0-3，高4位为4-7
			value += ((tByte[i + tIndex] & 0x0F) << (i * 8));
			value += (((tByte[i + tIndex] >>> 4) & 0x0F) << (i * 8 + 4));
		}
		return value;
	}

	/**
	 * Returns -1 instead of throwing when the range runs past the array.
	 */
	public static int GetLen(byte[] tByte, int tIndex, int tLen) {
		int iLen = -1;
		try {
			iLen = getInt(tByte, tIndex, tLen);
		} catch (Exception e) {
		}
		return iLen;
	}

	public static String getString(byte[] tByte, int tIndex, int tLen) {
		StringBuffer szMsg = new StringBuffer();
		for (int i = 0; i < tLen; i++)
		{
			// Each byte becomes a char with no charset decoding, so only ASCII text reads back as
			// written; a zero byte ends the string early.
			char cc = (char) tByte[i + tIndex];
			if (cc == '\0')
				break;
			szMsg.append(cc);
		}
		return szMsg.toString();
	}

	/**
	 * Null or non-numeric text yields -1, which DealReceiveData treats as a missing reqno.
	 */
	public static int parseInt(String value) {
		int iValue = -1;
		try {
			iValue = Integer.parseInt(value);
		} catch (Exception e) {
		}
		return iValue;
	}

	/**
	 * Parses marker, length, a 2-byte id, type (must be 2), length-prefixed reqno, length-prefixed
	 * integrity id, a 4-byte uncompressed length, then the payload. Example: reqno "15" with an
	 * empty id puts the 4-byte length at offset 16 and the payload at 20.
	 */
	private byte[] CheckRecData2013(byte[] pRecvBuf, StringBuffer sReqno) {
		byte[] pDecodeBuffer = null;

		try {
			int TK = getInt(pRecvBuf, 0, 2); // 数据包头校验
			if (TK != 2013)
				return null;

			int nRecv = getInt(pRecvBuf, 2, 4); // 数据包长度
			if (nRecv == 0)
				return null;

			nRecv += 6;
			if (nRecv != pRecvBuf.length)
				return null;

			int nRID = getInt(pRecvBuf, 6, 2);
			if (nRID < 0 || nRID > 0xFFFF)
				return null;

			int nDectyper = getInt(pRecvBuf, 8, 2); // 加密参数
			if (nDectyper != 2)
				return null;

			int SubLen = GetLen(pRecvBuf, 10, 2); // 取reqno 长度
			if (SubLen < 0)
				return null;

			int nEndoffset = 12 + SubLen;
			sReqno.append(getString(pRecvBuf, 12, SubLen)); // 取reqno

			SubLen = GetLen(pRecvBuf, nEndoffset, 2); // 取服务器包完整性ID
			if (SubLen < 0)
				return null;

			// Stored before the payload is processed, so it is kept even if the later steps fail.
			IntactToServer = getString(pRecvBuf, nEndoffset + 2, SubLen);
			nEndoffset += 2;
			nEndoffset += SubLen;

			int nUCompLen = getInt(pRecvBuf, nEndoffset, 4);
			nEndoffset += 4;

			byte[] pEncodeBuffer = new byte[pRecvBuf.length - nEndoffset];
			System.arraycopy(pRecvBuf, nEndoffset, pEncodeBuffer, 0, pEncodeBuffer.length);

			pDecodeBuffer = tztEncrypt.b(pEncodeBuffer);

			// A zero length means the payload was sent uncompressed; otherwise it is inflated to
			// exactly that many bytes.
			if (nUCompLen > 0)
				pDecodeBuffer = decompress(pDecodeBuffer, 0, nUCompLen);
		} catch (Exception e) {
			log("CheckRecData2013: " + e.getMessage());
			pDecodeBuffer = null;
		}

		return pDecodeBuffer;
	}

	/**
	 * Standard zlib output in 512-byte steps; if writing fails the input is returned unchanged.
	 */
	public static byte[] compress(byte[] data) {
		byte[] output = data;
		Deflater compresser = new Deflater();
		compresser.setInput(data);
		compresser.finish();

		ByteArrayOutputStream bos = new ByteArrayOutputStream(512);
		try {
			byte[] buf = new byte[512];
			while (!compresser.finished()) {
				int i = compresser.deflate(buf);
				bos.write(buf, 0, i);
			}
			compresser.end();
			output = bos.toByteArray();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return output;
	}

	/**
	 * The result is always len bytes long; if the stream ends early, the tail stays zero. The
	 * Inflater is ended on both the normal and the throwing path.
	 */
	public static byte[] decompress(byte[] data, int off, int len) throws DataFormatException {
		byte[] output;
		output = new byte[len];
		Inflater decompresser = new Inflater();
		decompresser.setInput(data, off, data.length - off);
		int nOff;
		nOff = 0;
		try {
			while (nOff < len) {
				int nCC = decompresser.inflate(output, nOff, len - nOff);
				if (nCC <= 0)
					break;

				nOff += nCC;
			}
		} catch (Throwable throwable) {
			decompresser.end();
			throw throwable;
		}
		decompresser.end();

		return output;
	}

	// /////////////////////////////////////////////////////////////////////////
	// 发送心跳数据
	// /////////////////////////////////////////////////////////////////////////
	private void SendHeartBeat() {
		try {
			// Sent only while streams are open and not flushed here; a write failure drops the
			// connection.
			if (MyOutputStream != null) {
				byte[] hbdata = { (byte) 0xdd, 0x07, 0x00, 0x00, 0x00, 0x00 };

				MyOutputStream.write(hbdata);
				log("SendHeartBeat: OK!");
			}
		} catch (Exception ex) {
			log("SendHeartBeat: " + ex.getMessage());
			closeConnection();
		}
	}

	private final byte[] GetSendData2013(Request request) throws IOException {
		byte[] pSrcBuffer = request.GetBuffer();
		if (pSrcBuffer == null)
			return null;

		// /////////////////////////////////////////////////////////////////////////
		// 加密请求源数据串
		// /////////////////////////////////////////////////////////////////////////
		byte[] pCompressBuffer = null;
		int nUCompLen = 0;

		// Bodies over 512 bytes are compressed and their original length is sent; smaller ones go
		// as they are with length 0, matching the rule in CheckRecData2013. Example: 600 bytes
		// gives nUCompLen 600, while 300 bytes gives 0.
		if (pSrcBuffer.length > 512) {
			nUCompLen = pSrcBuffer.length;
			pCompressBuffer = compress(pSrcBuffer);
		} else
			pCompressBuffer = pSrcBuffer;

		byte[] pEncodeBuffer = tztEncrypt.a(pCompressBuffer);
		// Byte counts use getBytes() with the platform default charset.
		int bodylen = 2 + 4 + Integer.toString(request.reqno).getBytes().length + 2 + IntactToServer.getBytes().length + 4 + pEncodeBuffer.length;

		// org format: #+长度+功能号+参数类型+参数长度+实际参数
		TStream param = new TStream();
		TStream.WriteInt(param, 2013, 2); // 包头标识
		TStream.WriteInt(param, bodylen, 4); // 包长度
		TStream.WriteInt(param, request.Action, 2); // 功能号
		TStream.WriteInt(param, 2, 2); // 参数类型 (2-实际请求)

		TStream.WriteUTF2(param, Integer.toString(request.reqno));
		// Echoes the value from the most recent reply, or an empty string before any reply.
		TStream.WriteUTF2(param, IntactToServer);

		TStream.WriteInt(param, nUCompLen, 4);

		byte[] szTempBuffer = param.toByteArray();

		byte[] szSendBuffer = new byte[szTempBuffer.length + pEncodeBuffer.length];
		System.arraycopy(szTempBuffer, 0, szSendBuffer, 0, szTempBuffer.length);
		System.arraycopy(pEncodeBuffer, 0, szSendBuffer, szTempBuffer.length, pEncodeBuffer.length);

		return szSendBuffer;
	}

	synchronized private void DoNotify() // 设置等待事件
	{
		notify();
	}

	/**
	 * The queue is checked under the same monitor addAction notifies on, so a request added just
	 * before the wait cannot be missed; interrupts are swallowed.
	 */
	synchronized private void DoWait() {
		try {
			if (m_pReqList.size() == 0)
				wait(RecOutTime - 1 * 1000);
		} catch (Exception e) {
		}
	}

	/**
	 * Can be called any number of times; nulling the streams is the signal that run() and
	 * SendHeartBeat test.
	 */
	public final void closeConnection() {
		if (MyInputStream != null) {
			try {
				MyInputStream.close();
			} catch (Exception e) {
			}
			MyInputStream = null;
		}

		if (MyOutputStream != null) {
			try {
				MyOutputStream.close();
			} catch (Exception e) {
			}
			MyOutputStream = null;
		}

		if (m_Socket != null) {
			try {
				m_Socket.close();
			} catch (Exception ex) {
			}

			m_Socket = null;
			log("CloseConnection: " + Address + ":" + port + " OK!");
		} else {
			log("CloseConnection: " + Address + ":" + port + " Closed!");
		}
	}

	/**
	 * True only on a mobile network whose extra info ends in "wap"; as a side effect it picks
	 * ProxyAddress for the next proxy connect.
	 */
	public final boolean CheckProxy() {
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();

		if (networkInfo == null) {
			return false;
		}

		if (networkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
			return false;
		}

		String extra = networkInfo.getExtraInfo();

		if (extra == null)
			return false;

		String extInfo = extra.toLowerCase(Locale.CHINA);

		if (!extInfo.endsWith("wap"))
			return false;

		if (extInfo.equals("ctwap"))
			ProxyAddress = "10.0.0.200";
		else
			ProxyAddress = "10.0.0.172";

		return true;
	}

	private boolean CheckNetworkAvailable() {
		NetworkInfo mNetInfo = conManager.getActiveNetworkInfo();
		// Counts a network that is still connecting as available, so SendTcpData keeps retrying
		// instead of failing at once.
		if (mNetInfo != null && (mNetInfo.isAvailable() || mNetInfo.isConnectedOrConnecting())) {
			return true;
		} else {
			return false;
		}
	}

	private final String AddHttpHeader(int nLen, String Address, String port) {
		return "POST / HTTP/1.1\r\n" + "Connection: Keep-Alive\r\n" + "Accept: application/octet-stream, */*\r\n"
				+ "Content-Type: application/octet-stream\r\n" + "User-Agent: Nokia6610/1.0 (5.52) Profile/MIDP-1.0 Configuration/CLDC-1.0\r\n"
				+ "X-Online-Host: " + Address + ":" + port + "\r\n" + "Host: " + Address + ":" + port + "\r\n" + "Content-Length: " + nLen + "\r\n\r\n";
	}

	/**
	 * Reads one byte at a time until CR LF CR LF, the blank line that ends the headers; end of
	 * stream throws.
	 */
	private final void DelHttpHeader() throws Exception {
		boolean bOk = false;
		int ch;

		do {
			ch = MyInputStream.read();
			if (ch < 0)
				throw new Exception();

			if (ch != '\r' || MyInputStream.read() != '\n' || MyInputStream.read() != '\r' || MyInputStream.read() != '\n')
				bOk = false;
			else
				bOk = true;
		} while (!bOk);
	}

	private void log(String msg) {
		// The hash code separates log lines from several Link instances.
		Log.i("Link", hashCode() + "-" + msg);
	}

	/**
	 * Returns -1 before the first reply; otherwise it gives the milliseconds from the last send to
	 * the last receive. Example: sent at 1000 and received at 1250 gives 250.
	 */
	public long getReqTime() {
		if (LastRecTime <= 0)
			return -1;

		return LastRecTime - addSendQueueTime;
	}

	public static String CLOSEHQCONNETACTION = "com.zalravel.closehqconnectreceiver";
	public static String CLOSETRADECONNETACTION = "com.zalravel.closetradeconnectreceiver";
	public static String CLOSEINFOCONNETACTION = "com.zalravel.closeinfoconnectreceiver";

	private BroadcastReceiver mNCloseConnectReceiver;

	public BroadcastReceiver getCloseConnectReceiver() {
		return mNCloseConnectReceiver;
	}

	/**
	 * Creates the receiver once; nothing here registers it, so callers fetch it with
	 * getCloseConnectReceiver.
	 */
	public void initConnectReceiver() {
		if (mNCloseConnectReceiver == null) {
			mNCloseConnectReceiver = new CloseConnectReceiver(this);
		}
	}
}
