package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.PriceKeyboard;

/**
 * Watches the price field of a PriceKeyboard. A market or current-price key leaves its label in
 * the field with typed input blocked; once the field is emptied (the clear key) free input comes
 * back, as in setPriceType: the key listener is restored and the listener is told the default mode.
 */
public class PriceKeyboardTextWatcher implements TextWatcher {
    final PriceKeyboard keyboard;

    public PriceKeyboardTextWatcher(PriceKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0 && !PriceKeyboard.isInputEnabled(keyboard)) {
            PriceKeyboard.setInputEnabled(keyboard, true);
            PriceKeyboard.getEditText(keyboard).setKeyListener(PriceKeyboard.getKeyListener(keyboard));
            PriceKeyboard.getKeyboardListener(keyboard).onModeChanged(PriceKeyboard.PRICE_TYPE_DEFAULT);
        }
    }
}
