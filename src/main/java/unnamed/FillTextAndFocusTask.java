package unnamed;

import android.widget.EditText;

import com.evtanix.android.weituo.component.WeituoFirstPage;

public class FillTextAndFocusTask implements Runnable {
    final String val$text;
    final EditText val$second;
    final EditText val$v;
    final WeituoFirstPage this$0;

    public FillTextAndFocusTask(WeituoFirstPage this$0, EditText editText, String str, EditText editText2) {
        this.this$0 = this$0;
        this.val$v = editText;
        this.val$text = str;
        this.val$second = editText2;
    }

    @Override
    public void run() {
        // Fills the target field first, then moves focus to the other field, so focus lands after
        // the text is shown.
        this.val$v.setText(this.val$text);
        this.val$second.requestFocus();
    }
}
