/*
 * Declares one method through which an implementing view receives the view to show when it is
 * empty.
 */
package unnamed;

import android.view.View;

public abstract interface EmptyViewHost
{
    public abstract void setEmptyViewInternal(View emptyView);
}
