/*
 * Click listener that calls onSwitchCamera on the given TztSelfPhoto each time the attached view
 * is clicked.
 */
package unnamed;

import android.view.View;

import com.zalravel.tzt.android.app.TztSelfPhoto;

public class SwitchCameraClickListener implements View.OnClickListener {
    final TztSelfPhoto photo;

    public SwitchCameraClickListener(TztSelfPhoto photo) {
        this.photo = photo;
    }

    @Override
    public void onClick(View v) {
        photo.onSwitchCamera();
    }
}
