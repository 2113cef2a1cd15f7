package TelneTia;

import java.io.UnsupportedEncodingException;

/**
 * One request of the 2013 protocol: a function number (Action) and fields, sent over a Link. The
 * fields travel as a list of (name: two-byte length and UTF-8, value: four-byte length and
 * bytes); the answer comes back in the same form and goes to the callback with this request as
 * context.
 */
public class Request extends HS2013 {
	private static int sNextReqno = 1;

	/** The link it goes over; a BeginReqXml hook may point it at another. */
	public Link link;
	private final CallBackInterface m_pCallBack;

	public int Action;
	public int reqno;
	public long nSendTime;
	public boolean IsRetry = true;

	public Request(Link link, int action, CallBackInterface callBack) {
		this.link = link;
		Action = action;
		m_pCallBack = callBack;
		synchronized (Request.class) {
			reqno = sNextReqno++;
		}
	}

	/** Queues the request on its link; without a link the callback gets the error at once. */
	public void SendReq() {
		nSendTime = System.currentTimeMillis();
		if (link == null) {
			LinkOnError(Link.ConnectError);
			return;
		}
		link.addAction(this);
	}

	/** The fields as sent. */
	public byte[] GetBuffer() {
		TStream stream = new TStream();
		for (NameValue item : mHS2013.values()) {
			TStream.WriteUTF2(stream, item.Name);
			TStream.WriteBytes4(stream, item.Value);
		}
		return stream.toByteArray();
	}

	/** The answer arrived: its fields go to the callback. */
	public void LinkOnAns(byte[] buffer) {
		HS2013 answer = new HS2013();
		int pos = 0;
		try {
			while (buffer != null && pos + 2 <= buffer.length) {
				int nameLen = Link.getInt(buffer, pos, 2);
				pos += 2;
				String name = new String(buffer, pos, nameLen, "UTF-8");
				pos += nameLen;
				int valueLen = Link.getInt(buffer, pos, 4);
				pos += 4;
				byte[] value = new byte[valueLen];
				System.arraycopy(buffer, pos, value, 0, valueLen);
				pos += valueLen;
				answer.SetBytes(name, value);
			}
		} catch (UnsupportedEncodingException e) {
			LinkOnError(Link.ReadError);
			return;
		} catch (RuntimeException e) {
			LinkOnError(Link.ReadError);
			return;
		}
		if (m_pCallBack != null) {
			m_pCallBack.OnAns(this, this, answer);
		}
	}

	public void LinkOnError(String errorMessage) {
		if (m_pCallBack != null) {
			m_pCallBack.OnError(this, this, errorMessage);
		}
	}
}
