/*
 * Stand-in for the pull-to-refresh library's over-scroll helper, under the name this project's package unnamed
 * gives it, written from its one caller (InternalScrollViewSDK9). The library moves the pull view's header by
 * the distance a fling runs past the scroller's end; the stand-in PullToRefreshBase (stubs/com/handmark/...)
 * has no header offset to move and starts its pulls from touches alone, so a scroller's over-scroll leaves the
 * pull view as it is.
 */
package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public final class OverScrollHelper {

    private OverScrollHelper() {
    }

    public static void updateOverScroll(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
            int scrollRange, boolean isTouchEvent) {
        // The stand-in pull view tracks pulls from its own touch events only.
    }
}
