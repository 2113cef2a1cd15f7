/*
 * Supplies the push module with the activity class to open, which is always the same fixed class.
 */
package unnamed;

import com.evtanix.plat.android.Hexin;

class PushActivityProvider
    implements PushModuleManager.ActivityProvider
{

    PushActivityProvider(PushConfig pushconfig)
    {
        owner = pushconfig;
    }

    @Override
    public Class<?> getActivityClass()
    {
        return Hexin.class;
    }

    final PushConfig owner;
}
