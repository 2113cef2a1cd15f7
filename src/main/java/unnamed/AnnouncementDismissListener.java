/*
 * Whenever an announcement dialog is dismissed, by its button or any other way, tells the shared
 * PopupQueue instance to show its next entry.
 */
package unnamed;

import android.content.DialogInterface;

class AnnouncementDismissListener implements DialogInterface.OnDismissListener {
    final ShowAnnouncementRunnable owner;

    AnnouncementDismissListener(ShowAnnouncementRunnable r) { owner = r; }

    @Override
    public void onDismiss(DialogInterface dialog) {
        PopupQueue.getInstance().showNext();
    }
}
