/*
 * Holds one server's name, ip, port, vip flag, net category and server type; for DNS-list entries
 * the manager treats ip as a hostname to resolve. After construction only resolvedIp and index can
 * change. Equality and hashing use ip and port alone, so the same endpoint listed under two nets
 * counts as equal.
 */
package unnamed;

public final class ServerAddress
{
	private final String name;
	private final String ip;
	private String resolvedIp = null;
	private final int port;
	private final int net;
	private final int serverType;
	private final boolean vip;
	/**
	 * Position in the manager's serverList, stamped by getCurrentServer.
	 */
	private int index;
	
	/**
	 * ALL and UNKNOWN share the value 0. STATIC_SERVER is compared against serverType rather than
	 * net, so its overlap with CMCC's value 1 lives in a separate field.
	 */
	public static final int ALL = 0;
	public static final int UNKNOWN = 0;
	public static final int CMCC = 1;
	public static final int UNICOM = 2;
	public static final int TELECOM = 3;
	public static final int DNS = 4;
	public static final int VIP = 6;
	public static final int SECURE = 7;
	public static final int RESOLVED_DNS = 8;
	public static final int STATIC_SERVER = 1;

	public ServerAddress(String name, String ip, int port, boolean vip, int net, int serverType)
	{
		this.name = name;
		this.ip = ip;
		this.port = port;
		this.vip = vip;
		this.net = net;
		this.serverType = serverType;
	}
	
	public String getResolvedIp()
	{
	    return resolvedIp;
	}
	
	public void setResolvedIp(String resolvedIp)
	{
	    this.resolvedIp = resolvedIp;
	}

	public String getName()
	{
		return name;
	}

	public String getIp()
	{
		return ip;
	}

	public int getPort()
	{
		return port;
	}

	public boolean isVip()
	{
		return vip;
	}

	public int getNet()
	{
		return net;
	}

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getServerType() 
	{
		return this.serverType;
	}

	/**
	 * Applies the same ip-and-port test as equals.
	 */
	public boolean isSameServer(Object obj) 
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ServerAddress other = (ServerAddress) obj;
		if (ip == null) 
		{
			if (other.ip != null)
				return false;
		} 
		else if (!ip.equals(other.ip))
			return false;
		if (port != other.port)
			return false;
		return true;
	}

	@Override
	public String toString() 
	{
		// The output leaves out name, vip flag and server type.
		StringBuffer buffer = new StringBuffer();
		buffer.append("ip=").append(ip).append(",");
		buffer.append("tcpPort=").append(port).append(",");
		buffer.append("net=").append(net);
		return buffer.toString();
	}

	@Override
	public int hashCode() 
	{
		final int prime = 31;
		int result = 1;
		// Matches equals by hashing only ip and port; a null ip contributes 0.
		result = prime * result + (ip == null ? 0 : ip.hashCode());
		result = prime * result + port;
		return result;
	}

	@Override
	public boolean equals(Object obj) 
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ServerAddress other = (ServerAddress) obj;
		if (ip == null) 
		{
			if (other.ip != null)
				return false;
		} 
		else if (!ip.equals(other.ip))
			return false;
		if (port != other.port)
			return false;
		return true;
	}
}
