/*
 * Masks displayed text: the transformed sequence keeps the source's length, but every character
 * reads as the mask's first character, so "abc" with mask "*" displays as "***".
 */
package unnamed;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class PasswordMaskTransformation extends PasswordTransformationMethod {
	String mask;

	public PasswordMaskTransformation(String mask){
		this.mask = mask;
	}

class MaskedText implements CharSequence {
    private CharSequence text;

    public MaskedText(CharSequence source) {
        text = source;
    }

    @Override
    public int length() {
        return text.length();
    }

    @Override
    public char charAt(int i) {
        // The index is ignored, so every position returns the same character.
        return mask.charAt(0);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return text.subSequence(start, end);
    }

}

	@Override
	public CharSequence getTransformation(CharSequence source, View view) {
		return new MaskedText(source);
	}
	
}
