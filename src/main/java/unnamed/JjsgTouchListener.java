/*
 * Touch listener that hides the CNJJjjsg page's soft keyboard whenever the view is touched.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.weituo.cnjj.CNJJjjsg;

public class JjsgTouchListener
    implements android.view.View.OnTouchListener
{
    final CNJJjjsg page;

    public JjsgTouchListener(CNJJjjsg cnjjjjsg)
    {
        page = cnjjjjsg;
    }

    public boolean onTouch(View view, MotionEvent motionevent)
    {
        CNJJjjsg.getSoftKeyboard(page).hide();
        // Returning false leaves the event unconsumed, so the view still handles the touch
        // normally.
        return false;
    }
}
