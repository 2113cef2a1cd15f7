/*
 * Runnable that writes the stored text into the target field and then moves focus to the second
 * field, in that order, so focus moves only after the text is in place.
 */
package unnamed;

import android.widget.EditText;

import com.evtanix.android.weituo.component.WeituoFirstPage;

public class FillTextAndFocusTask implements Runnable {
    final String text;
    final EditText second;
    final EditText target;
    final WeituoFirstPage page;

    public FillTextAndFocusTask(WeituoFirstPage page, EditText editText, String str, EditText editText2) {
        this.page = page;
        this.target = editText;
        this.text = str;
        this.second = editText2;
    }

    @Override
    public void run() {
        this.target.setText(this.text);
        this.second.requestFocus();
    }
}
