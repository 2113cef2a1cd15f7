package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.Browser;

public class ImageSourceClickListener implements DialogInterface.OnClickListener {
    final Browser owner;

    public ImageSourceClickListener(Browser owner) {
        this.owner = owner;
    }

    /**
     * Item 0 takes a photo with the camera, item 1 picks one from the gallery.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            owner.launchCamera();
        } else if (which == 1) {
            owner.launchImageChooser(owner.getFilePath());
        }
    }
}
