/*
 * Main-looper handler that, on any message, opens a web share window for the builder's current
 * shareData and context.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ShareMessageHandler extends Handler {
    final ShareDataBuilder owner;

    ShareMessageHandler(ShareDataBuilder shareDataBuilder, Looper looper) {
        super(looper);
        this.owner = shareDataBuilder;
    }

    @Override
    public void handleMessage(Message msg) {
        // Reads shareData when the message is handled, so it must still be non-null then; the
        // message's what value is ignored.
        SharePopWindowFactory.createWebPopWindowWithType(this.owner.shareData.getType(), this.owner.shareData, this.owner.context).show2();
    }
}
