/*
 * Called back once push.properties is read after a user name change. If push is enabled and the
 * names differ, it stores the old name as user id when none is stored, then restarts the push
 * module.
 */
package unnamed;

import android.text.TextUtils;

class UserChangeHandler
    implements PushOpenCallback
{

    UserChangeHandler(PushRegistrar pushregistrar, String s, String s1)
    {
        registrar = pushregistrar;
        oldName = s;
        newName = s1;
    }

    @Override
    public void onResult(boolean enabled)
    {
        if(enabled && !TextUtils.equals(oldName, newName))
        {
            // An existing stored id is kept rather than overwritten.
            if(TextUtils.isEmpty(PushRegistrar.getStoredUserId(false)))
                PushRegistrar.storeUserId(oldName);
            PushModuleManager.restart();
        }
    }

    final PushRegistrar registrar;
    final String oldName;
    final String newName;
}
