/*
 * Click listener that calls AutoFocus on the given TztSelfPhoto each time the attached view is
 * clicked.
 */
package unnamed;

import android.view.View;

import com.zalravel.tzt.android.app.TztSelfPhoto;

public class AutoFocusClickListener implements View.OnClickListener {
    final TztSelfPhoto photo;

    public AutoFocusClickListener(TztSelfPhoto photo) {
        this.photo = photo;
    }

    @Override
    public void onClick(View v) {
        photo.AutoFocus();
    }
}
