/*
 * After each image download, checks whether all of NewEntryNode's images are cached and only then
 * posts a NewEntryPostRunnable to the node.
 */
package unnamed;

import com.evtanix.android.component.firstpage.NewEntryNode;

/**
 * Callback for load bitmap of NewEntryNode
 */
public class NewEntryBitmapCallback implements FirstPageImageLoader.DownloadCallback{
    final NewEntryNode node;
    public NewEntryBitmapCallback(NewEntryNode node) {
        this.node = node;
    }

    @Override
    public void onBitmapDownloadComplete() {
        if (NewEntryNode.checkAllImagesCached(node)) {
            node.post(new NewEntryPostRunnable(this));
        }
    }
}
