package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Resolves one host name on the thread that runs it. The server managers wait for it a limited
 * time and then read what it holds: the host's addresses as text, or null while the lookup is
 * unfinished or when it failed.
 */
class DnsLookupTask implements Runnable {

    private final String host;
    private volatile String[] results;

    DnsLookupTask(String host) {
        this.host = host;
    }

    @Override
    public void run() {
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            String[] ips = new String[addresses.length];
            for (int i = 0; i < addresses.length; i++) {
                ips[i] = addresses[i].getHostAddress();
            }
            results = ips;
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    public String[] getResults() {
        return results;
    }
}
