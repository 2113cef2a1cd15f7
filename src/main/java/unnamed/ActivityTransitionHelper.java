/*
 * Passes enter and exit animation resources to the activity, which applies them to its pending
 * transition, so it belongs right after starting or finishing an activity.
 */
package unnamed;

import android.app.Activity;

import com.evtanix.android.view.GuideView;

/** Applies activity transition animations. */
public class ActivityTransitionHelper {
    final GuideView guideView;
    public ActivityTransitionHelper(GuideView g) { this.guideView = g; }
    public void overrideTransition(Activity activity, int enterAnim, int exitAnim) { activity.overridePendingTransition(enterAnim, exitAnim); }
}
