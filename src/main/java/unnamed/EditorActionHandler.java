/*
 * Decides when a vote input field's editor action should drop focus and hide the soft keyboard. It
 * hides on Done or on any Enter key event, and on Next only for the group's last row.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class EditorActionHandler implements TextView.OnEditorActionListener {
    final VoteExpandableAdapter adapter;
    EditorActionHandler(VoteExpandableAdapter _adapter){
        adapter=_adapter;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {
        boolean hidekeyboard = false;
        if (actionId == EditorInfo.IME_ACTION_DONE
                || (event != null
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            hidekeyboard = true;
        } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
            // The tag is the VoteTextWatcher set while binding; read-only rows have none, so Next
            // never hides there. Checking lastChild also covers recycled fields, whose IME option
            // was fixed when they were created.
            if (v.getTag() instanceof VoteExpandableAdapter.VoteTextWatcher) {
                VoteExpandableAdapter.VoteTextWatcher voteTextWatcher = (VoteExpandableAdapter.VoteTextWatcher) v
                        .getTag();
                if (voteTextWatcher.isLastChild()) {
                    hidekeyboard = true;
                }
            }
        }
        if (hidekeyboard) {
            v.clearFocus();
            if (adapter.context != null) {
                InputMethodManager imm = (InputMethodManager) adapter.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        // True consumes the action; false lets the system apply its default handling, such as
        // moving focus on Next.
        return hidekeyboard;
    }
}
