/*
 * Plain data holder for one server entry: a name, an IP or domain, TCP and HTTP port numbers,
 * enable, visible and vip flags, a net value and a forValue string. It is filled either through
 * the full constructor or through the no-argument constructor and then the setters.
 */
package com.evtanix.android.component;

public class IpPortFor {

    private String name;

    private String ip; // ip或域名

    private int tcpPort; // tcp端口号

    private int httpPort; // http端口号

    private boolean enable;

    private boolean visible;

    private boolean vip;

    /**
     * net and forValue are stored and returned unchanged; nothing here interprets them.
     */
    private int net;

    private String forValue;
    

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {

        return ip;
    }

    public void setIp(String ip) {

        this.ip = ip;
    }

    public boolean isEnable() {

        return enable;
    }

    public void setEnable(boolean enable) {

        this.enable = enable;
    }

    public boolean isVisible() {

        return visible;
    }

    public void setVisible(boolean visible) {

        this.visible = visible;
    }

    public String getForValue() {

        return forValue;
    }

    public void setForValue(String forValue) {

        this.forValue = forValue;
    }

    public int getTcpPort() {

        return tcpPort;
    }

    public int getHttpPort() {

        return httpPort;
    }

    public boolean isVip() {

        return vip;
    }

    public int getNet() {

        return net;
    }

    public void setTcpPort(int tcpPort) {

        this.tcpPort = tcpPort;
    }

    public void setHttpPort(int httpPort) {

        this.httpPort = httpPort;
    }

    public void setVip(boolean vip) {

        this.vip = vip;
    }

    public void setNet(int net) {

        this.net = net;
    }

    /**
     * Assigns every field from its argument without checks, so null names or hosts and zero or
     * negative ports are kept as given.
     */
    public IpPortFor(String name, String ip, int tcpPort, int httpPort, boolean enable, boolean visible, boolean vip,
            int net, String forValue) {

        super();
        this.name = name;
        this.ip = ip;
        this.tcpPort = tcpPort;
        this.httpPort = httpPort;
        this.enable = enable;
        this.visible = visible;
        this.vip = vip;
        this.net = net;
        this.forValue = forValue;
    }

    /**
     * Leaves fields at Java defaults until the setters fill them: null strings, ports and net at
     * 0, and all three flags false.
     */
    public IpPortFor() {
        
    }

    @Override
    public String toString() {

        StringBuffer sb = new StringBuffer();
        sb.append("Server Info: \n");
        sb.append("name = ").append(name).append("\n");
        sb.append("ip = ").append(ip).append("\n");
        sb.append("enable = ").append(enable).append("\n");
        sb.append("visible = ").append(visible).append("\n");
        sb.append("tcpPort = ").append(tcpPort).append("\n");
        sb.append("httpport = ").append(httpPort).append("\n");
        sb.append("forValue = ").append(forValue);
        return sb.toString();
    }

}
