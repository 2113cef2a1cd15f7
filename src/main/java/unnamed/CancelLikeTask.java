/*
 * Background job that sends a cancelLike request with the user id, the URL-encoded action key and
 * the platform, then posts any non-empty reply to the manager's handler as message 3.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.evtanix.util.HexinUtils;

class CancelLikeTask implements Runnable {
    final ZxLikeManager.LikeRequest requester;
    final String key;

    CancelLikeTask(ZxLikeManager.LikeRequest likeRequest, String actionKey) {
        requester = likeRequest;
        key = actionKey;
    }

    @Override
    public void run() {
        StringBuilder url = new StringBuilder(requester.baseUrl);
        url.append("?op=cancelLike");
        url.append(requester.userIdParam());
        url.append(requester.buildParam("actionKey", key));
        url.append(requester.platformParam());
        String resp = HexinUtils.requestJsonString(url.toString());
        // Null or empty replies are dropped, so the callback never hears of this request.
        if (!TextUtils.isEmpty(resp)) {
            Message msg = requester.owner.handler.obtainMessage();
            msg.what = 3;
            msg.obj = resp;
            requester.owner.handler.sendMessage(msg);
        }
    }
}
