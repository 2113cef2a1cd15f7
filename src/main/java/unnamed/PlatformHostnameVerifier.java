package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class PlatformHostnameVerifier
    implements HostnameVerifier
{
    // Captured when the class loads, before an instance is installed as the default
    private static final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    final NetworkManager networkManager;

    PlatformHostnameVerifier(NetworkManager networkManager1)
    {
        networkManager = networkManager1;
    }

    @Override
    public boolean verify(String s, SSLSession sslsession)
    {
        return platformVerifier.verify(s, sslsession);
    }
}
