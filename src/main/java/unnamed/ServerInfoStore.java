package unnamed;

/**
 * The connection info shown by ConnectInfo: the server info text (reply type 2200) and the extra
 * info text (reply type 2699) as they last came, kept for the process.
 */
public class ServerInfoStore {

    private static ServerInfoStore instance;

    private String info;

    private String extraInfo;

    public static synchronized ServerInfoStore getInstance() {
        if (instance == null) {
            instance = new ServerInfoStore();
        }
        return instance;
    }

    public synchronized void handleInfo(String content) {
        this.info = content == null ? null : content.trim();
    }

    public synchronized void handleExtraInfo(String content) {
        this.extraInfo = content == null ? null : content.trim();
    }

    /** Both texts, the server info first, one under the other; "" while none has come. */
    public synchronized String getInfoText() {
        StringBuilder text = new StringBuilder();
        if (info != null && info.length() > 0) {
            text.append(info);
        }
        if (extraInfo != null && extraInfo.length() > 0) {
            if (text.length() > 0) {
                text.append("\n");
            }
            text.append(extraInfo);
        }
        return text.toString();
    }
}
