/*
 * Background job that requests the user's like list with op=getLikes and posts the reply to the
 * manager's handler as message 1 even when it is null or empty, so the callback can report a
 * failed fetch too.
 */
package unnamed;

import android.os.Message;

import com.evtanix.util.HexinUtils;

class FetchLikesTask implements Runnable {
    final ZxLikeManager.LikeRequest requester;

    FetchLikesTask(ZxLikeManager.LikeRequest likeRequest) {
        requester = likeRequest;
    }

    @Override
    public void run() {
        StringBuilder url = new StringBuilder(requester.baseUrl);
        url.append("?op=getLikes");
        url.append(requester.userIdParam());
        String resp = HexinUtils.requestJsonString(url.toString());
        Message msg = requester.owner.handler.obtainMessage();
        msg.what = 1;
        msg.obj = resp;
        requester.owner.handler.sendMessage(msg);
    }
}
