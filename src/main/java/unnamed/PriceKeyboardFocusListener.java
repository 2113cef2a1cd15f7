package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.PriceKeyboard;

/**
 * Focus listener that shows the given price keyboard when the bound view gains focus; losing focus
 * leaves the keyboard unchanged.
 */
public class PriceKeyboardFocusListener implements View.OnFocusChangeListener {
    final PriceKeyboard keyboard;

    public PriceKeyboardFocusListener(PriceKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            PriceKeyboard.showKeyboard(this.keyboard);
        }
    }
}
