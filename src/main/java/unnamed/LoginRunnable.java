package unnamed;

import android.content.Context;

import com.evtanix.android.weituo.kfsjj.KFSJJkh;
import com.evtanix.plat.android.R;

/**
 * The fund account-opening page needs a trade login: the user is told so while the login page
 * opens (the same toast as KFSJJkhWeb).
 */
public class LoginRunnable implements Runnable {
    final KFSJJkh page;

    public LoginRunnable(KFSJJkh page) {
        this.page = page;
    }

    @Override
    public void run() {
        Context context = page.getContext();
        String msgtips = context.getResources().getString(R.string.kfsjj_weituo_login_first);
        ToastWindow.makeToast(context, msgtips, 4000, 1).show();
    }
}
