package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.weituo.component.WeituoFirstPage;

public class SubmitClickListener implements View.OnClickListener {
    final Dialog val$dialog;
    final EditText val$first;
    final EditText val$second;
    final WeituoFirstPage this$0;

    public SubmitClickListener(WeituoFirstPage this$0, EditText editText, EditText editText2, Dialog dialog) {
        this.this$0 = this$0;
        this.val$first = editText;
        this.val$second = editText2;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Reads both fields at click time and submits them with the dialog; the first field's text
        // comes before the second's.
        WeituoFirstPage.runSubmitSecondLogin(this.this$0, this.val$first.getText().toString(), this.val$second.getText().toString(), this.val$dialog);
    }
}
