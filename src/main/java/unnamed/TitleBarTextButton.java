package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The text button of a title bar (TitleBarViewFactory.createTextView); the factory sets its size,
 * colour, text and click state.
 */
public class TitleBarTextButton extends Button {

    public TitleBarTextButton(Context context) {
        super(context);
    }

    public TitleBarTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
