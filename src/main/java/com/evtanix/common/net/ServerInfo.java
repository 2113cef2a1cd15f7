/*
 * Immutable description of one server endpoint: a name, an IP, TCP and HTTP ports, three flags and
 * two integer codes, all fixed in the constructor and exposed through getters. Equality and
 * hashing look only at the IP and the two ports, so two entries with different names or flags
 * count as equal. equalsIpTcp offers a looser match that also ignores the HTTP port.
 */
package com.evtanix.common.net;

public final class ServerInfo
{
    private final String name;
    private final String ip;
    private final int tcpPort;
    private final int httpPort;
    private final boolean enable;
    private final boolean visible;
    private final boolean vip;
    private final int net;
    private final int serverType;
    
    /**
     * Stores every argument as given, with no checks; ip may be null, and equals, equalsIpTcp and
     * hashCode all handle that case.
     */
    public ServerInfo(final String name, final String ip, final int tcpPort, final int httpPort, 
            final boolean enable, final boolean visible, final boolean vip, final int net, 
            final int serverType)
    {
        this.name = name;
        this.ip = ip;
        this.tcpPort = tcpPort;
        this.httpPort = httpPort;
        this.enable = enable;
        this.visible = visible;
        this.vip = vip;
        this.net = net;
        this.serverType = serverType;
    }

    public String getName()
    {
        return name;
    }

    public String getIP()
    {
        return ip;
    }

    public int getTcpPort()
    {
        return tcpPort;
    }

    public int getHttpPort()
    {
        return httpPort;
    }

    public boolean isEnable()
    {
        return enable;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public boolean isVip()
    {
        return vip;
    }

    public int getNetType()
    {
        return net;
    }
    
    /**
     * Prints only ip, tcpPort, httpPort and net, for example
     * "ip=null,tcpPort=8000,httpport=80,net=1"; name, the flags and serverType are left out.
     */
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("ip=").append(ip).append(",")
        .append("tcpPort=").append(tcpPort).append(",")
        .append("httpport=").append(httpPort).append(",")
        .append("net=").append(net);
        return sb.toString();
    }
    public int getServerType() {
        return serverType;
    }

    /**
     * Uses the same three fields as equals, so equal objects hash alike. Example: null ip,
     * httpPort 80 and tcpPort 8000 give 31*1+80=111, then 31*111+0=3441, then 31*3441+8000=114671.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + httpPort;
        result = prime * result + ((ip == null) ? 0 : ip.hashCode());
        result = prime * result + tcpPort;
        return result;
    }

    /**
     * Requires exactly the same class, then compares httpPort, ip (null matches only null) and
     * tcpPort; the other fields never affect the result.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ServerInfo other = (ServerInfo)obj;
        if (httpPort != other.httpPort)
            return false;
        if (ip == null)
        {
            if (other.ip != null)
                return false;
        }
        else if (!ip.equals(other.ip))
            return false;
        if (tcpPort != other.tcpPort)
            return false;
        return true;
    }
    
    /**
     * Makes the same checks as equals without httpPort, so entries on the same IP and TCP port
     * match even when their HTTP ports differ; hashCode does not follow this looser rule.
     */
    public boolean equalsIpTcp(Object obj){
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ServerInfo other = (ServerInfo)obj;
        if (ip == null)
        {
            if (other.ip != null)
                return false;
        }
        else if (!ip.equals(other.ip))
            return false;
        if (tcpPort != other.tcpPort)
            return false;
        return true;
    }
    
}
