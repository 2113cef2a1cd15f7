/*
 * Runs on the looper it is given and turns replies from the like tasks into manager state: message
 * 1 goes through parseSyncResponse, messages 2 to 4 through parseKeysResponse. The resulting code
 * and the operation number are then passed to the manager's callback, if one is set.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LikeHandler extends Handler {
    final ZxLikeManager owner;

    LikeHandler(ZxLikeManager zxLikeManager, Looper principal) {
        super(principal);
        owner = zxLikeManager;
    }

    public void handleMessage(Message msg) {
        String objs = null;
        int code = -1;
        int op = -1;
        switch (msg.what) {
            case 1://下载点赞列表
                op = 1;
                objs = (String) msg.obj;
                code = owner.parseSyncResponse(objs);
                break;
            case 2://点赞结果
                op = 2;
                objs = (String) msg.obj;
                code = owner.parseKeysResponse(objs);
                break;
            case 3://取消点赞结果
                op = 3;
                objs = (String) msg.obj;
                code = owner.parseKeysResponse(objs);
                break;
            case 4:
                op = 4;
                objs = (String) msg.obj;
                code = owner.parseKeysResponse(objs);
                // Only a server code of 0 removes the old zx.dat cache and clears the per-user
                // pending download flag.
                if (code == 0) {
                    owner.deleteCacheFile();
                    owner.clearDownloadFlag();
                }
                break;
            default:
                break;
        }
        // Unknown message types still reach the callback, with code and op both -1.
        if (owner.callback != null) {
            owner.callback.response(code, op);
        }

    }
}
