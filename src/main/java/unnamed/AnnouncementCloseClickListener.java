/*
 * Closes the announcement dialog when its confirm button is clicked; a null dialog makes the click
 * do nothing.
 */
package unnamed;

import android.view.View;

class AnnouncementCloseClickListener implements View.OnClickListener {
    final ShowAnnouncementRunnable owner;
    final TipDialog dialog;

    AnnouncementCloseClickListener(ShowAnnouncementRunnable r, TipDialog d) {
        owner = r; dialog = d;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) dialog.dismiss();
    }
}
