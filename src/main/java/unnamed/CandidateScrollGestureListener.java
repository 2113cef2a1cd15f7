/*
 * Turns scroll gestures into horizontal scrolling of a CandidateView, keeping the offset inside
 * its content width.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evtanix.android.view.inputmethod.CandidateView;

public class CandidateScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

    final CandidateView candidateView;

    public CandidateScrollGestureListener(CandidateView candidateView) {
        this.candidateView = candidateView;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        CandidateView.setScrolled(candidateView, true);
        int scrollx = (int) (candidateView.getScrollX() + distanceX);
        if (scrollx < 0) {
            scrollx = 0;
        }
        // Past the right edge the step is undone, not clamped: scrollX 100, distanceX 30, width
        // 400 and total 500 give 130, and 530 > 500 sends it back to 100.
        if (candidateView.getWidth() + scrollx > CandidateView.getTotalWidth(candidateView)) {
            scrollx = (int) (scrollx - distanceX);
        }
        CandidateView.setTargetScrollX(candidateView, scrollx);
        candidateView.scrollTo(scrollx, candidateView.getScrollY());
        candidateView.invalidate();
        return true;
    }
}
