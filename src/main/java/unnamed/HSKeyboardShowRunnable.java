/*
 * Posted by HSFlashOrderPresenter.attach with a 20 ms delay. When run, it asks FlashOrderManager
 * to apply the keyboard offset for the stored context.
 */
package unnamed;

import android.content.Context;

class HSKeyboardShowRunnable implements Runnable{

    final HSFlashOrderPresenter presenter;

    final Context context;

    HSKeyboardShowRunnable(HSFlashOrderPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void run() {
        FlashOrderManager.getInstance().applyKeyboardOffset(context, true);
    }
}
