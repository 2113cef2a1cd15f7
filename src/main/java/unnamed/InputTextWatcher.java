package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the popup's submit button in step with the typed length after each edit; the before and
 * on-change callbacks do nothing.
 */
class InputTextWatcher implements TextWatcher{
	final InputPopupWindow popup;
    
	InputTextWatcher(InputPopupWindow inputPopupWindow){
    	popup = inputPopupWindow;
    }

	@Override
	public void afterTextChanged(Editable s) {
		if(popup.submitButton != null && popup.inputEdit != null){
			// The check is strict: with minLength 4, "abcd" keeps submit disabled and "abcde"
			// enables it and switches it to enabledColor.
			if(popup.inputEdit.getText().length() > popup.minLength){
				popup.submitButton.setTextColor(popup.enabledColor);
				popup.submitButton.setEnabled(true);
			}else{
				popup.submitButton.setTextColor(popup.disabledColor);
				popup.submitButton.setEnabled(false);
			}
		}	
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}
