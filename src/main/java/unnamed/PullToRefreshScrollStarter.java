/*
 * A PullToRefreshBase.e callback whose a() calls the static PullToRefreshBase.a with the held
 * view, 0, 200L, 225L and null.
 */
package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullToRefreshScrollStarter
        implements PullToRefreshBase.e
{
    final PullToRefreshBase refreshable;

    public PullToRefreshScrollStarter(PullToRefreshBase base)
    {
        this.refreshable = base;
    }

    @Override
    public void a()
    {
        PullToRefreshBase.a(this.refreshable, 0, 200L, 225L, null);
    }
}
