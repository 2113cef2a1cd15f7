package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.PriceKeyboard;

/**
 * Click listener that shows the given price keyboard through PriceKeyboard's static showKeyboard
 * on every click of the bound view.
 */
public class PriceKeyboardClickListener implements View.OnClickListener {
    final PriceKeyboard keyboard;

    public PriceKeyboardClickListener(PriceKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        PriceKeyboard.showKeyboard(keyboard);
    }
}
