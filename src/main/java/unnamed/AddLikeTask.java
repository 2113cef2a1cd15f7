/*
 * Background job that sends an addLike request for one news item and hands any non-empty reply to
 * the manager's handler as message 2, where LikeHandler parses the returned key list.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.evtanix.util.HexinUtils;

class AddLikeTask implements Runnable {
    final ZxLikeManager.LikeRequest requester;
    final String key;
    final String title;
    final String url;

    AddLikeTask(ZxLikeManager.LikeRequest likeRequest, String actionKey, String title01, String url01) {
        requester = likeRequest;
        key = actionKey;
        title = title01;
        url = url01;
    }

    @Override
    public void run() {
        // The query is ?op=addLike followed by &userid, &actionKey, &title, &url and &platform,
        // each value URL-encoded by buildParam.
        StringBuilder urlB = new StringBuilder(requester.baseUrl);
        urlB.append("?op=addLike");
        urlB.append(requester.userIdParam());
        urlB.append(requester.buildParam("actionKey", key));
        urlB.append(requester.buildParam("title", title));
        urlB.append(requester.buildParam("url", url));
        urlB.append(requester.platformParam());
        String resp = HexinUtils.requestJsonString(urlB.toString());

        // A null or empty reply posts nothing, so the response callback is not called for this
        // request.
        if (!TextUtils.isEmpty(resp)) {
            Message msg = requester.owner.handler.obtainMessage();
            msg.what = 2;
            msg.obj = resp;
            requester.owner.handler.sendMessage(msg);
        }
    }
}
