/*
 * Timer task that calls AutoFocus on the TztSelfPhoto each time its timer fires, on the timer's
 * thread.
 */
package unnamed;

import com.zalravel.tzt.android.app.TztSelfPhoto;

import java.util.TimerTask;

public class AutoFocusTimerTask extends TimerTask {
    final TztSelfPhoto photo;

    public AutoFocusTimerTask(TztSelfPhoto photo) {
        this.photo = photo;
    }

    @Override
    public void run() {
        photo.AutoFocus();
    }
}
