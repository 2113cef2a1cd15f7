package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.CommunicationService;

/**
 * The network the app is on. The launch screen asks it to check the network before it starts the
 * communication service (checkLogin); pages ask isNetworkConnected before they send a request.
 */
public class LoginChecker {

    /**
     * How the launch check goes on: onProgress once the network is there (or known to be absent),
     * onFinished when the check gives up without a network.
     */
    public interface ProgressListener {
        void onProgress(int progress);

        void onFinished();
    }

    private final Context context;

    public LoginChecker(Context context) {
        this.context = context;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    /**
     * The ConnectivityManager type of the active network, or -1 without one.
     */
    public int getType() {
        NetworkInfo info = getActiveNetwork(context);
        return info != null ? info.getType() : -1;
    }

    public boolean isConnected() {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * With a network the launch goes on (onProgress). Without one it goes to onFinished, where the
     * launch screen asks the user what to do.
     */
    public void checkLogin(ProgressListener listener) {
        if (listener == null) {
            return;
        }
        if (isConnected()) {
            listener.onProgress(100);
        } else {
            listener.onFinished();
        }
    }

    public static boolean isNetworkConnected() {
        return new LoginChecker(HexinApplication.getInstance()).isConnected();
    }

    /**
     * The launch screen's exit: the communication service it started stops with it.
     */
    public void onExit(Activity activity) {
        activity.stopService(new Intent(activity, CommunicationService.class));
    }
}
