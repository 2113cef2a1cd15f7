/*
 * URLSpan that keeps the parent's link styling but turns off underlining.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.URLSpan;

import com.evtanix.android.weituo.bjhg.RePurChaseRightOpen;

public class RightOpenUnderlineFreeSpan extends URLSpan
{
    final RePurChaseRightOpen page;

    public RightOpenUnderlineFreeSpan(RePurChaseRightOpen repurchaserightopen, String s)
    {
        super(s);
        page = repurchaserightopen;
    }

    public void updateDrawState(TextPaint textpaint)
    {
        // Calling super first keeps the link colour; the underline is then cleared on top of it.
        super.updateDrawState(textpaint);
        textpaint.setUnderlineText(false);
    }
}
