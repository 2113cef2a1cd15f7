/*
 * Touch listener set on group header rows. When the adapter's context is an Activity that has a
 * focused view, it clears that focus and hides the soft keyboard.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class OutsideTouchHider implements View.OnTouchListener {
    final VoteExpandableAdapter owner;
    OutsideTouchHider(VoteExpandableAdapter _owner){
        owner=_owner;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (owner.context != null && owner.context instanceof Activity) {
            Activity activity = (Activity) owner.context;
            View v = activity.getCurrentFocus();
            if (v != null) {
                v.clearFocus();
                InputMethodManager imm = (InputMethodManager) owner.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        // Returning false leaves the touch unconsumed, so the header still handles it normally.
        return false;
    }
}
