/*
 * Maps four radio button ids to modes 0 to 3 in selectedMode, which the dialog's confirm button
 * reads later; nothing else changes until then.
 */
package unnamed;

import android.widget.RadioGroup;

import com.evtanix.android.view.Date2SelectStyle2;

/** Stores the index of the checked date mode radio button. */
public class DateRadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    final Date2SelectStyle2 style;
    public DateRadioCheckListener(Date2SelectStyle2 s) { this.style = s; }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // An id not listed here leaves the previous mode in place.
        if (checkedId == 2131563846) {
            style.selectedMode = 0;
        } else if (checkedId == 2131559522) {
            style.selectedMode = 1;
        } else if (checkedId == 2131559523) {
            style.selectedMode = 2;
        } else if (checkedId == 2131559524) {
            style.selectedMode = 3;
        }
    }
}
