/*
 * Download callback for banner images: it sends the empty message what to handler only when the
 * cache finds every banner image in list already cached, so the page redraws once the images are
 * ready.
 */
package unnamed;

import android.os.Handler;

import java.util.ArrayList;

class BannerImageListener implements FirstPageImageLoader.DownloadCallback {

    /**
     * 外置的item
     */
    final FirstPageQsCache item;

    /**
     * 外置的banner列表
     */
    final ArrayList list;

    /**
     * 外置的handler 控制刷新页面的handler
     */
    final Handler handler;

    /**
     * 外置的msgid
     */
    final int what;

    BannerImageListener(FirstPageQsCache item, ArrayList list, Handler handler,
            int what) {
        this.item = item;
        this.list = list;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void onBitmapDownloadComplete() {
        // Every completed download runs this check, so completions that arrive while some image is
        // still uncached send nothing.
        if (item.areBannerImagesReady(list)) {
            handler.sendEmptyMessage(what);
        }
    }
}
