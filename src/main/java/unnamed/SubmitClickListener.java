/*
 * Click handler that submits the current texts of its two fields, first then second, with its
 * stored dialog to runSubmitSecondLogin. This is the same submit FieldNavigationListener makes on
 * a keyboard action outside the first field.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.weituo.component.WeituoFirstPage;

public class SubmitClickListener implements View.OnClickListener {
    final Dialog dialog;
    final EditText first;
    final EditText second;
    final WeituoFirstPage page;

    public SubmitClickListener(WeituoFirstPage page, EditText editText, EditText editText2, Dialog dialog) {
        this.page = page;
        this.first = editText;
        this.second = editText2;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        WeituoFirstPage.runSubmitSecondLogin(this.page, this.first.getText().toString(), this.second.getText().toString(), this.dialog);
    }
}
