package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.evtanix.util.HexinUtils;

/**
 * Uploads the likes of the old local cache ("userdata=" plus the encoded JSON) for the user. The
 * reply reaches LikeHandler as op 4.
 */
class UploadDataTask implements Runnable {
    final ZxLikeManager.LikeRequest requester;
    final String data;

    UploadDataTask(ZxLikeManager.LikeRequest likeRequest, String dataToUpload) {
        requester = likeRequest;
        data = dataToUpload;
    }

    /**
     * Runs on a pool thread. As for add and cancel, an empty response posts nothing.
     */
    @Override
    public void run() {
        StringBuilder url = new StringBuilder(requester.baseUrl);
        url.append("?op=uploadData");
        url.append(requester.userIdParam());
        url.append("&").append(data);
        url.append(requester.platformParam());
        String resp = HexinUtils.requestJsonString(url.toString());
        if (!TextUtils.isEmpty(resp)) {
            Message msg = requester.owner.handler.obtainMessage();
            msg.what = 4;
            msg.obj = resp;
            requester.owner.handler.sendMessage(msg);
        }
    }
}
